/*
 * Routes the theme admin command to one of three subcommands, keyed by lowercase name, and passes
 * on only the arguments after the subcommand name. Senders without the admin permission are
 * stopped before any routing. Messages use the player's locale for players and the default locale
 * for other senders. Tab completion offers matching subcommand names for the first argument and
 * hands later arguments to the chosen subcommand's own completer.
 */
package net.sydavan.builderPractice.command.theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.command.theme.sub.ThemeAddCommand;
import net.sydavan.builderPractice.command.theme.sub.ThemeListCommand;
import net.sydavan.builderPractice.command.theme.sub.ThemeRemoveCommand;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThemeCommand implements CommandExecutor, TabCompleter {

    /**
     * Maps lowercase subcommand names to their handlers; it is filled once in the constructor, and
     * all three handlers share the same theme manager.
     */
    private final Map<String, SubCommand> subCommands = new HashMap<>();
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ThemeCommand(ThemeManager manager) {
        subCommands.put("add", new ThemeAddCommand(manager));
        subCommands.put("remove", new ThemeRemoveCommand(manager));
        subCommands.put("list", new ThemeListCommand(manager));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("builderpractice.admin")) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.error.noPermission")
                    : messages.formatDefault("command.error.noPermission");
            sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
            return true;
        }

        // With no subcommand, the yellow usage text is sent and false is returned, which also lets
        // Bukkit print the command's registered usage.
        if (args.length == 0) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.usage")
                    : messages.formatDefault("command.theme.usage");
            sender.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
            return false;
        }

        // Lowercasing makes subcommand names case-insensitive, so ADD and Add both find the add
        // handler; the lowercased form is also what an error message shows.
        String sub = args[0].toLowerCase();
        SubCommand executer = subCommands.get(sub);
        if (executer == null) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.invalidSubcommand", sub)
                    : messages.formatDefault("command.theme.invalidSubcommand", sub);
            sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
            return false;
        }

        // Strips the subcommand name, so for the arguments add Big House the handler receives Big
        // and House.
        String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
        return executer.execute(sender, subArgs);
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (args.length == 1) {
            // The first argument is still being typed, so only subcommand names starting with it
            // are offered. They are sorted because the map's iteration order is not fixed.
            return subCommands.keySet().stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .sorted()
                    .collect(Collectors.toList());
        }

        String sub = args[0].toLowerCase();
        SubCommand executer = subCommands.get(sub);
        if (executer != null) {
            return executer.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
        }
        // An unrecognised subcommand name gets no suggestions.
        return Collections.emptyList();
    }
}
