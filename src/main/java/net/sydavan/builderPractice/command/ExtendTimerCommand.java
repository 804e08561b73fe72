/*
 * Handles the admin command that adds minutes to a running game's timer through GameStartManager
 * and announces the change to everyone online. The checks run in a fixed order: permission, game
 * running, argument present, argument numeric, argument positive. The first check to fail sends
 * the sender a single message and ends the command. The new remaining time is read and broadcast
 * only after extendTimer reports success.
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

public class ExtendTimerCommand implements CommandExecutor {

    private final GameStartManager gameManager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ExtendTimerCommand(GameStartManager gameManager) {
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

        if (args.length == 0) {
            // The label the sender typed is passed into the usage text, so the message shows the
            // alias actually used.
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.extendUsage", label) : messages.formatDefault("command.timer.extendUsage", label);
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

        // Zero and negative values are refused here, so extendTimer only ever receives a count of
        // at least one.
        if (minutes <= 0) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.greaterThanZero") : messages.formatDefault("command.error.greaterThanZero");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // A false return from the game manager is reported to the sender alone, and nothing is
        // broadcast.
        if (!gameManager.extendTimer(minutes)) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.extendFailed") : messages.formatDefault("command.timer.extendFailed");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Read once, before the loop and after the extension has been applied, so every player is
        // told the same remaining time.
        String remainingTime = gameManager.getFormattedRemainingTime();
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Each player's copy is formatted with that player passed in and carries the sender's
            // name, the minutes added and the remaining time. For example, /extendtimer 5
            // announces 5 together with the new remaining time.
            String msg = messages.format(player, "command.timer.extendSuccess", sender.getName(), minutes, remainingTime);
            player.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.GREEN));
        });

        return true;
    }
}
