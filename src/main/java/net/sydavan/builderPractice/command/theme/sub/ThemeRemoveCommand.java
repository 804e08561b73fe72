/*
 * Removes a theme named by the remaining command words and saves the theme list only when the
 * manager reports a removal. The sender is told of success, of a name the manager did not remove,
 * or of a failed save, in their own locale when they are a player.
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

public class ThemeRemoveCommand implements SubCommand {

    private final ThemeManager manager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ThemeRemoveCommand(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        if (args.length < 1) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.remove.usage")
                    : messages.formatDefault("command.theme.remove.usage");
            sender.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
            return false;
        }

        // The name is rebuilt from all arguments joined by single spaces, so it must match the
        // name as it was added; for example, remove Big Red House targets Big Red House.
        String theme = String.join(" ", args);
        if (manager.remove(theme)) {
            try {
                // Runs only after remove returned true, so a name that was not removed writes
                // nothing.
                manager.save();
            } catch (IOException e) {
                // A failed save prints its stack trace and is reported to the sender instead of
                // success; the removal itself is not reverted here.
                e.printStackTrace();
                String text = sender instanceof Player player
                        ? messages.format(player, "command.theme.saveFailed")
                        : messages.formatDefault("command.theme.saveFailed");
                sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
                return true;
            }
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.remove.success", theme)
                    : messages.formatDefault("command.theme.remove.success", theme);
            sender.sendMessage(Component.text(text).color(NamedTextColor.GREEN));
        } else {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.remove.notFound", theme)
                    : messages.formatDefault("command.theme.remove.notFound", theme);
            sender.sendMessage(Component.text(text).color(NamedTextColor.RED));
        }
        return true;
    }
}
