/*
 * Keeps every arena in memory keyed by its lower-cased name, filled once from JsonStorage in the
 * constructor. The whole set, plus the shared general lobby, is written back through saveAll after
 * each create, delete or lobby change. Lookups ignore case because every read and write
 * lower-cases the name first, while each Arena keeps its name as given.
 */
package dev.sumo.managers;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;
import dev.sumo.storage.JsonStorage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * Manages loading, saving, and lifecycle of arenas.
 * All persistence is delegated to {@link JsonStorage}.
 */
public class ArenaManager {

    private final SumoPlugin plugin;
    private final JsonStorage storage;
    private final Map<String, Arena> arenas = new HashMap<>();
    private Location generalLobby;

    public ArenaManager(SumoPlugin plugin, JsonStorage storage) {
        this.plugin  = plugin;
        this.storage = storage;
        load();
    }

    // ─── Load ────────────────────────────────────────────────────────────────

    private void load() {
        for (JsonStorage.ArenaData data : storage.loadArenas()) {
            Arena arena = new Arena(data.name());
            // An unknown or null type string makes valueOf throw; the exception is swallowed, so
            // the arena keeps whatever type Arena starts with.
            try { arena.setType(Arena.Type.valueOf(data.type())); } catch (Exception ignored) {}

            arena.setSpawn1(data.spawn1());
            arena.setSpawn2(data.spawn2());
            arena.setSpawn3(data.spawn3());
            arena.setSpawn4(data.spawn4());
            arena.setWaitingLobby(data.lobby());

            arenas.put(data.name().toLowerCase(), arena);

            // Any stored record may carry the general lobby; the last non-null one read wins.
            if (data.generalLobby() != null) generalLobby = data.generalLobby();
        }
    }

    // ─── Persistence ─────────────────────────────────────────────────────────

    public void saveAll() {
        // Rewrites all arenas and the lobby in one call, so each change persists the full state
        // rather than a delta.
        storage.saveArenas(arenas.values(), generalLobby);
    }

    // ─── Arena CRUD ──────────────────────────────────────────────────────────

    public Arena createArena(String name) {
        Arena arena = new Arena(name);
        // put overwrites, so creating a name that already exists, in any case, discards the old
        // arena and its spawns before saving.
        arenas.put(name.toLowerCase(), arena);
        saveAll();
        return arena;
    }

    public Arena getArena(String name) {
        return arenas.get(name.toLowerCase());
    }

    public boolean deleteArena(String name) {
        if (arenas.remove(name.toLowerCase()) == null) return false;
        saveAll();
        return true;
    }

    /**
     * Live view of the map, not a copy, so later creates and deletes show up in it.
     */
    public Collection<Arena> getAllArenas() { return arenas.values(); }

    // ─── General Lobby ───────────────────────────────────────────────────────

    public Location getGeneralLobby() { return generalLobby; }

    public void setGeneralLobby(Location loc) {
        this.generalLobby = loc;
        saveAll();
    }
}
