/*
 * Typed accessors over the plugin's config.yml: box size, time limit, build height, origin and end
 * locations, several vote and announcement toggles, and floor and wall appearance. The constructor
 * writes the bundled default file if none exists and keeps the loaded configuration object. Most
 * getters supply their own fallback for a missing key. Every setter writes the value and saves the
 * whole file straight away, so changes persist without a separate save call.
 */
package net.sydavan.builderPractice.manager;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GameConfig {
    private final JavaPlugin plugin;
    /**
     * Shared object from plugin.getConfig(); setters change it in memory and saveConfig writes it
     * back, so a reloadConfig on the plugin would replace the plugin's object and leave this
     * reference on the old one.
     */
    private final FileConfiguration configuration;

    public GameConfig(JavaPlugin plugin) {
        this.plugin = plugin;
        // Copies the bundled config.yml only when no file exists yet, leaving an existing one
        // untouched.
        plugin.saveDefaultConfig();
        this.configuration = plugin.getConfig();
    }

    public int getBoxSize() {
        // Absent keys fall back to 50 here, 30 minutes for the time limit and 64 for the build
        // height.
        return configuration.getInt("boxSize", 50);
    }

    public void setBoxSize(int size) {
        configuration.set("boxSize", size);
        plugin.saveConfig();
    }

    public int getTimeLimit() {
        return configuration.getInt("timeLimit", 30);
    }

    public void setTimeLimit(int minutes) {
        configuration.set("timeLimit", minutes);
        plugin.saveConfig();
    }

    public boolean isVoteEnabled() {
        return configuration.getBoolean("voteEnabled", false);
    }

    public void setVoteEnabled(boolean enabled) {
        configuration.set("voteEnabled", enabled);
        plugin.saveConfig();
    }

    public Location getOrigin() {
        // The fallback world name is computed even when origin.world is set, so getWorlds().get(0)
        // runs on every call.
        String worldName = configuration.getString("origin.world",
                plugin.getServer().getWorlds().get(0).getName());
        // If the named world is not loaded, getWorld returns null and the returned Location has no
        // world.
        org.bukkit.World world = plugin.getServer().getWorld(worldName);

        double x = configuration.getDouble("origin.x", 0.0);
        // When origin.y is missing the height falls back to buildHeight, itself defaulting to 64,
        // so an empty config gives an origin of 0, 64, 0.
        double y = configuration.getDouble("origin.y", configuration.getInt("buildHeight", 64));
        double z = configuration.getDouble("origin.z", 0.0);

        return new Location(world, x, y, z);
    }

    public int getBuildHeight() {
        return configuration.getInt("buildHeight", 64);
    }

    public void setBuildHeight(int height) {
        configuration.set("buildHeight", height);
        plugin.saveConfig();
    }

    /**
     * Stores the world by name plus coordinates and rotation as separate keys so getEndLocation
     * can rebuild it; the location must have a world, since its name is read here.
     */
    public void setEndLocation(Location location) {
        configuration.set("endLocation.world", location.getWorld().getName());
        configuration.set("endLocation.x", location.getX());
        configuration.set("endLocation.y", location.getY());
        configuration.set("endLocation.z", location.getZ());
        configuration.set("endLocation.yaw", location.getYaw());
        configuration.set("endLocation.pitch", location.getPitch());
        plugin.saveConfig();
    }

    public Location getEndLocation() {
        // Returns null both when no end location was ever saved and when the saved world is not
        // loaded, so callers must handle null.
        if (!configuration.contains("endLocation.world")) {
            return null;
        }
        String worldName = configuration.getString("endLocation.world");
        org.bukkit.World world = plugin.getServer().getWorld(Objects.requireNonNull(worldName));
        if (world == null) {
            return null;
        }
        // Missing coordinate keys read as 0.0; yaw and pitch are read as doubles and narrowed back
        // to float.
        double x = configuration.getDouble("endLocation.x");
        double y = configuration.getDouble("endLocation.y");
        double z = configuration.getDouble("endLocation.z");
        float yaw = (float) configuration.getDouble("endLocation.yaw");
        float pitch = (float) configuration.getDouble("endLocation.pitch");

        return new Location(world, x, y, z, yaw, pitch);
    }

    /**
     * Hiding the average and voting itself default to off, while vote block distribution, vote
     * result display, average display and winner announcement default to on.
     */
    public boolean isHideAverageWithoutWinnerAnnouncement() {
        return configuration.getBoolean("hideAverageWithoutWinnerAnnouncement", false);
    }

    public void setHideAverageWithoutWinnerAnnouncement(boolean enabled) {
        configuration.set("hideAverageWithoutWinnerAnnouncement", enabled);
        plugin.saveConfig();
    }

    public boolean isVoteBlockDistributionEnabled() {
        return configuration.getBoolean("voteBlockDistributionEnabled", true);
    }

    public void setVoteBlockDistributionEnabled(boolean enabled) {
        configuration.set("voteBlockDistributionEnabled", enabled);
        plugin.saveConfig();
    }

    public boolean isVoteResultDisplayEnabled() {
        return configuration.getBoolean("voteResultDisplayEnabled", true);
    }

    public void setVoteResultDisplayEnabled(boolean enabled) {
        configuration.set("voteResultDisplayEnabled", enabled);
        plugin.saveConfig();
    }

    public boolean isAverageDisplayEnabled() {
        return configuration.getBoolean("averageDisplayEnabled", true);
    }

    public void setAverageDisplayEnabled(boolean enabled) {
        configuration.set("averageDisplayEnabled", enabled);
        plugin.saveConfig();
    }

    public boolean isWinnerAnnouncementEnabled() {
        return configuration.getBoolean("winnerAnnouncementEnabled", true);
    }

    public void setWinnerAnnouncementEnabled(boolean enabled) {
        configuration.set("winnerAnnouncementEnabled", enabled);
        plugin.saveConfig();
    }

    /**
     * Colours and block types are kept as plain strings, defaulting to GRAY and CONCRETE, and are
     * returned exactly as set.
     */
    public String getFloorColor() {
        return configuration.getString("floorColor", "GRAY");
    }

    public void setFloorColor(String color) {
        configuration.set("floorColor", color);
        plugin.saveConfig();
    }

    public String getWallColor() {
        return configuration.getString("wallColor", "GRAY");
    }

    public void setWallColor(String color) {
        configuration.set("wallColor", color);
        plugin.saveConfig();
    }

    public String getFloorBlockType() {
        return configuration.getString("floorBlockType", "CONCRETE");
    }

    public void setFloorBlockType(String blockType) {
        configuration.set("floorBlockType", blockType);
        plugin.saveConfig();
    }

    public String getWallBlockType() {
        return configuration.getString("wallBlockType", "CONCRETE");
    }

    public void setWallBlockType(String blockType) {
        configuration.set("wallBlockType", blockType);
        plugin.saveConfig();
    }
}
