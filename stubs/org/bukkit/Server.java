// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * The server on a folder: worlds made on first use, players, the plugin that plugin.yml names with
 * its commands and permissions, and PlaceholderAPI beside it. What it prints goes to standard
 * output, colour codes taken out, and to out.
 */
public class Server {
    public final List<String> out = new ArrayList<>();
    /** Commands by name and alias. */
    public final Map<String, PluginCommand> commands = new HashMap<>();
    /** The permissions whose default in plugin.yml is true. */
    public final Set<String> defaultPermissions = new HashSet<>();
    public final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { print("[console] " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
        PlaceholderAPI.EXPANSIONS.clear();
        pluginManager.plugins.put("PlaceholderAPI", () -> "PlaceholderAPI");
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    public Player getPlayer(UUID id) {
        Player p = players.get(id);
        return p == null ? null : p.getPlayer();
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = players.get(id);
        return p != null ? p : new OfflinePlayer() {
            @Override public UUID getUniqueId() { return id; }
            @Override public String getName() { return null; }
            @Override public Player getPlayer() { return null; }
        };
    }

    /** A player who joined, online or not, by name; null if none did. */
    public Player player(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Loads the plugin that plugin.yml on the class path names, and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws IOException {
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("no plugin.yml on the class path");
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, p) -> {
            if (Boolean.TRUE.equals(p.get("default"))) defaultPermissions.add(name);
        });
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, c) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            Object aliases = c == null ? null : c.get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        try {
            plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
            pluginManager.plugins.put(plugin.getName(), plugin);
            plugin.setEnabled(true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            fail("Error occurred while enabling " + description.getName(), e);
        }
    }

    /** Disables the plugin and drops its tasks. */
    public void stop() {
        try {
            if (plugin != null) plugin.setEnabled(false);
        } catch (RuntimeException e) {
            fail("Error occurred while disabling " + plugin.getName(), e);
        }
        scheduler.cancelAll();
    }

    /** NAME joins at world 0.5 64 0.5. */
    public Player join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Location spawn = new Location(getWorld("world"), 0.5, 64, 0.5, 0, 0);
        Player p = players.computeIfAbsent(id, k -> new Player(name, k, spawn));
        p.op = op;
        p.online = true;
        p.moveTo(spawn);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        p.online = false;
        p.openView = null;
        p.remove();
    }

    /** Runs a command line (without the slash) as the sender. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            fail("Command /" + commandLine + " threw", e);
        }
    }

    /** The completions for the last word of a command line (without the slash); it may be empty. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void print(String line) {
        String plain = ChatColor.stripColor(line);
        out.add(plain);
        System.out.println(plain);
    }

    /** Logs what a plugin's code threw, as a server does, and goes on. */
    public void fail(String what, Throwable e) {
        print("[SEVERE] " + what + ": " + e);
        e.printStackTrace();
    }
}
