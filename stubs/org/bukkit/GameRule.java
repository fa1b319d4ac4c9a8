// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE  = new GameRule<>("doDaylightCycle");
    public static final GameRule<Boolean> DO_WEATHER_CYCLE   = new GameRule<>("doWeatherCycle");
    public static final GameRule<Boolean> DO_MOB_SPAWNING    = new GameRule<>("doMobSpawning");
    public static final GameRule<Boolean> DO_PATROL_SPAWNING = new GameRule<>("doPatrolSpawning");
    public static final GameRule<Boolean> DO_TRADER_SPAWNING = new GameRule<>("doTraderSpawning");

    private final String name;

    private GameRule(String name) { this.name = name; }

    public String getName() { return name; }
}
