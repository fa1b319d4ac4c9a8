package dev.sumo.storage;

import dev.sumo.SumoPlugin;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads messages.yml from the plugin data folder and provides formatted messages.
 * All text is prefixable; placeholder {0}, {1}, ... are replaced in order.
 */
public class MessageManager {

    private final SumoPlugin plugin;
    private FileConfiguration cfg;

    public MessageManager(SumoPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            // Copies the bundled default only when the file is absent, so edits survive reloads.
            plugin.saveResource("messages.yml", false);
        }
        cfg = YamlConfiguration.loadConfiguration(file);
    }

    /** Returns a formatted message without prefix. */
    public String get(String path, Object... args) {
        // A missing key shows a marker naming the path instead of failing.
        String raw = cfg.getString(path, "&c[missing: " + path + "]");
        // Args go in before colouring, so & codes inside args are translated too. Example:
        // "Players: {0}" with 3 gives "Players: 3".
        raw = applyArgs(raw, args);
        return color(raw);
    }

    /** Returns a formatted message with prefix prepended. */
    public String prefixed(String path, Object... args) {
        return color(cfg.getString("prefix", "&8[&6Sumo&8] &r")) + get(path, args);
    }

    // Accessors for the coloured scoreboard title and lines
    public String sbTitle() {
        return color(cfg.getString("scoreboard.title", "&6&lSUMO"));
    }

    public String sbLine(String section, int lineIndex, String ip, Object... args) {
        String key = "scoreboard." + section + ".line" + lineIndex;
        // A missing line key yields an empty line.
        String raw = cfg.getString(key, "");
        // {ip} is replaced before the numbered args, so an arg containing "{ip}" stays as typed.
        raw = raw.replace("{ip}", ip);
        raw = applyArgs(raw, args);
        return color(raw);
    }

    public String guiTitle() {
        return color(cfg.getString("gui-title", "&3&lSumo"));
    }

    private String applyArgs(String s, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // Null args become empty; a placeholder with no matching arg stays literal, e.g. "{1}"
            // when only one arg is given.
            s = s.replace("{" + i + "}", args[i] == null ? "" : args[i].toString());
        }
        return s;
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
