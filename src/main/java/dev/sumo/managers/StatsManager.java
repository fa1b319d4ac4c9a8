/*
 * Keeps a {wins, losses} pair per player UUID, loaded from JsonStorage at construction, and saves
 * the whole map back after every single increment.
 */
package dev.sumo.managers;

import dev.sumo.SumoPlugin;
import dev.sumo.storage.JsonStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks player wins/losses for leaderboard and placeholder purposes.
 */
public class StatsManager {

    private final JsonStorage storage;
    // uuid -> [wins, losses]
    private final Map<UUID, int[]> stats = new HashMap<>();

    public StatsManager(SumoPlugin plugin, JsonStorage storage) {
        this.storage = storage;
        stats.putAll(storage.loadStats());
    }

    public void addWin(UUID uuid) {
        // An unknown player first gets {0, 0}, so a first win turns it into {1, 0}.
        stats.computeIfAbsent(uuid, k -> new int[]{0, 0})[0]++;
        storage.saveStats(stats);
    }

    public void addLoss(UUID uuid) {
        stats.computeIfAbsent(uuid, k -> new int[]{0, 0})[1]++;
        storage.saveStats(stats);
    }

    /**
     * getOrDefault hands back a throwaway zero array for unknown players without adding them to
     * the map.
     */
    public int getWins(UUID uuid)   { return stats.getOrDefault(uuid, new int[]{0,0})[0]; }
    public int getLosses(UUID uuid) { return stats.getOrDefault(uuid, new int[]{0,0})[1]; }

    /** Returns a copy of all win counts — used by the leaderboard. */
    public Map<UUID, Integer> getAllWins() {
        // Snapshot of wins only; later increments do not change the returned map.
        Map<UUID, Integer> map = new HashMap<>();
        for (Map.Entry<UUID, int[]> e : stats.entrySet()) {
            map.put(e.getKey(), e.getValue()[0]);
        }
        return map;
    }
}
