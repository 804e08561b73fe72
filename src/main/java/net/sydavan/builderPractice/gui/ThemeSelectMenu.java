/*
 * Builds a menu with one paper item per theme name from ThemeManager, in list order starting at
 * slot 0, plus a localized back button in the last slot. The inventory grows with the theme count,
 * rounded up to full rows of nine.
 */
package net.sydavan.builderPractice.gui;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ThemeSelectMenu {
    private final ThemeManager themeManager;
    private final SettingsMenu settingsMenu;
    /**
     * Looked up from the plugin singleton when the menu is constructed, so the plugin must already
     * hold its MessageManager.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public ThemeSelectMenu(ThemeManager themeManager, SettingsMenu settingsMenu) {
        this.themeManager = themeManager;
        this.settingsMenu = settingsMenu;
    }

    public void open(Player player) {
        player.openInventory(createInventory(player));
    }

    private Inventory createInventory(Player viewer) {
        List<String> themes = themeManager.getThemes();
        // Theme count plus one back slot is rounded up to whole rows. For example, 9 themes need
        // 10 slots, which gives 18, and an empty list gives 9.
        int size = ((themes.size() + 1 + 8) / 9) * 9;
        Inventory inv = Bukkit.createInventory(null, size, Component.text(messages.format(viewer, "menu.themeSelect.title")));
        for (int i = 0; i < themes.size(); i++) {
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            // Theme names are shown exactly as ThemeManager returns them and are not passed
            // through MessageManager.
            meta.displayName(Component.text(themes.get(i)));
            item.setItemMeta(meta);
            inv.setItem(i, item);
        }
        // Add back button
        ItemStack back = new ItemStack(Material.BARRIER);
        ItemMeta meta = back.getItemMeta();
        meta.displayName(Component.text(messages.format(viewer, "label.back")));
        back.setItemMeta(meta);
        // size - 1 always lies past the last theme, since size covers the theme count plus one.
        inv.setItem(size - 1, back);
        return inv;
    }
}
