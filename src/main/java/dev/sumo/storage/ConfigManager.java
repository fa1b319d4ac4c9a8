package dev.sumo.storage;

import dev.sumo.SumoPlugin;

/**
 * Reads the plugin's settings from config.yml in the data folder, which is written from the
 * bundled default when absent.
 */
public class ConfigManager {

    private final SumoPlugin plugin;

    public ConfigManager(SumoPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    /** Reads config.yml from disk again. */
    public void reload() {
        plugin.reloadConfig();
    }

    public boolean isCheckUpdates() {
        return plugin.getConfig().getBoolean("check-updates", true);
    }

    /** "category" for the 1v1/2v2 choice; anything else lists every arena. */
    public String getGuiType() {
        return plugin.getConfig().getString("gui-type", "list");
    }

    public String getServerIp() {
        return plugin.getConfig().getString("server-ip", "");
    }

    /** Saved to config.yml at once. */
    public void setServerIp(String ip) {
        plugin.getConfig().set("server-ip", ip);
        plugin.saveConfig();
    }
}
