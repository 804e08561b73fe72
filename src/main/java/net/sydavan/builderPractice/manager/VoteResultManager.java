/*
 * Holds at most one vote per voter, so a repeat vote replaces the earlier one. Each call computes
 * the average and the per-value tallies from the votes held at that moment.
 */
package net.sydavan.builderPractice.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VoteResultManager {
    private final Map<UUID, Integer> voteMap = new HashMap<>();

    public void addVote(UUID voter, int value) {
        voteMap.put(voter, value);
    }

    public Integer getVote(UUID voter) {
        return voteMap.get(voter);
    }

    public Map<UUID, Integer> getAllVotes() {
        return new HashMap<>(voteMap);
    }

    /**
     * Returns 0 when there are no votes. Votes 3, 4 and 4 give an average of 11/3 ≈ 3.67 and
     * counts {3=1, 4=2}.
     */
    public double getAverage() {
        if (voteMap.isEmpty()) return 0;
        int sum = voteMap.values().stream().mapToInt(i -> i).sum();
        return sum / (double) voteMap.size();
    }

    public Map<Integer, Integer> getVoteCounts() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int v : voteMap.values()) {
            counts.put(v, counts.getOrDefault(v, 0) + 1);
        }
        return counts;
    }

    public void clear() {
        voteMap.clear();
    }
}
