/*
 * Shows one player head per tracked participant, colored by status, and lets a click on a head
 * advance that player's status and redraw the menu. Both createInventory and handleClick rebuild
 * the UUID list from the status map's key order, so slot i maps to the i-th key only while that
 * order stays the same between drawing and clicking. The last slot always holds the back button,
 * which leads to SettingsMenu.
 */
package net.sydavan.builderPractice.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.ParticipantManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ParticipantMenu {
    private final ParticipantManager pm;
    private final SettingsMenu settingsMenu;
    private final MessageManager messages;

    public ParticipantMenu(ParticipantManager pm, SettingsMenu settingsMenu) {
        this.pm = pm;
        this.settingsMenu = settingsMenu;
        this.messages = BuilderPractice.getInstance().getMessageManager();
    }

    /**
     * Open the participant menu for a player.
     */
    public void open(Player viewer) {
        // pm.init() runs before every draw, including the redraw after each click in handleClick.
        pm.init();
        viewer.openInventory(createInventory(viewer));
    }

    private Inventory createInventory(Player viewer) {
        List<UUID> uuids = new ArrayList<>(pm.getStatuses().keySet());
        // Heads plus one back slot, rounded up to whole rows: 8 participants need 9 slots and give
        // 9, while 9 participants give 18.
        int size = ((uuids.size() + 1 + 8) / 9) * 9;
        Inventory inv = Bukkit.createInventory(null, size, Component.text(messages.format(viewer, "menu.participants.title")));

        // Populate player heads
        for (int i = 0; i < uuids.size(); i++) {
            Player p = Bukkit.getPlayer(uuids.get(i));
            // An offline player is skipped but the index still advances, leaving that slot empty
            // so slot numbers keep matching list positions.
            if (p == null)
                continue;
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(p);
            var st = pm.getStatus(p.getUniqueId());
            // Green, gray and red mark participating, spectator and not participating; the switch
            // has no default, so every status value needs a case here.
            NamedTextColor nameColor = switch (st) {
                case PARTICIPATING -> NamedTextColor.GREEN;
                case SPECTATOR -> NamedTextColor.GRAY;
                case NOT_PARTICIPATING -> NamedTextColor.RED;
            };
            meta.displayName(Component.text(p.getName()).color(nameColor));
            head.setItemMeta(meta);
            inv.setItem(i, head);
        }
        // Add back button
        ItemStack back = new ItemStack(Material.BARRIER);
        back.editMeta(m -> m.displayName(Component.text(messages.format(viewer, "label.back"))));
        inv.setItem(size - 1, back);
        return inv;
    }

    /**
     * Handle a click within the participant menu.
     */
    public void handleClick(Player clicker, int slot) {
        Inventory top = clicker.getOpenInventory().getTopInventory();
        int size = top.getSize();
        List<UUID> uuids = new ArrayList<>(pm.getStatuses().keySet());
        // The back slot is checked first, and it always lies past the last head because size is at
        // least the participant count plus one.
        if (slot == size - 1) {
            settingsMenu.open(clicker);
            return;
        }
        if (slot < 0 || slot >= uuids.size())
            return;
        UUID id = uuids.get(slot);
        var curr = pm.getStatus(id);
        // Each click moves one step around the cycle participating, spectator, not participating,
        // then back to participating.
        var next = switch (curr) {
            case PARTICIPATING -> ParticipantManager.Status.SPECTATOR;
            case SPECTATOR -> ParticipantManager.Status.NOT_PARTICIPATING;
            case NOT_PARTICIPATING -> ParticipantManager.Status.PARTICIPATING;
        };
        pm.setStatus(id, next);
        clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
        // Reopening redraws the heads, so the new color shows at once.
        open(clicker);
    }
}
