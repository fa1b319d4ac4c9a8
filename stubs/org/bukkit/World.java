// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** A world: its blocks (AIR where none was set), entities, time, weather and rules. */
public class World {
    private final String name;
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final Map<String, Object> gameRules = new TreeMap<>();
    public long time;
    public boolean storm, thundering, allowMonsters = true, allowAnimals = true;
    public int weatherDuration;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public List<Entity> getEntities() { return new ArrayList<>(entities); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public void setTime(long time) { this.time = time; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public void setWeatherDuration(int ticks) { this.weatherDuration = ticks; }

    public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) {
        this.allowMonsters = allowMonsters;
        this.allowAnimals = allowAnimals;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule.getName(), value);
        return true;
    }
}
