/*
 * Sends the sender the themes the manager lists: a heading followed by one line per theme, or a
 * single yellow notice when the list is empty.
 */
package net.sydavan.builderPractice.command.theme.sub;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.command.theme.SubCommand;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ThemeListCommand implements SubCommand {

    private final ThemeManager manager;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ThemeListCommand(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // The list is fetched once and reused for both the emptiness check and the loop.
        List<String> themes = manager.list();
        if (themes.isEmpty()) {
            String text = sender instanceof Player player
                    ? messages.format(player, "command.theme.list.empty")
                    : messages.formatDefault("command.theme.list.empty");
            sender.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
        } else {
            String heading = sender instanceof Player player
                    ? messages.format(player, "command.theme.list.heading")
                    : messages.formatDefault("command.theme.list.heading");
            sender.sendMessage(Component.text(heading).color(NamedTextColor.GREEN));
            // Each theme goes out as its own white message, in the order the manager returned
            // them.
            for (String theme : themes) {
                String entry = sender instanceof Player player
                        ? messages.format(player, "command.theme.list.entry", theme)
                        : messages.formatDefault("command.theme.list.entry", theme);
                sender.sendMessage(Component.text(entry).color(NamedTextColor.WHITE));
            }
        }
        // Always true, because listing takes no arguments and any extra ones are ignored.
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String[] args) {
        // Suggests every listed theme for any argument position, without filtering by what the
        // sender has typed so far.
        return manager.list();
    }
}
