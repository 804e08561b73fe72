/*
 * Adds a theme named by the remaining command words and saves the theme list only when the manager
 * accepts it. The sender is told that the theme was added, that the manager rejected it, or that
 * the save failed, in their own locale when they are a player.
 */
package net.sydavan.builderPractice.command.theme.sub;

import java.io.IOException;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.command.theme.SubCommand;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ThemeAddCommand implements SubCommand {

    private final ThemeManager manager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ThemeAddCommand(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        if (args.length < 1) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.add.usage")
                    : messages.formatDefault("command.theme.add.usage");
            sender.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
            return false;
        }

        // All arguments form one theme name joined by single spaces, so add Big Red House stores
        // the name Big Red House.
        String theme = String.join(" ", args);
        if (manager.add(theme)) {
            // Saving runs only after add returned true, so a rejected name causes no write.
            try {
                manager.save();
            } catch (IOException e) {
                // On a failed save, the stack trace is printed, the sender gets the save-failed
                // message instead of success, and no undo of the added theme is attempted here.
                e.printStackTrace();
                String text = sender instanceof Player player
                        ? messages.format(player, "command.theme.saveFailed")
                        : messages.formatDefault("command.theme.saveFailed");
                sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
                return true;
            }
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.add.success", theme)
                    : messages.formatDefault("command.theme.add.success", theme);
            sender.sendMessage(Component.text(text).color(NamedTextColor.GREEN));
        } else {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.add.exists", theme)
                    : messages.formatDefault("command.theme.add.exists", theme);
            sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
        }
        // Returns true for both the added and the rejected outcome, so no usage text follows the
        // result message.
        return true;
    }
}
