// Stand-in for the Paper API (stubs/, see README).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
