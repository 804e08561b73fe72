// Stand-in for the Paper API (stubs/, see README).
package org.bukkit.entity;

import org.bukkit.inventory.InventoryView;

public interface HumanEntity {
    InventoryView getOpenInventory();
}
