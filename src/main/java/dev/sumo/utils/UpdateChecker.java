/*
 * Fetches the project's version list from the Modrinth API on an async scheduler thread, pulls the
 * first version_number value out of the raw JSON, and records it when it differs from the running
 * plugin version. The two volatile fields carry that result from the async task to the main
 * thread. There onPlayerJoin reads them to message operators or holders of sumoplugin.admin about
 * two seconds after they join. Until checkAsync has stored a differing version, joins send
 * nothing.
 */
package dev.sumo.utils;

import dev.sumo.SumoPlugin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Checks for plugin updates on Modrinth asynchronously.
 * If an update is found, notifies any admin who joins the server.
 */
public class UpdateChecker implements Listener {

    private static final String PROJECT_ID   = "YOUR_PROJECT_ID";
    /**
     * The API base can be overridden with the sumo.update-api system property, read once when the
     * class loads.
     */
    private static final String API_URL      = System.getProperty("sumo.update-api", "https://api.modrinth.com") + "/v2/project/" + PROJECT_ID + "/version";
    private static final String DOWNLOAD_URL = "https://modrinth.com/plugin/" + PROJECT_ID;

    private final SumoPlugin plugin;
    /**
     * volatile because checkAsync writes these on an async thread while join handlers read them on
     * the main thread.
     */
    private volatile String latestVersion = null;
    private volatile boolean updateAvailable = false;

    public UpdateChecker(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    /** Runs async so it never blocks the main thread. */
    public void checkAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String current = plugin.getDescription().getVersion();
            String latest  = fetchLatestVersion();

            if (latest == null) {
                plugin.getLogger().warning("[UpdateChecker] Could not reach Modrinth to check for updates.");
                return;
            }

            latestVersion = latest;
            // Any textual difference, ignoring case, counts as an update; versions are not
            // compared by order.
            if (!latest.equalsIgnoreCase(current)) {
                updateAvailable = true;
                plugin.getLogger().warning("[UpdateChecker] There is a new update (version: " + latest
                        + "), you have " + current + ". Download it here: " + DOWNLOAD_URL);
            } else {
                plugin.getLogger().info("[UpdateChecker] Plugin is up to date (" + current + ").");
            }
        });
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // The config flag gates only the join notice; checkAsync fetches regardless of it.
        if (!plugin.getConfigManager().isCheckUpdates()) return;
        if (!updateAvailable || latestVersion == null) return;
        Player player = e.getPlayer();
        if (!player.isOp() && !player.hasPermission("sumoplugin.admin")) return;

        String current = plugin.getDescription().getVersion();
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the 40-tick delay.
            if (!player.isOnline()) return;
            player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[SumoPlugin] " +
                    ChatColor.YELLOW + "There is a new update " +
                    ChatColor.WHITE  + "(version: " + latestVersion + ")" +
                    ChatColor.YELLOW + ", you have " +
                    ChatColor.WHITE  + current +
                    ChatColor.YELLOW + ".");
            player.sendMessage(ChatColor.YELLOW + "Download it here: " +
                    ChatColor.AQUA + DOWNLOAD_URL);
        }, 40L); // ~2 seconds after join
    }

    // ─── Internal ────────────────────────────────────────────────────────────

    private String fetchLatestVersion() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(API_URL).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "SumoPlugin/" + plugin.getDescription().getVersion());
            // Each limit is 5000 ms, bounding how long the async task can block on connecting and
            // on reading.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // A status other than 200, and below any exception, becomes null, which checkAsync
            // logs as unreachable.
            if (conn.getResponseCode() != 200) return null;

            try (InputStream in = conn.getInputStream();
                 Scanner sc = new Scanner(in)) {
                // \A matches only at the start of input, so the scanner returns the whole body as
                // one token; an empty body makes next throw and ends in the null catch.
                String json = sc.useDelimiter("\\A").next();
                // Takes the first occurrence, with no whitespace allowed after the colon; for
                // "version_number":"2.1" start points just past the opening quote and end at the
                // next quote, giving 2.1.
                int idx = json.indexOf("\"version_number\":\"");
                if (idx < 0) return null;
                int start = idx + "\"version_number\":\"".length();
                int end   = json.indexOf("\"", start);
                return end < 0 ? null : json.substring(start, end);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
