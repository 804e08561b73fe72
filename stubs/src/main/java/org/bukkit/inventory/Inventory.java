// Stand-in for the Paper API (stubs/, see README): slots of items, a title and who is viewing it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

    /** Puts each item in the first empty slot; what finds none is returned by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                left.put(i, added[i]);
            } else {
                items[free] = added[i];
            }
        }
        return left;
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
