// Stand-in for the Paper API (stubs/, see README): a firework burst, made with its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL }

    private final List<Color> colors;
    private final Type type;

    private FireworkEffect(List<Color> colors, Type type) {
        this.colors = colors;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private Type type = Type.BALL;

        public Builder withColor(Color... added) {
            colors.addAll(List.of(added));
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Builds even when no colour was added, unlike Bukkit, whose builder rejects an effect
         * without colours with IllegalArgumentException.
         */
        public FireworkEffect build() {
            return new FireworkEffect(List.copyOf(colors), type);
        }
    }
}
