// Stand-in for the Paper API (stubs/, see README): who runs a command, a player or the console.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    boolean hasPermission(String permission);

    void sendMessage(Component message);

    String getName();
}
