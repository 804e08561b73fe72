/*
 * Handles the admin command that pauses a running game's timer and tells every online player who
 * paused it and how much time is left. The request is rejected, with a message to the sender only,
 * in four cases: permission is missing, no game is running, the timer is already paused, or
 * pauseTimer reports failure. These checks run in that order, and the broadcast follows only a
 * successful pause.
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

public class PauseTimerCommand implements CommandExecutor {

    private final GameStartManager gameManager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public PauseTimerCommand(GameStartManager gameManager) {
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

        // Checked before calling pauseTimer, so a repeat request gets the yellow already-paused
        // notice instead of the red failure message.
        if (gameManager.isTimerPaused()) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.alreadyPaused") : messages.formatDefault("command.timer.alreadyPaused");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
            return true;
        }

        if (!gameManager.pauseTimer()) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.timer.pauseFailed") : messages.formatDefault("command.timer.pauseFailed");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Read once after the pause succeeds, so the broadcast carries the value as it stands
        // after pausing, identical for every player.
        String remainingTime = gameManager.getFormattedRemainingTime();
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Formatted per recipient with that player passed in; the arguments are the sender's
            // name and the remaining time.
            String msg = messages.format(player, "command.timer.pauseSuccess", sender.getName(), remainingTime);
            player.sendMessage(net.kyori.adventure.text.Component.text(msg)
                    .color(net.kyori.adventure.text.format.NamedTextColor.YELLOW));
        });

        return true;
    }
}
