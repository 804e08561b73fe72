/*
 * Plays a one-minute round through its vote between Alice's and Bob's boxes. It checks how used,
 * held and carried dyes count as votes, how the results and winner are shown, the fireworks, the
 * final teleport, and what each advanced toggle turns off. Dyes are chosen by hotbar slot, and the
 * comments in the tests give the points for each one used.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoteTest extends PluginHarness {
    @BeforeEach
    void setUp() {
        settings();
        // Bob joins, Alice's spot is the end location, a one-minute round with the vote on.
        run("join Bob en_us", "Alice /setendlocation", "click Alice 12", "click Alice 0", "click Alice 14");
    }

    /** Plays the round to its vote; the lines run while each box is shown. */
    private List<String> playVote(String[] firstBox, String[] secondBox) {
        // 1350 ticks cover the 100-tick countdown, the 1200-tick round and the move to the first
        // box.
        List<String> out = new ArrayList<>(run("click Alice 24", "tick 1350"));
        out.addAll(run(firstBox));
        out.addAll(run("tick 352"));
        out.addAll(run(secondBox));
        // 352 ticks after the first box the second is shown, and 420 more bring the results.
        out.addAll(run("tick 400", "tick 20"));
        return out;
    }

    @Test
    void theBoxWithTheMostPointsWinsAndEveryoneEndsAtTheEndLocation() {
        // Box 1 (Alice's): Alice uses a Hmm dye (1), Bob carries his dyes (Hmm, 1).
        // Box 2 (Bob's): Alice uses a Great dye (7), Bob again carries his (1).
        List<String> out = playVote(new String[] {"hold Alice 0", "use Alice", "hold Bob 8"}, new String[] {"hold Alice 6", "use Alice"});
        // Bob's box averages (7 + 1) / 2 = 4.00, beating Alice's (1 + 1) / 2, so Bob wins.
        expect(out, "Alice: Moving on to the vote.", "Alice: Now rating Alice's build", "Bob: Now rating Bob's build",
                "Alice: You voted \"Hmm\".", "Alice: You voted \"Great\".",
                "Alice: Hmm: 1 votes", "Alice: Great: 1 votes", "Alice: Good: 0 votes", "Alice: Average: 4.00",
                "Alice: The winner is Bob!", "Bob: [teleport] world 80.0 65.0 26.0");
        // Bob never uses a dye, so the one he carries is counted in each box.
        assertEquals(2, Collections.frequency(out, "Bob: The \"Hmm\" in your inventory was counted as your vote."));
        // Five fireworks go off at the centre of the winner's box.
        assertEquals(5, Collections.frequency(out, "world: [firework] world 80.0 65.0 26.0"));
        // 380 more ticks end the game, and every player is sent to Alice's saved spot.
        List<String> end = run("tick 380");
        expect(end, "Alice: Thanks for playing! The game is over.", "Bob: [teleport] world 0.5 64.0 0.5", "Bob: You were teleported to the end location.");
    }

    @Test
    void theVoteVisitsTheBoxesAtTheSizeTheyWereBuiltWith() {
        // A smaller box size is chosen for the next round while this one runs.
        run("click Alice 24", "tick 101", "Alice /build", "click Alice 10", "click Alice 3", "click Alice 10", "click Alice 0");
        // The vote still lands at 26.0, the centre of the box as built, not the 11.0 a 20-block
        // box would give.
        expect(run("tick 1250"), "Alice: Now rating Alice's build", "Bob: [teleport] world 26.0 65.0 26.0");
    }

    @Test
    void aHeldDyeIsCountedForWhoDidNotVote() {
        // Nobody uses a dye, so each player's held dye is counted for them.
        List<String> out = playVote(new String[] {"hold Bob 3"}, new String[] {"hold Alice 4", "hold Bob 8"});
        expect(out, "Bob: Your held \"Cute\" was counted as your vote.", "Alice: Your held \"Lovely\" was counted as your vote.",
                "Alice: The winner is Bob!");
    }

    @Test
    void eachAdvancedToggleTurnsItsPartOff() {
        // Slots 11 and 15 turn off the dye handout and the average.
        run("click Alice 16", "click Alice 11", "click Alice 15", "click Alice 31");
        List<String> out = playVote(new String[0], new String[0]);
        absent(out, "Hold a dye");
        absent(out, "Average");
        expect(out, "Alice: ===== Vote Results =====", "Alice: Hmm: 0 votes", "Alice: The winner is Alice!");
        // After the game ends, a second round turns those two back on and turns off the results
        // with slot 13 and the winner announcement with slot 20.
        run("tick 380", "Alice /build", "click Alice 10", "click Alice 3", "click Alice 16",
                "click Alice 11", "click Alice 15", "click Alice 13", "click Alice 20", "click Alice 31");
        out = playVote(new String[0], new String[0]);
        expect(out, "Alice: Hold a dye and right-click to vote.");
        absent(out, "Vote Results");
        absent(out, "winner");
        // No winner announcement means no fireworks either.
        absent(out, "firework");
    }
}
