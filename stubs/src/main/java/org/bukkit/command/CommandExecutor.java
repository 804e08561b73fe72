// Stand-in for the Paper API (stubs/, see README).
package org.bukkit.command;

public interface CommandExecutor {
    /** Returning false makes the server send the command's usage from plugin.yml. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
