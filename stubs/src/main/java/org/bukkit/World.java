// Stand-in for the Paper API (stubs/, see README): a world whose blocks live in a map, AIR where
// never set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks, List.of(x, y, z));
    }

    /** The console is told where the item lands. */
    public Item dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print(name, "[drop] " + item.getType() + " " + location);
        return new Item();
    }

    /** Only rockets are spawned here; the console is told where each one goes off. */
    public Firework spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().print(name, "[firework] " + location);
        return new Firework();
    }
}
