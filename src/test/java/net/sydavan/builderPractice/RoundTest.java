/*
 * Plays rounds from the Game Settings menu. It checks the row of boxes built for the participants,
 * teleports and game modes, the start countdown, the boss bar, the timer commands, forced ends,
 * and where the next round's row goes. Each box is the box size plus a one-block wall on both
 * sides, followed by a two-block gap. With the boxes seen here, Alice's runs from x 0 to 51, Bob's
 * starts at 54, and players land at the centre, one block above the floor.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoundTest extends PluginHarness {
    @BeforeEach
    void setUp() {
        settings();
    }

    @Test
    void startBuildsTheRowTeleportsAndCountsDown() {
        // Floor blocks become wool; Carol is made a spectator.
        run("join Bob ja_jp", "join Carol en_us", "click Alice 16", "click Alice 9", "click Alice 2", "click Alice 49",
                "click Alice 31", "click Alice 22", "click Alice 2", "click Alice 8");
        List<String> start = run("click Alice 24");
        expect(start, "Alice: Preparing the build area...", "Bob: 建築エリアを準備しています...",
                "Alice: [teleport] world 26.0 65.0 26.0", "Alice: [gamemode] CREATIVE", "Bob: [teleport] world 80.0 65.0 26.0",
                "Carol: [teleport] world 26.0 65.0 26.0", "Carol: [gamemode] SPECTATOR", "Carol: You are now spectating.",
                "Alice: Theme: Castle", "Bob: テーマ: Castle");
        // Carol is a spectator, so she gets no preparing message.
        absent(start, "Carol: Preparing");
        // The floor at the build height 64 spans 0 to 51 in wool, 51 114 20 is wall 50 above it,
        // the inside and the space above the wall are air, x 52 is the gap, and Bob's floor starts
        // at 54.
        assertEquals(List.of("world: [block] GRAY_WOOL", "world: [block] GRAY_WOOL", "world: [block] GRAY_CONCRETE",
                        "world: [block] AIR", "world: [block] AIR", "world: [block] AIR", "world: [block] GRAY_WOOL"),
                run("block 0 64 0", "block 51 64 51", "block 51 114 20", "block 1 65 1", "block 0 115 0", "block 52 64 0", "block 54 64 0"));
        // 101 ticks cover the five-second countdown and the start.
        List<String> countdown = run("tick 101", "bossbar");
        // The boss bar starts full and green at the 30-minute limit and shows all three players,
        // spectator included.
        expect(countdown, "Alice: Starting in 5...", "Alice: [title] 5", "Bob: [title] 1", "Alice: Start building!", "Bob: [title] スタート!",
                "bossbar: \"Castle – 00:30:00\" progress 1.000 GREEN SEGMENTED_20 players [Alice, Bob, Carol]");
    }

    @Test
    void nobodyParticipatingCannotStart() {
        // Two clicks on Alice's head leave her out, so nobody participates.
        run("click Alice 22", "click Alice 0", "click Alice 0", "click Alice 8");
        // The refusal comes before any block is placed.
        expect(run("click Alice 24", "block 0 64 0"), "Alice: There are no participants, so the game cannot start.", "world: [block] AIR");
    }

    @Test
    void buildingEndsWhenTheTimerReachesZero() {
        // Time limit slot 0 makes a one-minute round, and 101 ticks pass the countdown.
        run("click Alice 12", "click Alice 0", "click Alice 24", "tick 101");
        // 1200 ticks are exactly one minute, so the warnings come but the end is still one tick
        // away.
        List<String> last = run("tick 1200");
        expect(last, "Alice: 5 seconds left", "Alice: 1 seconds left");
        absent(last, "Building has ended");
        expect(run("tick"), "Alice: Building has ended!", "Alice: [title] Time's up!");
        // Ending removes the boss bar, so it prints nothing.
        assertEquals(List.of(), run("bossbar"));
    }

    @Test
    void timerCommandsPauseResumeExtendAndShorten() {
        // Slot 2 is a 10-minute limit: after the 101-tick countdown, 6000 more ticks use up 5
        // minutes, leaving 00:05:00.
        run("click Alice 12", "click Alice 2");
        expect(run("Alice /pausetimer"), "Alice: No game is running.");
        run("click Alice 24", "tick 6101");
        expect(run("Alice /pausetimer"), "Alice: Alice paused the timer. Time left: 00:05:00");
        expect(run("Alice /pausetimer"), "Alice: The timer is already paused.");
        // While paused, 100 ticks take nothing off the time left.
        run("tick 100");
        expect(run("Alice /extendtimer 2", "bossbar"), "Alice: Alice extended the timer by 2 min. Time left: 00:07:00",
                "bossbar: \"Castle – 00:07:00 (一時停止中)\" progress 0.583 BLUE SEGMENTED_20 players [Alice]");
        expect(run("Alice /resumetimer"), "Alice: Alice resumed the timer. Time left: 00:07:00");
        expect(run("Alice /resumetimer"), "Alice: The timer is not paused.");
        expect(run("Alice /extendtimer"), "Alice: Usage: /extendtimer <minutes>");
        expect(run("Alice /shortentimer x"), "Alice: Please enter a number.");
        expect(run("Alice /shortentimer 0"), "Alice: Please enter a number greater than 0.");
        expect(run("Alice /shortentimer 2", "bossbar"), "Alice: Alice shortened the timer by 2 min. Time left: 00:05:00",
                "bossbar: \"Castle – 00:05:00\" progress 0.500 YELLOW SEGMENTED_20 players [Alice]");
        // Taking 6 minutes from 5 ends building and shows the time left as 00:00:00 rather than
        // below it.
        expect(run("Alice /shortentimer 6"), "Alice: Building has ended!", "Alice: Alice shortened the timer by 6 min. Time left: 00:00:00");
        expect(run("Alice /resumetimer"), "Alice: No game is running.");
    }

    @Test
    void forceEndStopsCountdownTimerAndBossBar() {
        // 41 ticks stop the round partway through the countdown.
        run("click Alice 24", "tick 41");
        expect(run("Alice /forceend"), "Alice: The game was ended by force.");
        // The countdown does not carry on after the forced end.
        absent(run("tick 200"), "Start building");
        run("Alice /build", "click Alice 10", "click Alice 3", "click Alice 24", "tick 101");
        run("Alice /forceend");
        assertEquals(List.of(), run("bossbar"));
        // The timer is stopped too: 40000 ticks pass with no end message.
        absent(run("tick 40000"), "Building has ended");
    }

    @Test
    void playersJoiningDuringTheRoundSeeTheBossBar() {
        run("click Alice 24", "tick 101", "join Dave en_us");
        // Dave joined after the start and still sees the bar; the only participant is Alice.
        expect(run("bossbar"), "bossbar: \"Castle – 00:30:00\" progress 1.000 GREEN SEGMENTED_20 players [Alice, Dave]");
    }

    @Test
    void nextRowIsBuiltPastEarlierRoundsAcrossRestarts() throws Exception {
        // A first round with 20-block boxes for Alice and Bob is started, then the server is
        // stopped.
        run("join Bob en_us", "click Alice 10", "click Alice 0", "click Alice 24", "stop");
        // The saved counter now points at the next round and remembers round 0's box size.
        assertEquals(List.of(1, 20), List.of(yaml("currentRound.yml").getInt("currentRound"), yaml("currentRound.yml").getInt("roundBoxSizes.0")));
        start();
        settings();
        run("click Alice 10", "click Alice 3");
        // Round 0's row is 2 × (20 + 2 walls + 2 gap) = 48 blocks wide, so the new row starts at x
        // 48 and the 50-block box's centre is 48 + 26 = 74.
        expect(run("click Alice 24", "block 48 64 0", "block 47 64 0"),
                "Alice: [teleport] world 74.0 65.0 26.0", "world: [block] GRAY_CONCRETE", "world: [block] AIR");
        assertEquals(2, yaml("currentRound.yml").getInt("currentRound"));
    }

    @Test
    void aRowIsBuiltPastEachEarlierRowWithThatRoundsParticipantCount() {
        // Round 0: Alice and Bob in 20-block boxes, a row 48 wide. Round 1: Alice alone, voted on.
        run("join Bob en_us", "click Alice 10", "click Alice 0", "click Alice 24", "Alice /forceend", "Alice /build",
                "click Alice 10", "click Alice 3", "click Alice 12", "click Alice 0", "click Alice 14", "click Alice 22",
                "click Alice 1", "click Alice 8");
        // The 20-block box keeps its size, so Alice's centre is 48 + 11 = 59 on x and 11 on z.
        expect(run("click Alice 24"), "Alice: [teleport] world 59.0 65.0 11.0");
        assertEquals(List.of("world: [block] AIR", "world: [block] GRAY_CONCRETE"), run("block 47 64 0", "block 48 64 0"));
        // After the one-minute round the vote begins, and Bob, the spectator, is taken to Alice's
        // box.
        expect(run("tick 1350"), "Alice: Now rating Alice's build", "Bob: [teleport] world 59.0 65.0 11.0");
    }
}
