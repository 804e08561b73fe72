// Stand-in for the Paper API (stubs/, see README): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;

    /** The meta kind that an item of this material carries. */
    public static ItemMeta forType(Material type) {
        // Only books and player heads get their own kind here; Paper also gives FireworkMeta and
        // other kinds, and no meta for air.
        return switch (type) {
            case WRITABLE_BOOK, WRITTEN_BOOK -> new BookMeta();
            case PLAYER_HEAD -> new SkullMeta();
            default -> new ItemMeta();
        };
    }

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component name) {
        displayName = name;
    }

    /** Legacy form: the name as plain text. */
    public void setDisplayName(String name) {
        displayName = name == null ? null : Component.text(name);
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<Component> lines) {
        lore = lines == null ? null : new ArrayList<>(lines);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && getClass() == other.getClass()
                && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
