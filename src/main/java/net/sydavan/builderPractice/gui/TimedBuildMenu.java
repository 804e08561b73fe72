/*
 * Builds and shows a nine-slot menu with three timed-build theme options and a close button, each
 * label taken from the viewer's localized messages. The menu has no click handling of its own.
 * MenuClickListener recognizes it by its localized title and acts on raw slots 1, 3, 5 and 7, so
 * the slot positions here and in that listener must stay in step.
 */
package net.sydavan.builderPractice.gui;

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

public class TimedBuildMenu {
    private final ThemeManager themeManager;
    /**
     * Read from the plugin singleton when the menu object is built, so the plugin instance must
     * exist before any TimedBuildMenu is created.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public TimedBuildMenu(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }
    public ThemeManager getThemeManager() {return themeManager;}

    /** プレイヤーにインベントリをオープン */
    public void open(Player player) {
        player.openInventory(createInventory(player));
    }

    private Inventory createInventory(Player viewer) {
        // The inventory has a null holder, so the click listener can tell it apart only by this
        // title text.
        Inventory inv = Bukkit.createInventory(null, 9,
                Component.text(messages.format(viewer, "menu.timed.title")));
        inv.setItem(1, makeItem(Material.BOOK, messages.format(viewer, "menu.timed.fixedTheme")));
        inv.setItem(3, makeItem(Material.SPECTRAL_ARROW, messages.format(viewer, "menu.timed.randomTheme")));
        inv.setItem(5, makeItem(Material.SPECTRAL_ARROW, messages.format(viewer, "menu.timed.randomEveryone")));
        inv.setItem(7, makeItem(Material.BARRIER, messages.format(viewer, "menu.timed.close")));
        return inv;
    }

    /**
     * The click listener ignores items without a display name, so every button here needs a name
     * set.
     */
    private ItemStack makeItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        item.setItemMeta(meta);
        return item;
    }
}
