/*
 * Shows the game settings in a three-row menu and applies clicks to the shared GameConfig: box
 * size and time limit step through fixed preset cycles, voting toggles, and other slots pass
 * control to the advanced, main or timed-build menus. createInventory and handleClick must agree
 * on slot numbers, because handleClick dispatches on the raw slot index. Each change reopens this
 * menu so its labels show the new config values.
 */
package net.sydavan.builderPractice.gui;

import net.kyori.adventure.text.Component;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu {
    private final GameConfig config;
    private final MainMenu mainMenu;
    private final TimedBuildMenu timedBuildMenu;
    private final AdvancedSettingsMenu advancedSettingsMenu;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public SettingsMenu(GameConfig config, MainMenu mainMenu, TimedBuildMenu timedBuildMenu) {
        this.config = config;
        this.mainMenu = mainMenu;
        this.timedBuildMenu = timedBuildMenu;
        // Built once per SettingsMenu and given this instance along with the same config.
        this.advancedSettingsMenu = new AdvancedSettingsMenu(config, this);
    }

    public void open(Player player) {
        player.openInventory(createInventory(player));
    }

    private Inventory createInventory(Player viewer) {
        // Slots 10, 12, 14 and 16 lie in the middle row and 20, 22 and 24 in the bottom row of
        // these 27 slots.
        Inventory inv = Bukkit.createInventory(null, 27, Component.text(messages.format(viewer, "menu.settings.title")));

        // Box Size
        inv.setItem(10, makeItem(Material.CHEST, messages.format(viewer, "menu.settings.boxSize", config.getBoxSize())));

        // Time Limit
        inv.setItem(12, makeItem(Material.CLOCK, messages.format(viewer, "menu.settings.timeLimit", config.getTimeLimit())));

        // Vote (with status text)
        String voteStatus = messages.format(viewer, config.isVoteEnabled() ? "status.enabled" : "status.disabled");
        // The localized enabled or disabled text is itself passed as an argument into the vote
        // label.
        inv.setItem(14, makeItem(Material.BOOK, messages.format(viewer, "menu.settings.voteStatus", voteStatus)));

        inv.setItem(16, makeItem(Material.COMPASS, messages.format(viewer, "menu.settings.advanced")));

        // Back Button
        inv.setItem(20, makeItem(Material.BARRIER, messages.format(viewer, "menu.settings.back")));

        // Participants
        inv.setItem(22, makeItem(Material.PLAYER_HEAD, messages.format(viewer, "menu.settings.participants")));

        // Start Game
        inv.setItem(24, makeItem(Material.GREEN_WOOL, messages.format(viewer, "menu.settings.start")));
        return inv;
    }

    private ItemStack makeItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Slots not listed below, and slot 22, change nothing and leave the menu as it is.
     */
    public void handleClick(Player player, int slot) {
        if (slot == 10) {
            int currentSize = config.getBoxSize();
            // A size missing from this list, such as 40, leaves currentIndex at -1, so the next
            // index is 0 and the size restarts at 10.
            int[] sizes = {10, 20, 30, 50, 100};

            int currentIndex = -1;
            for (int i = 0; i < sizes.length; i++) {
                if (sizes[i] == currentSize) {
                    currentIndex = i;
                    break;
                }
            }
            // For example, size 30 sits at index 2, so the next size is sizes[3] = 50, and 100 at
            // index 4 wraps to (4 + 1) % 5 = 0, giving 10.
            int nextIndex = (currentIndex + 1) % sizes.length;
            config.setBoxSize(sizes[nextIndex]);
            open(player);
        } else if (slot == 12) {
            int currentTime = config.getTimeLimit();
            int[] times = {5, 10, 15, 30, 45, 60};

            int currentIndex = -1;
            for (int i = 0; i < times.length; i++) {
                if (times[i] == currentTime) {
                    currentIndex = i;
                    break;
                }
            }
            // The same cycle rule holds: 60 at index 5 wraps to (5 + 1) % 6 = 0, giving 5, and a
            // time missing from the list also restarts at 5.
            int nextIndex = (currentIndex + 1) % times.length;
            config.setTimeLimit(times[nextIndex]);
            open(player);
        } else if (slot == 14) {
            config.setVoteEnabled(!config.isVoteEnabled());
            open(player); // Instantly refresh the menu after toggling
        } else if (slot == 16) {
            advancedSettingsMenu.open(player);
        } else if (slot == 20) {
            mainMenu.open(player);
        } else if (slot == 22) {
            // Participants: nothing to do here
        } else if (slot == 24) {
            timedBuildMenu.open(player);
        }
    }
}
