/*
 * Bootstraps the plugin by building the storage, config, message, arena, stats and game managers,
 * wiring the /sumo command and the player listener, and hooking PlaceholderAPI one tick later. A
 * repeating task then keeps each world that holds an arena's first spawn, second spawn or waiting
 * lobby free of non-player entities and locked at midday with clear weather. Other classes reach
 * the managers through the static instance and the getters.
 */
package dev.sumo;

import dev.sumo.commands.SumoCommand;
import dev.sumo.game.Arena;
import dev.sumo.listeners.PlayerListener;
import dev.sumo.managers.ArenaManager;
import dev.sumo.managers.GameManager;
import dev.sumo.managers.StatsManager;
import dev.sumo.placeholders.SumoPlaceholder;
import dev.sumo.storage.ConfigManager;
import dev.sumo.storage.JsonStorage;
import dev.sumo.storage.MessageManager;
import dev.sumo.utils.UpdateChecker;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SumoPlugin extends JavaPlugin {

    private static SumoPlugin instance;
    private JsonStorage jsonStorage;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private ArenaManager arenaManager;
    private GameManager gameManager;
    private StatsManager statsManager;

    @Override
    public void onEnable() {
        // Set before any manager is built so code run from their constructors can already use
        // getInstance().
        instance = this;

        // Create data folder
        getDataFolder().mkdirs();

        // Init managers
        this.jsonStorage = new JsonStorage(this);
        this.configManager = new ConfigManager(this);
        this.messageManager = new MessageManager(this);
        // The arena and stats managers share the single JsonStorage created just above, so both
        // persist through the same storage object.
        this.arenaManager = new ArenaManager(this, jsonStorage);
        this.statsManager = new StatsManager(this, jsonStorage);
        this.gameManager = new GameManager(this);

        // Register command
        SumoCommand sumoCommand = new SumoCommand(this);
        // getCommand returns null when "sumo" is not declared in the plugin descriptor, so that
        // declaration is required for enabling to succeed.
        getCommand("sumo").setExecutor(sumoCommand);

        // Register listeners
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        // PlaceholderAPI hook, delayed by one tick
        getServer().getScheduler().runTaskLater(this, () -> {
            // Running on the first tick instead of during enable lets the lookup see
            // PlaceholderAPI even when it is enabled after this plugin; when it is absent,
            // placeholders are simply not registered.
            if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                new SumoPlaceholder(this).register();
                getLogger().info("[SumoPlugin] PlaceholderAPI hooked successfully!");
            }
        }, 1L);

        // Constant entity clearing + time lock in arenas
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs every 100 ticks (about five seconds at 20 ticks per second) after an
                // initial 100-tick delay; worlds come only from spawn 1, spawn 2 and the waiting
                // lobby, skipping any that are unset or have no world.
                for (Arena arena : arenaManager.getAllArenas()) {
                    // A set, so an arena whose spawns and lobby share one world clears and
                    // configures that world once per pass; a world shared by several arenas is
                    // still handled once per arena.
                    java.util.Set<org.bukkit.World> worlds = new java.util.HashSet<>();
                    if (arena.getSpawn1() != null && arena.getSpawn1().getWorld() != null) {
                        worlds.add(arena.getSpawn1().getWorld());
                    }
                    if (arena.getSpawn2() != null && arena.getSpawn2().getWorld() != null) {
                        worlds.add(arena.getSpawn2().getWorld());
                    }
                    if (arena.getWaitingLobby() != null && arena.getWaitingLobby().getWorld() != null) {
                        worlds.add(arena.getWaitingLobby().getWorld());
                    }
                    for (org.bukkit.World w : worlds) {
                        for (org.bukkit.entity.Entity e : w.getEntities()) {
                            // Players are kept; everything else, including dropped items and
                            // projectiles, is deleted, not just mobs.
                            if (!(e instanceof org.bukkit.entity.Player)) {
                                e.remove();
                            }
                        }
                        // Force midday & clear weather
                        w.setTime(6000);
                        w.setStorm(false);
                        w.setThundering(false);
                        // Stretching the weather duration to the maximum and disabling both cycles
                        // keeps time and sky from drifting between passes, while the task rewrites
                        // them every five seconds anyway.
                        w.setWeatherDuration(Integer.MAX_VALUE);
                        w.setGameRule(org.bukkit.GameRule.DO_DAYLIGHT_CYCLE, false);
                        w.setGameRule(org.bukkit.GameRule.DO_WEATHER_CYCLE, false);
                    }
                }
            }
        }.runTaskTimer(this, 100L, 100L);

        // Update checker
        if (configManager.isCheckUpdates()) {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkAsync();
            getServer().getPluginManager().registerEvents(updateChecker, this);
        }

        getLogger().info("SumoPlugin v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // gameManager stays null if onEnable failed before it was built, so the check avoids a
        // NullPointerException on shutdown; stopping games here ends matches still running when
        // the server stops or reloads.
        if (gameManager != null) {
            gameManager.stopAllGames();
        }
        getLogger().info("SumoPlugin disabled.");
    }

    /**
     * Null until onEnable runs.
     */
    public static SumoPlugin getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public MessageManager getMessageManager() { return messageManager; }
    public ArenaManager getArenaManager() { return arenaManager; }
    public GameManager getGameManager() { return gameManager; }
    public StatsManager getStatsManager() { return statsManager; }
}
