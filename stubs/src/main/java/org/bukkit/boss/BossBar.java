// Stand-in for the Paper API (stubs/, see README): a boss bar kept in the server's list while it
// has players to show it to.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final BarStyle style;
    private final List<BossBar> shown;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private double progress = 1.0;

    public BossBar(String title, BarColor color, BarStyle style, List<BossBar> shown) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.shown = shown;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(BarColor color) {
        this.color = color;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /**
     * Besides clearing the players, this takes the bar out of the server's list, so the console's
     * bossbar verb no longer shows it; Bukkit's removeAll only removes the players.
     */
    public void removeAll() {
        players.clear();
        shown.remove(this);
    }

    @Override
    public String toString() {
        return "\"" + title + "\" progress " + String.format("%.3f", progress) + " " + color + " " + style
                + " players " + players.stream().map(Player::getName).toList();
    }
}
