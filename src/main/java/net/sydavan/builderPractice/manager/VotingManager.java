/*
 * Runs the voting phase after a building round. All online players are moved box by box along one
 * row of participant builds. At each box they get seven dyes worth scores 1 to 7 and vote by using
 * one. startVotingPhase places the row after the widths of earlier rounds, builds a VotingTour and
 * starts a chain of 400-tick timers. At each timer, dyes still held by non-voters become votes,
 * the box's points are totalled, and the tour either moves on or finishes. finishVoting shows
 * per-score counts and can show the highest-scoring box with fireworks; 400 ticks later it ends
 * the phase. The interact handler and the timers share votes, votingParticipants, boxPoints and
 * isVotingPhase.
 */
package net.sydavan.builderPractice.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * onPlayerInteract receives events only after startVotingPhase registers this listener, and it
 * also checks isVotingPhase on each event.
 */
public class VotingManager implements Listener {
    private final JavaPlugin plugin;
    private final GameConfig config;
    private final VoteResultManager voteResultManager = new VoteResultManager();
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();
    private VotingTour votingTour;
    private List<UUID> participants;
    private int currentRound;
    /**
     * Inner box size per round, without walls. The round being voted on is read at key
     * currentRound - 1, and earlier rounds at smaller keys.
     */
    private final Map<Integer, Integer> roundBoxSizes; // ラウンドごとの箱サイズ
    /**
     * Participant count of each earlier round. It is used only to work out where along X the
     * current row starts.
     */
    private final Map<Integer, Integer> roundParticipantCounts;

    public VotingManager(JavaPlugin plugin, GameConfig config, Map<Integer, Integer> roundBoxSizes, Map<Integer, Integer> roundParticipantCounts) {
        this.plugin = plugin;
        this.config = config;
        this.roundBoxSizes = roundBoxSizes;
        this.roundParticipantCounts = roundParticipantCounts;
    }

    /**
     * Each player's vote for the box now shown, from 1 to 7. A later vote by the same player
     * replaces the earlier one, so each player adds at most one value to the box's total.
     */
    private final Map<UUID, Integer> votes = new HashMap<>();
    /** Points that each participant's box got while it was shown, by participant index. */
    private final Map<Integer, Integer> boxPoints = new HashMap<>();
    /**
     * The item at index i is worth i + 1 points, so red dye is 1 and purple dye is 7. The order
     * must match VOTE_LABEL_KEYS, whose entry at the same index names that score.
     */
    private static final Material[] VOTE_BLOCKS = {
        Material.RED_DYE, Material.ORANGE_DYE, Material.YELLOW_DYE,
        Material.LIME_DYE, Material.LIGHT_BLUE_DYE,
        Material.PINK_DYE, Material.PURPLE_DYE
    };
    private static final String[] VOTE_LABEL_KEYS = {
        "vote.label.hmm",
        "vote.label.good",
        "vote.label.cool",
        "vote.label.cute",
        "vote.label.lovely",
        "vote.label.stylish",
        "vote.label.great"
    };

    /**
     * True from startVotingPhase until 400 ticks after finishVoting.
     */
    private boolean isVotingPhase = false;

    /**
     * Keeps the participants list by reference. Its order sets the order of the boxes, and its
     * size sets how many boxes are shown.
     */
    public void startVotingPhase(List<UUID> participants, int currentRound) {
        this.participants = participants;
        this.currentRound = currentRound;
        this.isVotingPhase = true;
        World world = Bukkit.getWorlds().getFirst();
        // Without an entry for this round, the configured box size is used.
        int currentBoxSize = roundBoxSizes.getOrDefault(currentRound - 1, config.getBoxSize()); // 現在のラウンドのサイズを取得

        final int LEFT_PADDING = 1;   // 左余白を1ブロック
        final int RIGHT_PADDING = 1;  // 右余白を1ブロック
        final int WALL_BLOCKS = 2;    // 左右の壁を1ブロックずつ

        // Walls add two blocks and padding adds one block on each side. An inner size of 5 gives
        // boxSize 7 and gridWidth 9, which is the X distance between neighbouring boxes.
        int boxSize = currentBoxSize + WALL_BLOCKS;
        int gridWidth = boxSize + LEFT_PADDING + RIGHT_PADDING;
        Location origin = config.getOrigin();
        int originX = origin.getBlockX();
        int originZ = origin.getBlockZ();
        int baseY = config.getBuildHeight();

        // 以前のラウンドの幅合計から算出
        int offsetX = calculateOffsetX(participants.size());

        // 全員を最初の参加者の位置にテレポート
        if (!participants.isEmpty()) {
            UUID firstId = participants.getFirst();
            Player first = Bukkit.getPlayer(firstId);
            // Players are moved only if the first participant is online. The spot is the centre of
            // box 0, one block above build height, the same spot moveToNext picks right after.
            if (first != null) {
                double x = originX + offsetX + boxSize / 2.0;
                double y = baseY + 1;
                double z = originZ + boxSize / 2.0;
                Location loc = new Location(world, x, y, z);
                Bukkit.getOnlinePlayers().forEach(p -> {
                            p.teleport(loc);
                            p.setGameMode(GameMode.CREATIVE);
                        }
                );
            }
        }

        if (config.isVoteBlockDistributionEnabled()) {
            Bukkit.getOnlinePlayers().forEach(this::giveVoteItems);
        }

        // onPlayerInteract only sees events from here on.
        Bukkit.getPluginManager().registerEvents(this, plugin);

        votingTour = new VotingTour(participants, originX, originZ, baseY, offsetX, boxSize, gridWidth);

        // With index 0 this shows the first box, resets votingParticipants to everyone online and,
        // when enabled, hands the dyes out again.
        votingTour.moveToNext(); // 最初のフィールドにテレポート

        // First 400-tick timer. It does the same steps as scheduleNextVoting, but its index is
        // fixed at 0 because the tour has just begun.
        new BukkitRunnable() {
            final int thisIndex = 0; // 現在の参加者のインデックス
            @Override
            public void run() {
                // Acts only if the tour is still on the box this timer was scheduled for.
                if (votingTour.currentIndex == thisIndex) { // 一応確認
                    processUnvotedPlayers(); // 未投票プレイヤーを処理
                    // moveToNext fills the set again for the next box; after the last box it stays
                    // empty.
                    votingParticipants.clear(); // と、再構築が必要
                    votingTour.currentIndex++; // インデックスを進める
                    // With 3 participants, the index goes to 1, then 2, then 3, and 3 ends the
                    // tour.
                    if (votingTour.currentIndex < participants.size()) {
                        votingTour.moveToNext();
                        scheduleNextVoting();
                    } else {
                        votingTour.finishVoting();
                    }
                }
            }
        }.runTaskLater(plugin, 400L); // 20秒ごとに切り替え
    }

    /**
     * Sums the width of every earlier round's row of boxes, each with its own participant count.
     * With currentRound 3 and box size 5 for 4 participants in rounds 0 and 1: each grid is
     * 5+2+1+1 = 9 wide, each row 36, so the offset is 72. Rounds up to 1 give 0.
     */
    private int calculateOffsetX(int participantCount) {
        final int LEFT_PADDING = 1;   // 左余白を1ブロック
        final int RIGHT_PADDING = 1;  // 右余白を1ブロック
        final int WALL_BLOCKS = 2;    // 左右の壁を1ブロックずつ

        int offsetX = 0;
        // 現在のラウンドより前のラウンドの幅を累積
        for (int round = 0; round < currentRound - 1; round++) {
            int roundBoxSize = roundBoxSizes.getOrDefault(round, config.getBoxSize());
            int gridWidth = roundBoxSize + WALL_BLOCKS + LEFT_PADDING + RIGHT_PADDING;
            // A round with no recorded count uses participantCount, the size of the current round.
            offsetX += gridWidth * roundParticipantCounts.getOrDefault(round, participantCount);
        }
        return offsetX;
    }

    /**
     * Each timer captures the index shown when it was scheduled and schedules the next one. The
     * chain therefore runs once per participant, 400 ticks apart.
     */
    private void scheduleNextVoting() {
        new BukkitRunnable() {
            final int thisIndex = votingTour.currentIndex; // 現在の参加者のインデックス
            @Override
            public void run() {
                if (votingTour.currentIndex == thisIndex) { // 一応確認
                    processUnvotedPlayers(); // 未投票プレイヤーを処理
                    votingParticipants.clear(); //　そして、再構築が必要
                    votingTour.currentIndex++;
                    if (votingTour.currentIndex < participants.size()) {
                        votingTour.moveToNext();
                        scheduleNextVoting();
                    } else {
                        votingTour.finishVoting();
                    }
                }
            }
        }.runTaskLater(plugin, 400L);
    }

    /**
     * Turns a dye still carried by a player who has not voted into a vote, then stores the shown
     * box's total. It must run before currentIndex is advanced, because the total is stored under
     * currentIndex.
     */
    private void processUnvotedPlayers() {
        for (UUID uuid : votingParticipants) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                // The held item is checked first. Only if it is no vote dye is the whole inventory
                // searched, and the first matching slot wins.
                ItemStack held = player.getInventory().getItemInMainHand();
                // 手に持っているアイテムをチェック
                for (int i = 0; i < VOTE_BLOCKS.length; i++) {
                    if (held.getType() == VOTE_BLOCKS[i]) {
                        votes.put(player.getUniqueId(), i + 1);
                        voteResultManager.addVote(player.getUniqueId(), i + 1);
                        String text = messages.format(player, "vote.auto.handled", getVoteLabel(player, i));
                        player.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
                        // Clearing the inventory removes the remaining dyes, so they cannot be
                        // used again.
                        player.getInventory().clear(); // インベントリをクリア
                        break; // 最初に見つかったら終了
                    }
                }

                // 上だけで見つからない場合はインベントリ全体をチェック
                if (!votes.containsKey(player.getUniqueId())) {
                    for (ItemStack item : player.getInventory().getContents()) {
                        if (item != null) {
                            for (int i = 0; i < VOTE_BLOCKS.length; i++) {
                                if (item.getType() == VOTE_BLOCKS[i]) {
                                    votes.put(player.getUniqueId(), i + 1);
                                    voteResultManager.addVote(player.getUniqueId(), i + 1);
                                    String text = messages.format(player, "vote.auto.handledInventory", getVoteLabel(player, i));
                                    player.sendMessage(Component.text(text).color(NamedTextColor.YELLOW));
                                    player.getInventory().clear(); // インベントリをクリア
                                    break; // 最初に見つかったら終了
                                }
                            }
                            // Stops scanning the remaining slots once a vote is recorded.
                            if (votes.containsKey(player.getUniqueId())) {
                                break; // すでに投票済みなら終了
                            }
                        }
                    }
                }
            }
        }
        // votes now holds each vote cast while this box was shown; their total is the box's score,
        // and the next box starts with none.
        boxPoints.put(votingTour.currentIndex, votes.values().stream().mapToInt(Integer::intValue).sum());
        votes.clear();
    }

    /**
     * Holds the row geometry fixed at the start of the phase, plus the index of the box now shown.
     * Only the outer class's timers advance currentIndex.
     */
    private class VotingTour {
        int currentIndex = 0;
        final List<UUID> participants;
        final int originX;
        final int originZ;
        final int baseY;
        final int offsetX;
        final int boxSize;
        final int gridWidth;

        public VotingTour(List<UUID> participants, int originX, int originZ, int baseY, int offsetX, int boxSize, int gridWidth) {
            this.participants = participants;
            this.originX = originX;
            this.originZ = originZ;
            this.baseY = baseY;
            this.offsetX = offsetX;
            this.boxSize = boxSize;
            this.gridWidth = gridWidth;
        }

        void moveToNext() {
            if (currentIndex < participants.size()) {
                UUID uid = participants.get(currentIndex);
                Player target = Bukkit.getPlayer(uid);
                // With originX 0, offsetX 72, gridWidth 9, boxSize 7 and index 2, x = 0 + 72 + 18
                // + 3.5 = 93.5. z is the box centre as well.
                double x = originX + offsetX + currentIndex * gridWidth + boxSize / 2.0;
                double y = baseY + 1;
                double z = originZ + boxSize / 2.0;
                Location loc = new Location(Bukkit.getWorlds().getFirst(), x, y, z);
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.teleport(loc);
                    p.setGameMode(GameMode.CREATIVE);
                    // If the box owner is offline, players are still teleported but get no name
                    // message.
                    if (target != null) {
                        p.sendMessage(Component.text(
                                        messages.format(p, "vote.nowEvaluating", target.getName()))
                                .color(NamedTextColor.AQUA));
                    }
                }
                // Everyone online now must vote on this box. onPlayerInteract removes those who
                // vote, and processUnvotedPlayers handles whoever is left.
                votingParticipants = Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getUniqueId)
                        .collect(Collectors.toSet());
                if (config.isVoteBlockDistributionEnabled()) {
                    Bukkit.getOnlinePlayers().forEach(VotingManager.this::giveVoteItems);
                }
            }
        }

        /**
         * Reached once, from the timer that advances the index past the last participant.
         */
        void finishVoting() {
            announceVoteResults(); // 投票結果

            if (config.isWinnerAnnouncementEnabled()) {
                int winnerIndex = findWinnerIndex(); // 勝者
                // 箱の中心を計算
                double x = originX + offsetX + winnerIndex * gridWidth + boxSize / 2.0;
                double y = baseY + 1;
                double z = originZ + boxSize / 2.0;
                Location winLoc = new Location(Bukkit.getWorlds().getFirst(), x, y, z);
                // 箱の最上部を見つけるためにy座標を下に調整
                while (winLoc.getBlock().getType() == Material.AIR && winLoc.getY() > 0) {
                    winLoc.subtract(0, 1, 0); // 下に移動
                }
                winLoc.add(0, 1, 0); // より確実にするために少し上に移動
                UUID winningId = participants.get(winnerIndex);
                Player winner = Bukkit.getPlayer(winningId);
                String winnerName = winner != null ? winner.getName() : "不明なプレイヤー";
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.teleport(winLoc);
                    String message = messages.format(p, "vote.winner.announcement", winnerName);
                    p.sendMessage(Component.text(message).color(NamedTextColor.GREEN));
                }
                launchFireworks(winLoc);
            }

            // onPlayerInteract keeps acting on dyes until this task clears the flag, while results
            // and the winner are shown.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                isVotingPhase = false;
                Bukkit.getOnlinePlayers().forEach(p ->
                        p.sendMessage(Component.text(messages.format(p, "game.finish")).color(NamedTextColor.GOLD)));
                Location endLoc = config.getEndLocation();
                // Without a configured end location, players stay where they are.
                if (endLoc != null) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.teleport(endLoc);
                        p.sendMessage(Component.text(messages.format(p, "game.teleport.end")).color(NamedTextColor.AQUA));
                    }
                }
            }, 400L); // 20秒後
        }

        private int findWinnerIndex() {
            // The box with the most points; on a tie the earliest one.
            int winner = 0;
            for (int i = 1; i < participants.size(); i++) {
                // Boxes with no entry in boxPoints count as 0. For example, points {0:10, 1:14,
                // 2:14} give index 1, because the tie at 14 keeps the earlier box.
                if (boxPoints.getOrDefault(i, 0) > boxPoints.getOrDefault(winner, 0)) winner = i;
            }
            return winner;
        }
    }

    /**
     * Players who still have to vote on the box now shown. It is emptied between boxes and
     * refilled by moveToNext.
     */
    private Set<UUID> votingParticipants = new HashSet<>();

    private Runnable onVotingFinish;

    /**
     * Clears the whole inventory first, then puts dye i into slot i, which fills the first seven
     * hotbar slots.
     */
    private void giveVoteItems(Player player) {
        player.getInventory().clear();
        for (int i = 0; i < VOTE_BLOCKS.length; i++) {
            ItemStack item = new ItemStack(VOTE_BLOCKS[i]);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(getVoteLabel(player, i));
            item.setItemMeta(meta);
            player.getInventory().setItem(i, item);
        }
        String text = messages.format(player, "vote.instructions");
        player.sendMessage(Component.text(text)
                .color(NamedTextColor.YELLOW));
    }

    /**
     * Any interaction with a vote dye in hand counts, whether left or right click. The event is
     * cancelled so the dye is not applied to the world.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!isVotingPhase) return;
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (item == null) return;
        for (int i = 0; i < VOTE_BLOCKS.length; i++) {
            if (item.getType() == VOTE_BLOCKS[i]) {
                votes.put(player.getUniqueId(), i + 1);
                voteResultManager.addVote(player.getUniqueId(), i + 1);
                String text = messages.format(player, "vote.submit", getVoteLabel(player, i));
                player.sendMessage(Component.text(
                                text
                        )
                        .color(NamedTextColor.GREEN));
                player.getInventory().clear();
                event.setCancelled(true);
                // Removing the player keeps processUnvotedPlayers from counting them a second time
                // for this box.
                votingParticipants.remove(player.getUniqueId());
                break;
            }
        }
    }

    /**
     * Counts come from voteResultManager, which is given every vote as it is cast, replaced ones
     * included, rather than from boxPoints. Each score from 1 to 7 gets a line even at zero, in
     * each player's own language.
     */
    private void announceVoteResults() {
        if (config.isVoteResultDisplayEnabled()) {
            Map<Integer, Integer> counts = voteResultManager.getVoteCounts();
            double avg = voteResultManager.getAverage();
            // 各プレイヤーに自分の言語で送信
            for (Player player : Bukkit.getOnlinePlayers()) {
                StringBuilder sb = new StringBuilder();
                sb.append(messages.format(player, "vote.results.header")).append("\n");
                for (int i = 1; i <= VOTE_LABEL_KEYS.length; i++) {
                    int count = counts.getOrDefault(i, 0);
                    sb.append(
                            messages.format(player, "vote.results.entry", getVoteLabel(player, i - 1), count)
                    ).append("\n");
                }
                if (config.isAverageDisplayEnabled()) {
                    // The average is printed with two decimal places.
                    sb.append(messages.format(player, "vote.results.average", String.format("%.2f", avg)));
                }
                player.sendMessage(Component.text(sb.toString()));
            }
        }
    }

    private void launchFireworks(Location loc) {
        // Launches five rockets at 0, 4, 8, 12 and 16 ticks, all at the same spot, each with the
        // same red, blue and green ball burst at power 1.
        for (int i = 0; i < 5; i++) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                Firework fw = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK_ROCKET);
                FireworkMeta meta = fw.getFireworkMeta();
                meta.addEffect(FireworkEffect.builder()
                        .withColor(Color.RED, Color.BLUE, Color.GREEN)
                        .with(FireworkEffect.Type.BALL)
                        .build());
                meta.setPower(1);
                fw.setFireworkMeta(meta);
            }, i * 4L); // 4チック（200ミリ秒）ごとに
        }
    }

    /**
     * An index outside the seven labels gives an empty label. A null player gets the text in the
     * default language.
     */
    private String getVoteLabel(Player player, int index) {
        if (index < 0 || index >= VOTE_LABEL_KEYS.length) return "";
        return player == null
                ? messages.formatDefault(VOTE_LABEL_KEYS[index])
                : messages.format(player, VOTE_LABEL_KEYS[index]);
    }
}
