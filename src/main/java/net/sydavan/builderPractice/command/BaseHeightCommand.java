/*
 * Handles the admin command that reads or changes the build height kept in GameConfig, and
 * supplies tab completion for it. onCommand checks permission, then branches on the first
 * argument: get reports the height, and set parses and range-checks a second argument before
 * writing it to the config. Every reply goes through the message manager. A player sender gets
 * text formatted with that player passed in; any other sender, such as the console, gets the
 * default form. Errors are red, usage hints yellow and successes green.
 */
package net.sydavan.builderPractice.command;

import java.util.ArrayList;
import java.util.List;

import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BaseHeightCommand implements CommandExecutor, TabCompleter {

    private final GameConfig gameConfig;
    /**
     * Fetched through the plugin's static instance when this object is built, so the command must
     * be created after onEnable has set the message manager.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public BaseHeightCommand(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("builderpractice.admin")) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.noPermission") : messages.formatDefault("command.error.noPermission");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        if (args.length == 0) {
            String usage = (sender instanceof Player) ? messages.format((Player) sender, "command.base.usage") : messages.formatDefault("command.base.usage");
            sender.sendMessage(net.kyori.adventure.text.Component.text(usage).color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
            return true;
        }

        // Lowercased so that GET, Get and get all select the same branch.
        String subCommand = args[0].toLowerCase();

        if (subCommand.equals("get")) {
            int currentHeight = gameConfig.getBuildHeight();
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.base.currentHeight", currentHeight) : messages.formatDefault("command.base.currentHeight", currentHeight);
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.GREEN));
            return true;
        }

        if (subCommand.equals("set")) {
            // For example, /base set with no number stops here with the set usage text and leaves
            // the config unchanged.
            if (args.length < 2) {
                String usage = (sender instanceof Player) ? messages.format((Player) sender, "command.base.setUsage") : messages.formatDefault("command.base.setUsage");
                sender.sendMessage(net.kyori.adventure.text.Component.text(usage).color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
                return true;
            }

            try {
                int newHeight = Integer.parseInt(args[1]);

                // Validate height range (-64 to 320)
                if (newHeight < -64 || newHeight > 320) {
                    String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.base.rangeError") : messages.formatDefault("command.base.rangeError");
                    sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
                    return true;
                }

                gameConfig.setBuildHeight(newHeight);
                String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.base.setSuccess", newHeight) : messages.formatDefault("command.base.setSuccess", newHeight);
                sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.GREEN));
                return true;
            } catch (NumberFormatException e) {
                String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.base.invalidNumber") : messages.formatDefault("command.base.invalidNumber");
                sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
                return false;
            }
        }

        // Any first argument other than get or set falls through to here and also returns false.
        String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.base.invalidSubcommand") : messages.formatDefault("command.base.invalidSubcommand");
        sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
        return false;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();

        // Filters the two subcommands by a case-insensitive prefix of what has been typed. For
        // example, s gives only set, and an empty argument gives both.
        if (args.length == 1) {
            // First argument: get or set
            completions.add("get");
            completions.add("set");
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .toList();
        }

        // Offers the current height, unfiltered, as a starting value for set. Any other position,
        // or a second argument after get, gets an empty list.
        if (args.length == 2 && args[0].equalsIgnoreCase("set")) {
            // Second argument for set: suggest current height
            completions.add(String.valueOf(gameConfig.getBuildHeight()));
            return completions;
        }

        return completions;
    }
}
