/*
 * Holds at most one SumoGame per arena, keyed by lower-cased arena name. A game is created lazily
 * on first request and removed when it reports its end through gameEnded. An arena without an
 * entry is reported as WAITING, and stopAllGames ends every game with a null argument before
 * emptying the map.
 */
package dev.sumo.managers;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;
import dev.sumo.game.GameState;
import dev.sumo.game.SumoGame;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Lifecycle-manages all SumoGame instances.
 */
public class GameManager {

    private final SumoPlugin plugin;
    private final Map<String, SumoGame> activeGames = new HashMap<>();

    public GameManager(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    public SumoGame getOrCreateGame(Arena arena) {
        // computeIfAbsent returns the existing game for that arena, so repeated requests share one
        // instance.
        return activeGames.computeIfAbsent(
                arena.getName().toLowerCase(),
                k -> new SumoGame(plugin, arena)
        );
    }

    public SumoGame getGameForPlayer(Player player) {
        // Linear scan over all games; returns null when the player is in none.
        for (SumoGame game : activeGames.values()) {
            if (game.hasPlayer(player)) return game;
        }
        return null;
    }

    public SumoGame getGameForArena(String arenaName) {
        return activeGames.get(arenaName.toLowerCase());
    }

    public GameState getArenaState(Arena arena) {
        SumoGame game = activeGames.get(arena.getName().toLowerCase());
        return game == null ? GameState.WAITING : game.getState();
    }

    public void gameEnded(Arena arena) {
        activeGames.remove(arena.getName().toLowerCase());
    }

    public void stopAllGames() {
        // A copy, because a game ending at once on disable removes itself from activeGames.
        for (SumoGame game : List.copyOf(activeGames.values())) {
            game.endGame(null);
        }
        // Drops any entry left over if a game did not remove itself while ending.
        activeGames.clear();
    }

    public Collection<SumoGame> getActiveGames() {
        return activeGames.values();
    }
}
