/*
 * Handles the admin command that removes minutes from a running game's timer through
 * GameStartManager and announces the result to everyone online. The checks run in a fixed order:
 * permission, game running, argument present, argument numeric, argument positive. The first check
 * to fail sends the sender a single message and ends the command. The new remaining time is read
 * and broadcast in gold only after shortenTimer reports success.
 */
package net.sydavan.builderPractice.command;

import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameStartManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ShortenTimerCommand implements CommandExecutor {

    private final GameStartManager gameManager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ShortenTimerCommand(GameStartManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("builderpractice.admin")) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.noPermission") : messages.formatDefault("command.error.noPermission");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        if (!gameManager.isGameRunning()) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.notRunning") : messages.formatDefault("command.timer.notRunning");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // With no argument the usage text is shown, filled in with the label the sender typed.
        if (args.length == 0) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.shortenUsage", label) : messages.formatDefault("command.timer.shortenUsage", label);
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
            return true;
        }

        int minutes;
        try {
            minutes = Integer.parseInt(args[0]);
        } catch (NumberFormatException ex) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.invalidNumber") : messages.formatDefault("command.error.invalidNumber");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Zero and negative values are refused, so shortenTimer always receives at least one.
        // Whether a cut larger than the time left is allowed is decided by shortenTimer, whose
        // false return is handled below.
        if (minutes <= 0) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.greaterThanZero") : messages.formatDefault("command.error.greaterThanZero");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // On false, only the sender is told and nothing is broadcast.
        if (!gameManager.shortenTimer(minutes)) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.shortenFailed") : messages.formatDefault("command.timer.shortenFailed");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Fetched once after the cut has been applied. For example, /shortentimer 2 announces 2
        // with the sender's name and the new remaining time to each online player, formatted with
        // that player passed in.
        String remainingTime = gameManager.getFormattedRemainingTime();
        Bukkit.getOnlinePlayers().forEach(player -> {
            String msg = messages.format(player, "command.timer.shortenSuccess", sender.getName(), minutes, remainingTime);
            player.sendMessage(net.kyori.adventure.text.Component.text(msg)
                    .color(net.kyori.adventure.text.format.NamedTextColor.GOLD));
        });

        return true;
    }
}
