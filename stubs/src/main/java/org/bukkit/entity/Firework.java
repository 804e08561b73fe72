// Stand-in for the Paper API (stubs/, see README): a spawned firework rocket.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private FireworkMeta meta = new FireworkMeta();

    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = (FireworkMeta) meta.clone();
    }
}
