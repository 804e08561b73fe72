/*
 * Drives the admin commands /base, /build and /setendlocation through console lines, checking each
 * sender's replies and what reaches config.yml. Every test starts with Alice as an op and Bob
 * without op, so a permitted sender and a refused one can be compared.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdminCommandTest extends PluginHarness {
    @BeforeEach
    void setUp() {
        // The trailing op is what lets Alice pass the permission checks; Bob, joined without it,
        // is refused by every admin command below.
        run("join Alice en_us op", "join Bob en_us");
    }

    @Test
    void baseReportsAndStoresTheBuildHeight() {
        expect(run("Alice /base get"), "Alice: Current build height: 64");
        // The subcommand is matched regardless of case, so SET acts like set.
        expect(run("Alice /base SET 320"), "Alice: Build height set to 320.");
        // Reading config.yml back from disk shows the new height was saved and not only held in
        // memory.
        assertEquals(320, yaml("config.yml").getInt("buildHeight"));
        expect(run("tab Alice /base s"), "Alice: [tab] set");
        // After set and a space, completion offers the stored height, which is now 320.
        expect(run("tab Alice /base set "), "Alice: [tab] 320");
    }

    @Test
    void baseRejectsBadHeights() {
        // The allowed range is -64 to 320 inclusive, so 321 and -65 each fall one outside it.
        expect(run("Alice /base set 321"), "Alice: The height must be from -64 to 320.");
        expect(run("Alice /base set -65"), "Alice: The height must be from -64 to 320.");
        expect(run("Alice /base set 1.5"), "Alice: The height must be a whole number.", "Alice: /base <get|set> [height]");
        expect(run("Alice /base set"), "Alice: Usage: /base set <height>");
        expect(run("Alice /base"), "Alice: Usage: /base <get|set> [height]");
        expect(run("Alice /base up"), "Alice: Unknown subcommand. Use get or set.", "Alice: /base <get|set> [height]");
        // None of the rejected inputs moved the height from its default of 64.
        assertEquals(64, yaml("config.yml").getInt("buildHeight"));
    }

    @Test
    void buildOpensTheMainMenuForAdminPlayersOnly() {
        expect(run("Alice /build"), "Alice: [menu] Game Menu (27 slots)");
        // The console gets the players-only refusal in Japanese, the language used for any sender
        // without an English locale.
        expect(run("/build"), "console: このコマンドはプレイヤーのみ実行できます。");
        expect(run("Bob /build"), "Bob: You do not have permission to use this command.");
        assertEquals(null, server().getPlayerExact("Bob").getOpenInventory());
    }

    @Test
    void everyAdminCommandRefusesPlayersWithoutPermission() {
        for (String command : new String[] {"theme list", "base get", "forceend", "pausetimer", "resumetimer", "extendtimer 1", "shortentimer 1"}) {
            // The command is passed as the assertion message so a failure names it, and the
            // refusal must be the only line printed.
            assertEquals(java.util.List.of("Bob: You do not have permission to use this command."), run("Bob /" + command), command);
        }
        expect(run("Bob /setendlocation"), "Bob: You do not have permission to set the end location.");
        assertFalse(yaml("config.yml").contains("endLocation"));
    }

    @Test
    void setEndLocationStoresThePlayersPosition() {
        expect(run("Alice /setendlocation"), "Alice: The end location is set to where you stand.");
        assertEquals("world", yaml("config.yml").getString("endLocation.world"));
        assertEquals(64.0, yaml("config.yml").getDouble("endLocation.y"));
        expect(run("/setendlocation"), "console: このコマンドはプレイヤーのみ実行できます。");
    }
}
