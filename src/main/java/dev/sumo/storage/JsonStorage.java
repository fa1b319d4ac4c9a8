/*
 * Stores arenas and per-player win/loss counts as pretty-printed JSON through one shared Gson
 * instance, whose LocationAdapter turns each Location into a flat object and back. saveArenas
 * flattens every Arena into an ArenaData record and loadArenas returns those records; loadStats
 * and saveStats move the uuid-to-counts map as a whole. Every load goes through read, which yields
 * null for a missing or unreadable file so that the public loaders can return empty results. Every
 * save goes through write, which replaces the file and only logs a failure.
 */
package dev.sumo.storage;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Keeps arenas in arenas.json and stats in stats.json, in the plugin data folder.
 * A location is stored as its world's name, x, y, z, yaw and pitch.
 */
public class JsonStorage {

    /** One stored arena; every entry carries the general lobby too. */
    public record ArenaData(String name, String type, Location spawn1, Location spawn2, Location spawn3,
                            Location spawn4, Location lobby, Location generalLobby) {}

    private final SumoPlugin plugin;
    /**
     * Registering the adapter makes every Location inside an ArenaData go through LocationAdapter,
     * not through Gson's field-by-field reflection.
     */
    private final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(Location.class, new LocationAdapter())
            .create();

    public JsonStorage(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Arenas ──────────────────────────────────────────────────────────────

    /** Empty when arenas.json is absent. */
    public List<ArenaData> loadArenas() {
        // The file holds a top-level JSON array, which is why it is read as ArenaData[]. Wrapping
        // the result with List.of makes it unmodifiable for callers.
        ArenaData[] data = read("arenas.json", ArenaData[].class);
        return data == null ? List.of() : List.of(data);
    }

    /**
     * The same generalLobby is copied into every record. With an empty collection the file becomes
     * an empty array, so the general lobby is not stored at all.
     */
    public void saveArenas(Collection<Arena> arenas, Location generalLobby) {
        List<ArenaData> data = new ArrayList<>();
        for (Arena a : arenas) {
            // The type is stored as its constant name, SOLO or DUO. Unset spawns are null, and
            // Gson leaves null fields out of the output unless serializeNulls is set.
            data.add(new ArenaData(a.getName(), a.getType().name(), a.getSpawn1(), a.getSpawn2(),
                    a.getSpawn3(), a.getSpawn4(), a.getWaitingLobby(), generalLobby));
        }
        // The whole file is rewritten on each save, so deleting an arena is saved by writing the
        // remaining ones.
        write("arenas.json", data);
    }

    // ─── Stats ───────────────────────────────────────────────────────────────

    /** uuid -> {wins, losses}; empty when stats.json is absent. */
    public Map<UUID, int[]> loadStats() {
        // The TypeToken keeps the generic types, so keys parse as UUIDs and values as int arrays.
        // For example, {"<uuid>": [3, 2]} loads as 3 wins and 2 losses.
        Map<UUID, int[]> stats = read("stats.json", new TypeToken<Map<UUID, int[]>>() {}.getType());
        // Both the map Gson builds and the fresh HashMap are mutable, so callers can update counts
        // in place.
        return stats == null ? new HashMap<>() : stats;
    }

    public void saveStats(Map<UUID, int[]> stats) {
        write("stats.json", stats);
    }

    // ─── Internal ────────────────────────────────────────────────────────────

    private <T> T read(String fileName, Type type) {
        File file = new File(plugin.getDataFolder(), fileName);
        // A missing file is the normal first-run case, so it returns null without logging.
        if (!file.exists()) return null;
        // Only I/O failures are caught here. Gson's parse exceptions are unchecked and are not
        // IOExceptions, so they reach the caller.
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            return gson.fromJson(in, type);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not read " + fileName + ": " + e.getMessage());
            // Returning null makes loadArenas and loadStats fall back to empty data, just as they
            // do for a missing file.
            return null;
        }
    }

    private void write(String fileName, Object data) {
        // newBufferedWriter creates the file or truncates an existing one, then writes UTF-8.
        // Try-with-resources flushes and closes it.
        try (Writer out = Files.newBufferedWriter(new File(plugin.getDataFolder(), fileName).toPath())) {
            gson.toJson(data, out);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + fileName + ": " + e.getMessage());
        }
    }

    private static class LocationAdapter implements JsonSerializer<Location>, JsonDeserializer<Location> {
        @Override
        public JsonElement serialize(Location loc, Type type, JsonSerializationContext ctx) {
            JsonObject o = new JsonObject();
            // The world is stored by name only, so a location resolves again only if a world with
            // that name exists when the file is read.
            o.addProperty("world", loc.getWorld().getName());
            o.addProperty("x", loc.getX());
            o.addProperty("y", loc.getY());
            o.addProperty("z", loc.getZ());
            o.addProperty("yaw", loc.getYaw());
            o.addProperty("pitch", loc.getPitch());
            return o;
        }

        @Override
        public Location deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            JsonObject o = json.getAsJsonObject();
            // Bukkit.getWorld returns null when no loaded world has that name, so such a location
            // comes back with a null world.
            return new Location(Bukkit.getWorld(o.get("world").getAsString()),
                    o.get("x").getAsDouble(), o.get("y").getAsDouble(), o.get("z").getAsDouble(),
                    o.get("yaw").getAsFloat(), o.get("pitch").getAsFloat());
        }
    }
}
