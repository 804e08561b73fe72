/*
 * Lets a sender with the admin permission end the current game immediately by calling
 * GameStartManager.forceEnd; anyone else gets the red no-permission message.
 */
package net.sydavan.builderPractice.command;

import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameStartManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ForceEndCommand implements CommandExecutor {

    private final GameStartManager gameManager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ForceEndCommand(GameStartManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("builderpractice.admin")) {
            String msg = (sender instanceof Player) ? messages.format((Player) sender, "command.error.noPermission") : messages.formatDefault("command.error.noPermission");
            sender.sendMessage(net.kyori.adventure.text.Component.text(msg).color(net.kyori.adventure.text.format.NamedTextColor.RED));
            return true;
        }

        // Unlike the timer commands, this does not check isGameRunning first and sends the sender
        // nothing itself after the permission check. What happens when no game is running is
        // decided by forceEnd.
        gameManager.forceEnd();
        return true;
    }
}
