// Stand-in for the Paper API (stubs/, see README): an online player. What the player is sent,
// shown or made to do is printed with the player's name in front.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final String name;
    private final String locale;
    private final boolean op;
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;

    public Player(String name, String locale, boolean op) {
        this.name = name;
        this.locale = locale;
        this.op = op;
        // Always the offline-mode UUID; online-mode Paper uses the account's UUID.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(Bukkit.getWorlds().get(0), 0.5, 64, 0.5);
    }

    private void print(String text) {
        Bukkit.getServer().print(name, text);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getLocale() {
        return locale;
    }

    /** An op has every permission and any other player none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        print(Server.plain(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade times are ignored, and a null subtitle throws here, where Paper accepts null.
        print("[title] " + legacyToPlain(title) + (subtitle.isEmpty() ? "" : " / " + legacyToPlain(subtitle)));
    }

    private static String legacyToPlain(String text) {
        return text.replaceAll("§.", "");
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        print("[sound] " + sound);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Fires no teleport event and returns nothing, unlike Paper.
     */
    public void teleport(Location to) {
        location = to.clone();
        print("[teleport] " + location);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        print("[gamemode] " + mode);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Empty here; Paper resends the inventory to the client.
     */
    public void updateInventory() {
    }

    @Override
    public InventoryView getOpenInventory() {
        // Null when no menu is open; Paper then returns the view of the player's own inventory.
        return openView;
    }

    public InventoryView openInventory(Inventory top) {
        if (openView != null) {
            openView.getTopInventory().getViewers().remove(this);
        }
        openView = new InventoryView(this, top);
        top.getViewers().add(this);
        print("[menu] " + Server.plain(top.title()) + " (" + top.getSize() + " slots)");
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            openView.getTopInventory().getViewers().remove(this);
            openView = null;
            print("[menu closed]");
        }
    }

    /** As in Paper, only a written book opens; any other item is refused. */
    public void openBook(ItemStack book) {
        if (book.getType() != Material.WRITTEN_BOOK) {
            throw new IllegalArgumentException("Book must be Material.WRITTEN_BOOK");
        }
        print("[book] " + ((BookMeta) book.getItemMeta()).getTitle());
    }
}
