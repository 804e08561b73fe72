// Stand-in for the Paper API (stubs/, see README): an item and its meta. getItemMeta hands out a
// copy; a change shows only once it is set back.
package org.bukkit.inventory;

import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** The same material and meta. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && getItemMeta().equals(other.getItemMeta());
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : ItemMeta.forType(type);
    }

    public boolean setItemMeta(ItemMeta newMeta) {
        meta = newMeta == null ? null : newMeta.clone();
        return true;
    }

    public boolean editMeta(Consumer<? super ItemMeta> editor) {
        ItemMeta edited = getItemMeta();
        editor.accept(edited);
        return setItemMeta(edited);
    }
}
