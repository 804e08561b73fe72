package net.sydavan.builderPractice.listener;

import net.sydavan.builderPractice.manager.GameStartManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Shows the running round's boss bar to players who join during it.
 */
public class GameJoinListener implements Listener {
    private final GameStartManager gameManager;

    public GameJoinListener(GameStartManager gameManager) {
        this.gameManager = gameManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        gameManager.addPlayerToBossBar(event.getPlayer());
    }
}
