/*
 * Builds a two-row chest menu of preset box sizes, a random entry, a manual entry and a back
 * button, each labelled through MessageManager for the viewing player. open builds a new inventory
 * on each call.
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

public class BoxSizeMenu {
    private final GameConfig config;
    private final SettingsMenu settingsMenu;
    /**
     * Looked up from the plugin singleton when the menu is constructed, so the plugin instance
     * must already hold its MessageManager by then.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public BoxSizeMenu(GameConfig config, SettingsMenu settingsMenu) {
        this.config = config;
        this.settingsMenu = settingsMenu;
    }

    public void open(Player player) {
        player.openInventory(createInventory(player));
    }

    private Inventory createInventory(Player viewer) {
        Inventory inv = Bukkit.createInventory(null, 18, Component.text(messages.format(viewer, "menu.boxSize.title")));
        int[] sizes = { 20, 30, 40, 50, 60, 70, 80, 90 };
        for (int i = 0; i < sizes.length; i++) {
            // Slot i shows sizes[i], so the eight presets fill slots 0 through 7, and each size is
            // passed into the option label.
            inv.setItem(i, makeItem(Material.PAPER, messages.format(viewer, "menu.boxSize.option", sizes[i])));
        }
        // Random goes in slot 8 and manual in slot 9, directly after the presets, so changing the
        // array length moves both.
        inv.setItem(sizes.length, makeItem(Material.SPECTRAL_ARROW, messages.format(viewer, "menu.boxSize.random")));
        inv.setItem(sizes.length + 1, makeItem(Material.ANVIL, messages.format(viewer, "menu.boxSize.manual")));
        // Slot 17 is the last of the 18 slots, on the second row, apart from the options.
        inv.setItem(17, makeItem(Material.BARRIER, messages.format(viewer, "label.back")));
        return inv;
    }

    private ItemStack makeItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        item.setItemMeta(meta);
        return item;
    }
}
