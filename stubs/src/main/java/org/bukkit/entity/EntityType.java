// Stand-in for the Paper API (stubs/, see README).
package org.bukkit.entity;

public enum EntityType {
    FIREWORK_ROCKET
}
