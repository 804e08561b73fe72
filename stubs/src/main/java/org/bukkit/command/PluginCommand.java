// Stand-in for the Paper API (stubs/, see README): a command declared in plugin.yml, run through
// the executor and completer that the plug-in sets.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null && !executor.onCommand(sender, this, label, args) && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(Component.text(line));
            }
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // A missing completer or a null result gives no completions here, where Bukkit falls back
        // to completing the names of online players.
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return completions == null ? List.of() : completions;
    }
}
