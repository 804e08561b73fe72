/*
 * Covers the two ways a player enters a number for a setting: signing a writable book the plug-in
 * puts in the hand, and typing it in chat. Each test starts with Alice in the Game Settings menu,
 * where slot 10 or 12 followed by slot 9 asks for the box size or the time limit by book. Entries
 * must be whole numbers from 1 to 1000. A bad entry brings the book back, and a good one stores
 * the value and reopens the menu a tick later.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.sydavan.builderPractice.listener.ChatInputListener;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InputTest extends PluginHarness {
    @BeforeEach
    void setUp() {
        settings();
    }

    @Test
    void signedBookSetsTheValueAndReopensTheSettings() {
        // No setting has asked for input yet, so Alice has no writable book to sign.
        expect(run("book Alice 7"), "Alice: [book] no writable book in hand");
        expect(run("click Alice 10", "click Alice 9"), "Alice: Write the box size in the book in your hand");
        // The spaces around 35 are ignored when the number is read.
        expect(run("book Alice  35 "), "Alice: Box size set to 35.");
        expect(run("tick"), "Alice: [menu] Game Settings (27 slots)");
        run("click Alice 12", "click Alice 9");
        // 90 minutes is shown split as 1 h 30 min.
        expect(run("book Alice 90"), "Alice: Time limit set to 1 h 30 min.");
        assertEquals(List.of(35, 90), List.of(yaml("config.yml").getInt("boxSize"), yaml("config.yml").getInt("timeLimit")));
    }

    @Test
    void badBookEntryIsRefusedAndTheBookReopens() {
        run("click Alice 10", "click Alice 9");
        expect(run("book Alice abc"), "Alice: Please write a number.");
        // The retry prompt takes two ticks: it is absent after the first and present after the
        // second.
        absent(run("tick"), "Write the box size");
        expect(run("tick"), "Alice: Write the box size in the book in your hand");
        // 1001 is one above the upper bound.
        expect(run("book Alice 1001"), "Alice: Please write a number from 1 to 1000.");
        run("tick 2");
        // Saved with nothing written, the book sends no pages.
        expect(run("book Alice", "tick 2"), "Alice: Please write a number.", "Alice: Write the box size in the book in your hand");
        expect(run("book Alice 1000", "tick"), "Alice: Box size set to 1000.");
        // After 1000 is accepted, another signing is neither applied nor answered, and no menu
        // reopens.
        assertEquals(List.of(), run("book Alice 5", "tick 5"));
    }

    @Test
    void bookEntryMovesTheHeldItemAside() {
        PlayerInventory inventory = server().getPlayerExact("Alice").getInventory();
        inventory.setItemInMainHand(new ItemStack(Material.DIAMOND_BLOCK));
        run("click Alice 10", "click Alice 9", "book Alice x", "tick 2");
        // The retry's book replaces the first one in the hand.
        assertEquals(List.of(Material.WRITABLE_BOOK, Material.DIAMOND_BLOCK), Arrays.stream(inventory.getContents())
                .filter(Objects::nonNull).map(ItemStack::getType).toList());
        run("book Alice 5", "tick");
        // Slots 1 to 35 are filled, so only the held slot has an item the plug-in could move, and
        // nowhere is left to move it.
        for (int slot = 1; slot < 36; slot++) {
            inventory.setItem(slot, new ItemStack(Material.PAPER));
        }
        inventory.setItemInMainHand(new ItemStack(Material.DIAMOND_BLOCK));
        // With no free slot, the held block is dropped at Alice's position, 0.5 64.0 0.5.
        expect(run("click Alice 12", "click Alice 9"), "world: [drop] DIAMOND_BLOCK world 0.5 64.0 0.5");
    }

    @Test
    void chatEntryTakesTheNextNumberAndHidesIt() {
        // The listener is fetched from the registered ones because this test starts chat input on
        // it directly instead of through a menu.
        ChatInputListener chat = (ChatInputListener) server().getPluginManager().getListeners().stream()
                .filter(ChatInputListener.class::isInstance).findFirst().orElseThrow();
        Player alice = server().getPlayerExact("Alice");
        chat.startBoxSizeInput(alice);
        List<String> refused = run("chat Alice abc", "chat Alice 0");
        expect(refused, "Alice: Please type a number.", "Alice: Please type a number from 1 to 1000.");
        // Refused entries are kept out of the public chat too.
        absent(refused, "chat:");
        expect(run("chat Alice 35"), "Alice: Box size set to 35.");
        assertEquals(35, yaml("config.yml").getInt("boxSize"));
        // Once a number is accepted, the next chat line is an ordinary message again.
        expect(run("tick", "chat Alice 40"), "Alice: [menu] Game Settings (27 slots)", "chat: <Alice> 40");
        chat.startTimeLimitInput(alice);
        // 120 minutes has no minutes part, so it shows as 2 h.
        expect(run("chat Alice 120"), "Alice: Time limit set to 2 h.");
    }
}
