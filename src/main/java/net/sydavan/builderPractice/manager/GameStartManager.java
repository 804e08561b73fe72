/*
 * Runs one build round from setup to finish. start() clears leftover state, sorts tracked players
 * into participants and spectators, records the round's box size and participant count, builds the
 * arena row, teleports players, announces the theme and schedules the countdown. The countdown
 * task hands off to showBossBar, which starts a per-second timer task. Pause, resume, extend and
 * shorten all change the same remainingSeconds and totalTimeSeconds fields that this task reads.
 * When time runs out, handleTimerCompletion removes the bar and then either opens voting with the
 * round history maps or announces the end.
 */
package net.sydavan.builderPractice.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.gui.ColorManager;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs one build round at a time: builds a row of walled boxes, one per participant, counts down,
 * then drives a boss-bar timer. The round counter and the box size and participant count of each
 * round are stored in currentRound.yml, so each new row is placed past every earlier one.
 */
public class GameStartManager {

    /**
     * Number of countdown announcements before building begins; the countdown task runs
     * PREPARE_COUNT + 1 times, and its last run starts the timer.
     */
    private static final int PREPARE_COUNT = 5;

    private final JavaPlugin plugin;
    private final ThemeManager themeManager;
    private final GameConfig config;
    private final ParticipantManager participantManager;
    /**
     * Read once at construction from the plugin singleton, so its message manager must already
     * exist when this manager is created.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    private BossBar bossBar;
    private BukkitRunnable prepareTask;
    private BukkitRunnable timerTask;
    /**
     * Index of the next round. start() stores the box size and participant count under this index
     * before incrementing it, and the constructor restores it from currentRound.yml.
     */
    private int currentRound = 0;
    /**
     * -1 means no timer has started yet; getFormattedRemainingTime clamps it to zero for display.
     */
    private int remainingSeconds = -1;
    private boolean gameRunning = false;
    private boolean timerPaused = false;
    /**
     * Denominator for boss bar progress; adjustTimerSeconds rewrites it so the elapsed part stays
     * the same when time is added or removed.
     */
    private int totalTimeSeconds = 0;
    /**
     * Kept so the voting phase receives the same participant list the round was built for.
     */
    private List<UUID> currentParticipants = new ArrayList<>();

    /**
     * Keyed by round index and holding the configured inner box size, without walls.
     * calculateOffsetX reads it, and VotingManager receives this same map object together with
     * roundParticipantCounts.
     */
    private final Map<Integer, Integer> roundBoxSizes = new HashMap<>();
    private final Map<Integer, Integer> roundParticipantCounts = new HashMap<>();

    public GameStartManager(JavaPlugin plugin, ThemeManager themeManager, GameConfig config, ParticipantManager participantManager) {
        this.plugin = plugin;
        this.themeManager = themeManager;
        this.config = config;
        this.participantManager = participantManager;
        // Loading here lets a new row continue past the rows from before a server restart.
        loadRound();
    }

    public void start() {
        // Cancels any countdown, timer and boss bar from a previous round before a new one is
        // scheduled, so two timers never run at once.
        reset();

        World world = Bukkit.getWorlds().get(0);

        // Adds players who are online and not yet tracked as participating, and keeps every status
        // already set.
        participantManager.init();

        var allStatuses = participantManager.getStatuses();
        // Statuses persist across rounds, so a participant who has gone offline still gets a box
        // and counts toward the row width, but is skipped when messages are sent and players are
        // teleported.
        List<UUID> participants = allStatuses.entrySet().stream()
                .filter(e -> e.getValue() == ParticipantManager.Status.PARTICIPATING)
                .map(Map.Entry::getKey)
                .toList();

        // reset has already run at this point, so a refused start also ends any earlier timer.
        // Nothing is recorded or saved, and currentRound stays the same.
        if (participants.isEmpty()) {
            broadcastLocalized("game.start.cannotStart", NamedTextColor.RED);
            return;
        }

        currentParticipants = participants;

        List<UUID> spectators = allStatuses.entrySet().stream()
                .filter(e -> e.getValue() == ParticipantManager.Status.SPECTATOR)
                .map(Map.Entry::getKey)
                .toList();

        participants.forEach(uuid -> {
            var p = Bukkit.getPlayer(uuid);
            if (p != null) {
                p.sendMessage(Component.text(messages.format(p, "game.start.preparing")).color(NamedTextColor.GOLD));
            }
        });

        // Stored before buildField runs. calculateOffsetX only adds up rounds below currentRound,
        // so this entry does not move the current row, but it fixes the offset of later rows.
        roundBoxSizes.put(currentRound, config.getBoxSize());
        roundParticipantCounts.put(currentRound, participants.size());

        buildField(world, participants);
        teleportPlayers(world, participants, spectators);
        announceTheme();
        startCountdown();

        // Incremented as soon as the countdown is scheduled, not when the round ends, so the index
        // handed to voting at completion is one past the round just built.
        currentRound++;

        saveRound();
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    public boolean isTimerPaused() {
        return timerPaused;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * Before any timer starts, remainingSeconds is -1 and this shows 00:00:00.
     */
    public String getFormattedRemainingTime() {
        return formatHMS(Math.max(0, remainingSeconds));
    }

    /**
     * Pausing cancels the timer task instead of checking a flag each second, so remainingSeconds
     * stays fixed until resumeTimer creates a new task.
     */
    public boolean pauseTimer() {
        if (!gameRunning || timerPaused || bossBar == null) {
            return false;
        }
        timerPaused = true;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        updateBossBarDisplay();
        return true;
    }

    public boolean resumeTimer() {
        // Resuming with no time left is refused, because the new task would end the round on its
        // first run.
        if (!gameRunning || !timerPaused || remainingSeconds <= 0 || bossBar == null) {
            return false;
        }
        timerPaused = false;
        startTimerTask();
        updateBossBarDisplay();
        return true;
    }

    public boolean extendTimer(int minutes) {
        if (!gameRunning || bossBar == null || minutes <= 0) {
            return false;
        }
        // With a total of 600 and 200 remaining, extending by 5 minutes gives 500 remaining and a
        // total of 900, so the 400 seconds already spent stay on the bar.
        adjustTimerSeconds(minutes * 60);
        updateBossBarDisplay();
        // Only recreates the task when none exists and the timer is not paused, so a paused timer
        // stays paused after an extension.
        if (!timerPaused && timerTask == null) {
            startTimerTask();
        }
        return true;
    }

    public boolean shortenTimer(int minutes) {
        if (!gameRunning || bossBar == null || minutes <= 0) {
            return false;
        }
        // Shortening past zero clamps the time to 0 and ends the round at once, even while the
        // timer is paused.
        adjustTimerSeconds(-minutes * 60);
        if (remainingSeconds <= 0) {
            updateBossBarDisplay();
            handleTimerCompletion();
        } else {
            updateBossBarDisplay();
        }
        return true;
    }

    /**
     * Clears only the state of the current round; currentRound and both history maps are kept, so
     * forceEnd and a new start still place rows after every earlier one.
     */
    private void reset() {
        gameRunning = false;
        timerPaused = false;
        remainingSeconds = -1;
        totalTimeSeconds = 0;
        currentParticipants = new ArrayList<>();

        if (prepareTask != null) {
            prepareTask.cancel();
            prepareTask = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
    }

    /**
     * Each box is a square (box size + 2) blocks wide with a one-block wall on each side. Its
     * floor lies at build height and its walls rise box-size blocks, with no roof. The boxes sit
     * side by side along +X at the same Z with a 2-block gap. With size 10, each box is 12 wide,
     * walls fill y+1 to y+10, and each box starts 14 blocks after the previous one.
     */
    private void buildField(World world, List<UUID> participants) {
        int currentBoxSize = config.getBoxSize();
        int boxSize = currentBoxSize + 2;
        int baseY = config.getBuildHeight();
        int wallHeight = currentBoxSize;
        int gridWidth = boxSize + 2;

        Location origin = config.getOrigin();
        int originX = origin.getBlockX();
        int originZ = origin.getBlockZ();

        String floorColor = config.getFloorColor();
        String floorBlockType = config.getFloorBlockType();
        String wallColor = config.getWallColor();
        String wallBlockType = config.getWallBlockType();

        int floorColorIndex = ColorManager.getColorIndex(floorColor);
        int wallColorIndex = ColorManager.getColorIndex(wallColor);
        Material floorMaterial = ColorManager.getMaterial(floorBlockType, floorColorIndex);
        Material wallMaterial = ColorManager.getMaterial(wallBlockType, wallColorIndex);

        // 履歴分のオフセットを計算
        int offsetX = calculateOffsetX(participants.size());

        for (int i = 0; i < participants.size(); i++) {
            // Box i starts after every earlier round's row plus i steps of gridWidth.
            int xBase = originX + offsetX + i * gridWidth;
            int zBase = originZ;

            // The floor covers the whole square, including the blocks under the walls.
            for (int x = 0; x < boxSize; x++)
                for (int z = 0; z < boxSize; z++)
                    world.getBlockAt(xBase + x, baseY, zBase + z).setType(floorMaterial);

            // Each layer writes the four edges of the square; corner blocks are set twice with the
            // same material.
            for (int h = 1; h <= wallHeight; h++) {
                for (int x = 0; x < boxSize; x++) {
                    world.getBlockAt(xBase + x, baseY + h, zBase).setType(wallMaterial);
                    world.getBlockAt(xBase + x, baseY + h, zBase + boxSize - 1).setType(wallMaterial);
                }
                for (int z = 0; z < boxSize; z++) {
                    world.getBlockAt(xBase, baseY + h, zBase + z).setType(wallMaterial);
                    world.getBlockAt(xBase + boxSize - 1, baseY + h, zBase + z).setType(wallMaterial);
                }
            }
        }
    }

    /**
     * Adds up the row widths of all earlier rounds, each with its own participant count. Rounds
     * with no stored size use the current box size, and rounds with no stored count the current
     * count. With earlier rounds of size 10 for 3 participants and size 8 for 2, the offset is
     * 14*3 + 12*2 = 66.
     */
    private int calculateOffsetX(int participantCount) {
        int offsetX = 0;
        for (int round = 0; round < currentRound; round++) {
            int roundBoxSize = roundBoxSizes.getOrDefault(round, config.getBoxSize());
            // The wall width (+2) and the gap (+2) must match gridWidth in buildField and
            // teleportPlayers, or new rows would overlap or drift away from earlier ones.
            int gridWidth = roundBoxSize + 2 + 2;
            // A round with no stored count falls back to the current participant count.
            offsetX += gridWidth * roundParticipantCounts.getOrDefault(round, participantCount);
        }
        return offsetX;
    }


    /**
     * Ends the round without voting and without changing currentRound; the box size and
     * participant count recorded by start remain, so the next row is still placed after this one.
     */
    public void forceEnd() {
        reset();
        broadcastLocalized("game.forceEnd", NamedTextColor.RED);
        Bukkit.getOnlinePlayers().forEach(p -> p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f));
    }

    /**
     * Uses the same offset and grid step as buildField. With size 10, boxSize is 12 and each
     * online participant lands at xBase + 6.0, the middle of the interior from xBase+1 to
     * xBase+11, one block above the floor and in creative mode.
     */
    private void teleportPlayers(World world, List<UUID> participants, List<UUID> spectators) {
        int currentBoxSize = config.getBoxSize();
        int boxSize = currentBoxSize + 2;
        int gridWidth = boxSize + 2;

        Location origin = config.getOrigin();
        int originX = origin.getBlockX();
        int originZ = origin.getBlockZ();
        int baseY = config.getBuildHeight();

        // 履歴分のオフセットを計算
        int offsetX = calculateOffsetX(participants.size());

        for (int i = 0; i < participants.size(); i++) {
            UUID uuid = participants.get(i);
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                double x = originX + offsetX + i * gridWidth + boxSize / 2.0;
                double y = baseY + 1;
                double z = originZ + boxSize / 2.0;

                player.teleport(new Location(world, x, y, z));
                player.setGameMode(GameMode.CREATIVE);
            }
        }

        // Spectators are sent to the first participant's location after that player has been
        // teleported. If the first participant is offline, the early return leaves every spectator
        // where they are.
        if (!participants.isEmpty() && !spectators.isEmpty()) {
            Player first = Bukkit.getPlayer(participants.get(0));
            if (first == null) return;
            for (UUID uuid : spectators) {
                Player spectator = Bukkit.getPlayer(uuid);
                if (spectator != null) {
                    spectator.teleport(first.getLocation());
                    spectator.setGameMode(GameMode.SPECTATOR);
                    spectator.sendMessage(Component.text(messages.format(spectator, "game.spectator.mode")).color(NamedTextColor.GRAY));
                }
            }
        }
    }

    /**
     * Reads the current theme once for the chat announcement; the boss bar title reads it again on
     * each update.
     */
    private void announceTheme() {
        String theme = themeManager.getCurrent();
        broadcastLocalized("game.theme.announce", NamedTextColor.AQUA, theme);
    }

    /**
     * Runs right away and then every 20 ticks (one second). Runs with count 5 down to 1 show the
     * countdown, and the sixth run starts the timer.
     */
    private void startCountdown() {
        prepareTask = new BukkitRunnable() {
            int count = PREPARE_COUNT;

            @Override
            public void run() {
                if (count > 0) {
                    broadcastLocalized("game.countdown.broadcast", NamedTextColor.YELLOW, count);
                    Bukkit.getOnlinePlayers().forEach(p -> {
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                        // The § prefix is a legacy colour code. The title fades in over 0 ticks,
                        // stays for 20 and fades out over 10, so each number lasts until the next
                        // one.
                        String title = "§e" + messages.format(p, "game.countdown.title", count);
                        p.sendTitle(title, "", 0, 20, 10);
                    });
                    count--;
                } else {
                    broadcastLocalized("game.start.started", NamedTextColor.GOLD);
                    Bukkit.getOnlinePlayers().forEach(p -> {
                        String title = "§6" + messages.format(p, "game.title.started");
                        p.sendTitle(title, "", 0, 40, 10);
                        p.playSound(p.getLocation(), Sound.ITEM_GOAT_HORN_SOUND_0, 1f, 1f);
                    });
                    showBossBar();
                    // Ends the countdown after the timer has been started, so it never runs again;
                    // the field keeps the reference until reset clears it.
                    cancel();
                }
            }
        };
        prepareTask.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Sets gameRunning before startTimerTask, which refuses to run otherwise. Only players online
     * at this moment join the bar; players who join later are added through addPlayerToBossBar.
     */
    private void showBossBar() {
        // The configured limit is in minutes.
        totalTimeSeconds = config.getTimeLimit() * 60;
        remainingSeconds = totalTimeSeconds;
        gameRunning = true;
        timerPaused = false;

        bossBar = plugin.getServer().createBossBar(
                "%s – %s".formatted(themeManager.getCurrent(), formatHMS(remainingSeconds)),
                BarColor.GREEN,
                BarStyle.SEGMENTED_20
        );
        bossBar.setProgress(1.0D);
        Bukkit.getOnlinePlayers().forEach(bossBar::addPlayer);
        updateBossBarDisplay();
        startTimerTask();
    }

    private void startTimerTask() {
        if (!gameRunning || timerPaused || bossBar == null) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Each run first shows the current value and then decrements it, so a 300-second limit
        // shows 300 down to 1. The run that sees 0 ends the round, about 300 seconds after the
        // start.
        timerTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops itself if a reset or completion has cleared the state since the task was
                // created.
                if (!gameRunning || bossBar == null) {
                    cancel();
                    timerTask = null;
                    return;
                }
                updateBossBarDisplay();
                if (remainingSeconds <= 0) {
                    handleTimerCompletion();
                    return;
                }
                // Counts down by chat with a high-pitched bell during the last five seconds.
                if (remainingSeconds <= 5) {
                    Bukkit.getOnlinePlayers().forEach(p -> {
                        p.sendMessage(Component.text(messages.format(p, "game.timer.remaining", remainingSeconds)).color(NamedTextColor.RED));
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 2f);
                    });
                }
                remainingSeconds--;
            }
        };
        timerTask.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Progress is remaining divided by total, clamped to between 0 and 1. The bar is blue while
     * paused, red at 25% or below, yellow at 50% or below, and green otherwise. For example, 120
     * of 600 seconds is 0.2, so the bar is red.
     */
    private void updateBossBarDisplay() {
        if (bossBar == null) {
            return;
        }
        int safeRemaining = Math.max(0, remainingSeconds);
        double progress = 0.0D;
        if (totalTimeSeconds > 0) {
            progress = Math.max(0.0D, Math.min(1.0D, (double) safeRemaining / totalTimeSeconds));
        }
        bossBar.setProgress(progress);
        // The paused suffix is literal text, not a message key, so it is the same for every
        // player.
        String suffix = timerPaused ? " (一時停止中)" : "";
        bossBar.setTitle("%s – %s%s".formatted(themeManager.getCurrent(), formatHMS(safeRemaining), suffix));
        if (timerPaused) {
            bossBar.setColor(BarColor.BLUE);
        } else if (progress <= 0.25) {
            bossBar.setColor(BarColor.RED);
        } else if (progress <= 0.5) {
            bossBar.setColor(BarColor.YELLOW);
        } else {
            bossBar.setColor(BarColor.GREEN);
        }
    }

    /**
     * Clears the running state and the bar first, so pause, resume, extend and shorten all return
     * false from now on.
     */
    private void handleTimerCompletion() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerPaused = false;
        gameRunning = false;
        remainingSeconds = 0;
        totalTimeSeconds = 0;
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }

        if (config.isVoteEnabled()) {
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(Component.text(messages.format(p, "game.vote.transition")).color(NamedTextColor.GOLD)));
            // The live history maps are passed, not copies.
            new VotingManager(plugin, config, roundBoxSizes, roundParticipantCounts).startVotingPhase(currentParticipants, currentRound);
        } else {
            Bukkit.getOnlinePlayers().forEach(p -> {
                String title = "§6" + messages.format(p, "game.title.ended");
                p.sendMessage(Component.text(messages.format(p, "game.building.ended")).color(NamedTextColor.GOLD));
                p.sendTitle(title, "", 0, 60, 20);
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
            });
        }
    }

    /**
     * Keeps elapsed time fixed and rebuilds the total around the new remaining time. With a total
     * of 600 and 200 remaining, shortening by 5 minutes gives -100, which is clamped to 0, so the
     * total becomes 400 and progress drops to 0.
     */
    private void adjustTimerSeconds(int deltaSeconds) {
        int previousRemaining = Math.max(0, remainingSeconds);
        int elapsed = Math.max(0, totalTimeSeconds - previousRemaining);
        int newRemaining = previousRemaining + deltaSeconds;
        if (newRemaining < 0) {
            newRemaining = 0;
        }
        remainingSeconds = newRemaining;
        totalTimeSeconds = Math.max(0, elapsed + remainingSeconds);
    }

    /**
     * Formats the message once per recipient, because the formatter takes the player.
     */
    private void broadcastLocalized(String key, NamedTextColor color, Object... args) {
        Bukkit.getOnlinePlayers().forEach(player -> {
            String message = messages.format(player, key, args);
            player.sendMessage(Component.text(message).color(color));
        });
    }

    /**
     * Does nothing when no timer is running, so a player who joins during the countdown does not
     * see the bar.
     */
    public void addPlayerToBossBar(Player player) {
        if (bossBar != null && gameRunning) {
            bossBar.addPlayer(player);
        }
    }

    /**
     * 3725 seconds gives 01:02:05; hours are not wrapped at 24.
     */
    private String formatHMS(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Builds a new YAML document from the whole in-memory state each time. Inside this method the
     * local config hides the GameConfig field. A failed write is only printed.
     */
    public void saveRound() {
        File file = new File(plugin.getDataFolder(), "currentRound.yml");
        YamlConfiguration config = new YamlConfiguration();

        config.set("currentRound", currentRound);

        for (Map.Entry<Integer, Integer> entry : roundBoxSizes.entrySet()) {
            config.set("roundBoxSizes." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, Integer> entry : roundParticipantCounts.entrySet()) {
            config.set("roundParticipantCounts." + entry.getKey(), entry.getValue());
        }

        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file leaves round 0 and empty maps. Loaded entries are added to the maps, not used
     * to replace them.
     */
    public void loadRound() {
        File file = new File(plugin.getDataFolder(), "currentRound.yml");
        if (!file.exists()) return;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        currentRound = config.getInt("currentRound", 0);

        loadRoundMap(config, "roundBoxSizes", roundBoxSizes);
        loadRoundMap(config, "roundParticipantCounts", roundParticipantCounts);
    }

    /**
     * Keys that are not numbers are logged and skipped; a value that is not an integer is read as
     * 0 by getInt.
     */
    private void loadRoundMap(YamlConfiguration config, String section, Map<Integer, Integer> roundValues) {
        if (config.contains(section)) {
            for (String key : config.getConfigurationSection(section).getKeys(false)) {
                try {
                    int round = Integer.parseInt(key);
                    int value = config.getInt(section + "." + key);
                    roundValues.put(round, value);
                } catch (NumberFormatException e) {
                    plugin.getLogger().warning("Invalid round number in config: " + key);
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made by callers affect later offsets and saves.
     */
    public Map<Integer, Integer> getRoundBoxSizes() {
        return roundBoxSizes;
    }
}
