/*
 * Collects a whole number for the box size or the time limit from the player's next chat message.
 * A start method records the expected setting, closes the open inventory and sends a prompt.
 * onPlayerChat then takes that player's next message, cancels it so it is not broadcast, and
 * parses it. A bad value puts the pending entry back, so the player just types again. A value from
 * 1 to 1000 goes into GameConfig, and the settings menu reopens on the main server thread.
 */
package net.sydavan.builderPractice.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.gui.SettingsMenu;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatInputListener implements Listener {
    private final JavaPlugin plugin;
    private final GameConfig config;
    private final SettingsMenu settingsMenu;
    private final MessageManager messages;

    public enum InputType {
        BOX_SIZE,
        TIME_LIMIT
    }

    /**
     * Written by the start methods and by the asynchronous chat handler, so the map must tolerate
     * access from more than one thread.
     */
    private final Map<UUID, InputType> pending = new ConcurrentHashMap<>();

    public ChatInputListener(
            JavaPlugin plugin,
            GameConfig config,
            SettingsMenu settingsMenu
    ) {
        this.plugin = plugin;
        this.config = config;
        this.settingsMenu = settingsMenu;
        this.messages = BuilderPractice.getInstance().getMessageManager();
    }

    public void startBoxSizeInput(Player p) {
        pending.put(p.getUniqueId(), InputType.BOX_SIZE);
        // The inventory is closed so the player can reach the chat box to type the value.
        p.closeInventory();
        p.sendMessage(
                Component.text(messages.format(p, "chat.prompt.boxSize"))
                        .color(NamedTextColor.YELLOW)
        );
    }

    public void startTimeLimitInput(Player p) {
        pending.put(p.getUniqueId(), InputType.TIME_LIMIT);
        p.closeInventory();
        p.sendMessage(
                Component.text(messages.format(p, "chat.prompt.timeLimit"))
                        .color(NamedTextColor.YELLOW)
        );
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // Only a player with an entry is intercepted, and removing the entry makes each request
        // consume exactly one message.
        InputType mode = pending.remove(p.getUniqueId());
        if (mode == null) return;
        e.setCancelled(true);

        // Surrounding spaces are dropped, so " 25 " parses as 25, while "25 blocks" fails.
        String msg = e.getMessage().trim();
        int val;
        try {
            val = Integer.parseInt(msg);
        } catch (NumberFormatException ex) {
            // The same mode is restored without a new prompt, so the player's next message is read
            // for the same setting.
            pending.put(p.getUniqueId(), mode);
            p.sendMessage(
                    Component.text(messages.format(p, "chat.error.notNumber"))
                            .color(NamedTextColor.RED)
            );
            return;
        }
        // Both bounds are inclusive: 1 and 1000 pass, while 0 and 1001 re-arm the request and show
        // the range error.
        if (val < 1 || val > 1000) {
            pending.put(p.getUniqueId(), mode);
            p.sendMessage(
                    Component.text(messages.format(p, "chat.error.range"))
                            .color(NamedTextColor.RED)
            );
            return;
        }

        switch (mode) {
            case BOX_SIZE:
                config.setBoxSize(val);
                p.sendMessage(
                        Component.text(messages.format(p, "chat.confirm.boxSize", val))
                                .color(NamedTextColor.GREEN)
                );
                break;
            case TIME_LIMIT:
                config.setTimeLimit(val);
                // format only the numeric value, then pass to message
                String formatted = messages.formatDuration(p, val);
                p.sendMessage(
                        Component.text(messages.format(p, "chat.confirm.timeLimit", formatted))
                                .color(NamedTextColor.GREEN)
                );
                break;
        }

        // Opening an inventory has to run on the server thread, so it is scheduled instead of
        // called from this async handler.
        Bukkit.getScheduler().runTask(plugin, () -> settingsMenu.open(p));
    }
}
