/*
 * Handles the game menu command: a player with the admin permission gets the inventory built by
 * the main menu, other players get a red localized no-permission message, and non-player senders
 * get a player-only message. Every path returns true, so the server never adds its own usage text.
 */
package net.sydavan.builderPractice.command.gamemenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.gui.MainMenu;
import net.sydavan.builderPractice.locale.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class GameMenuCommand implements CommandExecutor {

    private final MainMenu mainMenu;
    /**
     * Looked up once when this command object is constructed, so the plugin's message manager must
     * already be available by then.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();
    
    public GameMenuCommand(MainMenu mainmenu) {
        this.mainMenu = mainmenu;
    }
    
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (sender instanceof Player player) {
            if (!player.hasPermission("builderpractice.admin")) {
                player.sendMessage(Component.text(messages.format(player, "command.error.noPermission")).color(NamedTextColor.RED));
                return true;
            }

            player.openInventory(mainMenu.create(player));
            return true;
        }
        sender.sendMessage(Component.text(messages.formatDefault("command.error.playerOnly")).color(NamedTextColor.RED));
        return true;
    }
}
