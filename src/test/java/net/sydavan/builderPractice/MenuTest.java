/*
 * Clicks through the plug-in's inventory menus by slot number, checking which menu opens, what
 * each player is told and what is stored. The menus chain from the Game Menu opened by /build to
 * Timed Build, Select a Theme and Game Settings. Game Settings leads on to box size, time limit,
 * advanced settings and participants, and each submenu has a back slot to its parent. Most tests
 * start from settings(), which leaves Alice in Game Settings with the theme Castle.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class MenuTest extends PluginHarness {
    @Test
    void mainMenuOpensTimedBuildClosesOrTurnsDownShiritori() {
        run("join Alice en_us op", "Alice /build");
        // Slot 12 closes the menu and only reports that shiritori is unsupported.
        expect(run("click Alice 12"), "Alice: [menu closed]", "Alice: Build Shiritori is not supported yet.");
        run("Alice /build");
        expect(run("click Alice 10"), "Alice: [menu] Timed Build (9 slots)");
        run("Alice /build");
        // Slot 16 closes the menu with no other message.
        expect(run("click Alice 16"), "Alice: [menu closed]");
    }

    @Test
    void clicksOnNamedItemsAreCancelledOnlyInThePluginMenus() {
        run("join Alice en_us op", "Alice /build");
        Player alice = server().getPlayerExact("Alice");
        // Slot 0 of an ordinary chest gets the item from the menu's slot 10. The same named item
        // is then clicked in both inventories, so only the inventory differs.
        Inventory chest = Bukkit.createInventory(null, 27, Component.text("Chest"));
        chest.setItem(0, alice.getOpenInventory().getTopInventory().getItem(10));
        // The event is fired directly so the listener's decision can be read back from
        // isCancelled.
        InventoryClickEvent menuClick = new InventoryClickEvent(alice.getOpenInventory(), 10);
        server().getPluginManager().callEvent(menuClick);
        assertTrue(menuClick.isCancelled());
        InventoryClickEvent chestClick = new InventoryClickEvent(alice.openInventory(chest), 0);
        server().getPluginManager().callEvent(chestClick);
        assertFalse(chestClick.isCancelled());
    }

    @Test
    void timedBuildMenuChoosesHowTheThemeIsPicked() {
        // Bob's ja_jp locale shows that the theme announcement is sent in each player's own
        // language.
        run("join Alice en_us op", "join Bob ja_jp", "Alice /theme add Castle", "Alice /build", "click Alice 10");
        expect(run("click Alice 1"), "Alice: [menu] Select a Theme (9 slots)");
        // With one theme the select menu has 9 slots, and its last slot, 8, is the back button to
        // Timed Build.
        run("click Alice 8");
        // Timed Build slot 3 picks a random theme and moves on to Game Settings.
        expect(run("click Alice 3"), "Alice: A random theme is set.", "Alice: [menu] Game Settings (27 slots)");
        // Game Settings slot 20 goes back to Timed Build.
        run("click Alice 20");
        // Slot 5 tells every player their theme, Alice in English and Bob in Japanese.
        expect(run("click Alice 5"), "Alice: Your theme: Castle", "Bob: あなたのテーマ: Castle", "Alice: [menu] Game Settings (27 slots)");
        run("click Alice 20");
        // Slot 7 of Timed Build returns to the Game Menu.
        expect(run("click Alice 7"), "Alice: [menu] Game Menu (27 slots)");
    }

    @Test
    void themeSelectMenuSetsTheThemeAndKeepsItsBackButtonApart() {
        run("join Alice en_us op");
        for (int i = 1; i <= 9; i++) {
            run("Alice /theme add T" + i);
        }
        run("Alice /build", "click Alice 10");
        // Nine themes plus a back button do not fit in 9 slots, so the menu grows to 18 and the
        // back button moves to slot 17.
        expect(run("click Alice 1"), "Alice: [menu] Select a Theme (18 slots)");
        expect(run("click Alice 17"), "Alice: [menu] Timed Build (9 slots)");
        run("click Alice 1");
        // T9, the ninth theme, sits in slot 8, the slot that is the back button in the 9-slot
        // menu.
        expect(run("click Alice 8"), "Alice: Selected the theme \"T9\".", "Alice: [menu] Game Settings (27 slots)");
        // Slot 24 starts the round, which announces the selected theme.
        expect(run("click Alice 24"), "Alice: Theme: T9");
    }

    @Test
    void settingsMenuLeadsToEachSetting() {
        settings();
        expect(run("click Alice 10"), "Alice: [menu] Select Box Size (18 slots)");
        run("click Alice 17");
        expect(run("click Alice 12"), "Alice: [menu] Select Time Limit (18 slots)");
        run("click Alice 17");
        // Slot 14 toggles voting and relabels its own item, which the view line shows.
        expect(run("click Alice 14", "view Alice"), "Alice: [view] 14 BOOK \"Vote: On\"");
        // The default of false makes the check fail if the key was never written.
        assertTrue(yaml("config.yml").getBoolean("voteEnabled", false));
        expect(run("click Alice 16"), "Alice: [menu] Advanced Settings Menu (36 slots)");
        run("click Alice 31");
        expect(run("click Alice 22"), "Alice: [menu] Participants (9 slots)");
        run("click Alice 8");
        expect(run("click Alice 20"), "Alice: [menu] Timed Build (9 slots)");
    }

    @Test
    void boxSizeMenuSetsPresetRandomOrAsksForANumber() {
        settings();
        run("click Alice 10");
        // Box size slot 3 is the preset 50, shown on the settings item in slot 10.
        expect(run("click Alice 3", "view Alice"), "Alice: [view] 10 CHEST \"Box size: 50\"");
        run("click Alice 10", "click Alice 0");
        assertEquals(20, yaml("config.yml").getInt("boxSize"));
        run("click Alice 10", "click Alice 8");
        // Slot 8 picks at random among the presets, 20 to 90 in steps of 10.
        assertTrue(List.of(20, 30, 40, 50, 60, 70, 80, 90).contains(yaml("config.yml").getInt("boxSize")));
        run("click Alice 10");
        expect(run("click Alice 17"), "Alice: [menu] Game Settings (27 slots)");
        run("click Alice 10");
        // Slot 9 asks for a number by book and closes the menu so the book can be used.
        expect(run("click Alice 9"), "Alice: Write the box size in the book in your hand", "Alice: [menu closed]");
    }

    @Test
    void timeLimitMenuSetsPresetRandomOrAsksForANumber() {
        settings();
        run("click Alice 12");
        expect(run("click Alice 7", "view Alice"), "Alice: [view] 12 CLOCK \"Time limit: 60 min\"");
        run("click Alice 12", "click Alice 8");
        // The random time limit is one of 1, 5, 10, 20, 30, 40, 50 or 60 minutes.
        assertTrue(List.of(1, 5, 10, 20, 30, 40, 50, 60).contains(yaml("config.yml").getInt("timeLimit")));
        run("click Alice 12");
        expect(run("click Alice 17"), "Alice: [menu] Game Settings (27 slots)");
        run("click Alice 12");
        expect(run("click Alice 9"), "Alice: Write the time limit (minutes) in the book in your hand", "Alice: [menu closed]");
    }

    @Test
    void advancedSettingsStoreBlocksAndFlipToggles() {
        settings();
        run("click Alice 16");
        expect(run("click Alice 9"), "Alice: [menu] Floor Block Settings (54 slots)");
        // In the 54-slot floor menu, slot 2 sets the block type and slot 23 the colour.
        expect(run("click Alice 2"), "Alice: Floor block set to Wool.");
        expect(run("click Alice 23"), "Alice: Floor colour set to Red.");
        // Slot 49 returns to the advanced menu, where the floor item now shows the chosen red
        // wool.
        expect(run("click Alice 49", "view Alice"), "Alice: [view] 9 RED_WOOL \"Floor Block\" | Colour: Red | Type: Wool | Click to change");
        // The wall menu, opened from slot 17, works the same way: slot 4 is Stone and slot 21 is
        // Black.
        expect(run("click Alice 17", "click Alice 4", "click Alice 21"), "Alice: Wall block set to Stone.", "Alice: Wall colour set to Black.");
        run("click Alice 49");
        // Slots 11, 13, 15 and 20 each flip one toggle from on to off, and a black stone wall is
        // shown as obsidian.
        expect(run("click Alice 11", "click Alice 13", "click Alice 15", "click Alice 20", "view Alice"),
                "Alice: [view] 11 RED_CONCRETE \"Vote item handout: Off\" | Hands out the vote dyes during the vote | Click to toggle",
                "Alice: [view] 17 OBSIDIAN \"Wall Block\" | Colour: Black | Type: Stone | Click to change");
        YamlConfiguration config = yaml("config.yml");
        assertEquals(List.of("WOOL", "RED", "STONE", "BLACK"), List.of(config.getString("floorBlockType"),
                config.getString("floorColor"), config.getString("wallBlockType"), config.getString("wallColor")));
        for (String toggle : new String[] {"voteBlockDistributionEnabled", "voteResultDisplayEnabled", "averageDisplayEnabled", "winnerAnnouncementEnabled"}) {
            // The default of true makes a missing key fail the check instead of passing as off.
            assertFalse(config.getBoolean(toggle, true), toggle);
        }
        expect(run("click Alice 31"), "Alice: [menu] Game Settings (27 slots)");
    }

    /**
     * Reads the colour of the display name on the head in the given slot of Alice's open menu.
     */
    private TextColor headColor(int slot) {
        return server().getPlayerExact("Alice").getOpenInventory().getTopInventory().getItem(slot).getItemMeta().displayName().color();
    }

    @Test
    void participantClicksCycleTheStatus() {
        settings();
        run("join Bob en_us", "click Alice 22");
        // Bob, who joined second, has his head in slot 1, and it starts green.
        assertEquals(NamedTextColor.GREEN, headColor(1));
        run("click Alice 1");
        assertEquals(NamedTextColor.GRAY, headColor(1));
        run("click Alice 1");
        assertEquals(NamedTextColor.RED, headColor(1));
        run("click Alice 1");
        // Three clicks cycle green, gray, red and back to green. The round tests show one click
        // making a spectator and two leaving the player out.
        assertEquals(NamedTextColor.GREEN, headColor(1));
        // Alice's head in slot 0 is unaffected by clicks on Bob's.
        assertEquals(NamedTextColor.GREEN, headColor(0));
        expect(run("click Alice 8"), "Alice: [menu] Game Settings (27 slots)");
    }
}
