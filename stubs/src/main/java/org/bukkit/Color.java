// Stand-in for the Paper API (stubs/, see README): an RGB colour for firework effects.
package org.bukkit;

public final class Color {
    public static final Color RED = new Color(0xFF0000);
    public static final Color GREEN = new Color(0x008000);
    public static final Color BLUE = new Color(0x0000FF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}
