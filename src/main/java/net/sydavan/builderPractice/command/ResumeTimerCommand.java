/*
 * Handles the admin command that restarts a paused game timer through GameStartManager and tells
 * every online player who resumed it and how much time is left. The request is rejected, with a
 * message to the sender only, in four cases: permission is missing, no game is running, the timer
 * is not paused, or resumeTimer reports failure. These checks run in that order, and the green
 * broadcast follows only a successful resume.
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

public class ResumeTimerCommand implements CommandExecutor {

    private final GameStartManager gameManager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ResumeTimerCommand(GameStartManager gameManager) {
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

        // Mirrors the pause command's check: resuming a timer that is not paused gets a yellow
        // notice, and resumeTimer is never called.
        if (!gameManager.isTimerPaused()) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.notPaused") : messages.formatDefault("command.timer.notPaused");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
            return true;
        }

        // A false return is reported to the sender only, and the broadcast below is skipped.
        if (!gameManager.resumeTimer()) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.resumeFailed") : messages.formatDefault("command.timer.resumeFailed");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Read once after resuming, so every online player receives the same value alongside the
        // sender's name.
        String remainingTime = gameManager.getFormattedRemainingTime();
        Bukkit.getOnlinePlayers().forEach(player -> {
            String msg = messages.format(player, "command.timer.resumeSuccess", sender.getName(), remainingTime);
            player.sendMessage(net.kyori.adventure.text.Component.text(msg)
                    .color(net.kyori.adventure.text.format.NamedTextColor.GREEN));
        });

        return true;
    }
}
