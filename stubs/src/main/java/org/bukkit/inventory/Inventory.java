// Stand-in for the Paper API (stubs/, see README): slots of items, a title and who is viewing it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;

public class Inventory {
    private final ItemStack[] items;
    private final Component title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public Component title() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
