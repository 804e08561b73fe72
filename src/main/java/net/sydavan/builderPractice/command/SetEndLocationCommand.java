/*
 * Records the calling player's current position as the end location in GameConfig. Only players
 * can use it, because the location is taken from the sender's own position; any other sender gets
 * a player-only message.
 */
package net.sydavan.builderPractice.command;

import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetEndLocationCommand implements CommandExecutor {

    private final GameConfig config;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public SetEndLocationCommand(GameConfig config) {
        this.config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // Uses its own permission node instead of the admin node the other commands check, so
            // the two can be granted separately.
            if (!player.hasPermission("builderpractice.setendlocation")) {
                player.sendMessage(net.kyori.adventure.text.Component.text(messages.format(player, "command.error.setEndLocationPermission"))
                        .color(net.kyori.adventure.text.format.NamedTextColor.RED));
                return true;
            }

            // Stores where the player stands when the command runs. A Location also carries the
            // world and the facing direction.
            config.setEndLocation(player.getLocation());
            player.sendMessage(net.kyori.adventure.text.Component.text(messages.format(player, "command.endLocation.set"))
                    .color(net.kyori.adventure.text.format.NamedTextColor.GREEN));
            return true;
        }

        sender.sendMessage(net.kyori.adventure.text.Component.text(messages.formatDefault("command.error.playerOnly"))
                .color(net.kyori.adventure.text.format.NamedTextColor.RED));
        return true;
    }
}
