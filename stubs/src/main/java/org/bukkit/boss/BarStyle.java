// Stand-in for the Paper API (stubs/, see README).
package org.bukkit.boss;

public enum BarStyle {
    SEGMENTED_20
}
