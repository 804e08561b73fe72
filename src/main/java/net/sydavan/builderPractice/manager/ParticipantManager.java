/*
 * Keeps one status per player UUID. init() marks each online player not yet tracked as
 * participating and never overwrites a status, so statuses set with setStatus persist across
 * rounds. A player who is not tracked reads as not participating.
 */
package net.sydavan.builderPractice.manager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ParticipantManager {

    public enum Status {
        PARTICIPATING,
        SPECTATOR,
        NOT_PARTICIPATING
    }

    /**
     * Insertion order decides the participant order in GameStartManager, and with it each player's
     * box position in the row.
     */
    private final Map<UUID, Status> statuses = new LinkedHashMap<>();

    public ParticipantManager() {
    }

    public void init() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            statuses.putIfAbsent(p.getUniqueId(), Status.PARTICIPATING);
        }
    }

    public Map<UUID, Status> getStatuses() {
        return statuses;
    }

    public void setStatus(UUID id, Status status) {
        statuses.put(id, status);
    }

    public Status getStatus(UUID id) {
        return statuses.getOrDefault(id, Status.NOT_PARTICIPATING);
    }
}
