// Stand-in for the Paper API (stubs/, see README).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, SPECTATOR
}
