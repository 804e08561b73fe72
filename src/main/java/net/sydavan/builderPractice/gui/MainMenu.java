/*
 * Builds and opens a three-row menu holding a clock, a paper and a barrier, each named from the
 * menu.main message keys for the viewer. create only returns the inventory, while open also shows
 * it to the player.
 */
package net.sydavan.builderPractice.gui;

import net.kyori.adventure.text.Component;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainMenu {
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public Inventory create(Player viewer) {
        // 27 slots give three rows of nine, and the items sit in the middle row at slots 10, 12
        // and 16.
        Inventory inv = Bukkit.createInventory(null, 27, Component.text(messages.format(viewer, "menu.main.title")));

        // Timed build
        ItemStack timedBuild = new ItemStack(Material.CLOCK);
        // The meta variable is reused for each item, but every time it is read from that item's
        // own stack and written back with setItemMeta, which is what puts the new name on the
        // stack.
        ItemMeta meta = timedBuild.getItemMeta();
        meta.displayName(Component.text(messages.format(viewer, "menu.main.timedBuild")));
        timedBuild.setItemMeta(meta);
        inv.setItem(10, timedBuild);

        // Shiritori
        ItemStack shiritori = new ItemStack(Material.PAPER);
        meta = shiritori.getItemMeta();
        meta.displayName(Component.text(messages.format(viewer, "menu.main.shiritori")));
        shiritori.setItemMeta(meta);
        inv.setItem(12, shiritori);

        // Close
        ItemStack close = new ItemStack(Material.BARRIER);
        meta = close.getItemMeta();
        meta.displayName(Component.text(messages.format(viewer, "menu.main.close")));
        close.setItemMeta(meta);
        inv.setItem(16, close);

        return inv;
    }

    /**
     * Each call builds a new inventory through create, so the names are resolved again for this
     * player.
     */
    public void open(Player player) {
        player.openInventory(create(player));
    }
}
