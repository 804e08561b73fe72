// Stand-in for the Paper API (stubs/, see README): a rocket's effects and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * clone gives the copy its own effects list, so effects added to a copy do not reach the original.
 */
public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public void setPower(int power) {
        if (power < 0 || power > 255) {
            throw new IllegalArgumentException("Power must be between 0 and 255");
        }
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }
}
