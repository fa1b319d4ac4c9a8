package dev.sumo.utils;

import dev.sumo.SumoPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Shows scoreboards that update lines from messages.yml.
 * Scoreboard titles and line templates are defined in messages.yml under
 * scoreboard.waiting, scoreboard.starting, scoreboard.running.
 */
public class ScoreboardUtil {

    /**
     * Template lines 3 to 0 are written with matching scores; the sidebar lists higher scores
     * first, so line3 sits at the top. Line 2 receives "count/max", e.g. "3/8".
     */
    public static void setWaitingScoreboard(Player player, int playerCount, int maxPlayers, SumoPlugin plugin) {
        String ip = plugin.getConfigManager().getServerIp();
        Objective obj = newBoard(player, plugin.getMessageManager().sbTitle());
        setLine(obj, plugin.getMessageManager().sbLine("waiting", 3, ip),                    3);
        setLine(obj, plugin.getMessageManager().sbLine("waiting", 2, ip, playerCount + "/" + maxPlayers), 2);
        setLine(obj, plugin.getMessageManager().sbLine("waiting", 1, ip),                    1);
        setLine(obj, plugin.getMessageManager().sbLine("waiting", 0, ip),                    0);
    }

    /**
     * Only line 2 gets an argument, the countdown as {0}.
     */
    public static void setStartingScoreboard(Player player, int countdown, SumoPlugin plugin) {
        String ip = plugin.getConfigManager().getServerIp();
        Objective obj = newBoard(player, plugin.getMessageManager().sbTitle());
        setLine(obj, plugin.getMessageManager().sbLine("starting", 3, ip),           3);
        setLine(obj, plugin.getMessageManager().sbLine("starting", 2, ip, countdown), 2);
        setLine(obj, plugin.getMessageManager().sbLine("starting", 1, ip),           1);
        setLine(obj, plugin.getMessageManager().sbLine("starting", 0, ip),           0);
    }

    /**
     * time is passed unformatted into line 2 as {0}.
     */
    public static void setRunningScoreboard(Player player, String time, SumoPlugin plugin) {
        String ip = plugin.getConfigManager().getServerIp();
        Objective obj = newBoard(player, plugin.getMessageManager().sbTitle());
        setLine(obj, plugin.getMessageManager().sbLine("running", 3, ip),        3);
        setLine(obj, plugin.getMessageManager().sbLine("running", 2, ip, time),  2);
        setLine(obj, plugin.getMessageManager().sbLine("running", 1, ip),        1);
        setLine(obj, plugin.getMessageManager().sbLine("running", 0, ip),        0);
    }

    /**
     * Puts the player back on the server's main scoreboard, dropping the per-player board.
     */
    public static void removeScoreboard(Player player) {
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    // ─── Internal ────────────────────────────────────────────────────────────

    private static Objective newBoard(Player player, String title) {
        // A fresh board on every call replaces the player's previous one, so the fixed objective
        // name "sumo" never clashes.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("sumo", Criteria.DUMMY, title);
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        player.setScoreboard(board);
        return obj;
    }

    /**
     * Sets a line on the scoreboard. The text is coloured with ChatColor codes
     * already applied by MessageManager.color().
     * We append a unique suffix so duplicate line content doesn't collide on
     * the scoreboard (Minecraft scoreboard strings must be unique).
     */
    private static void setLine(Objective obj, String text, int score) {
        // Make each line unique by appending invisible character variants
        String entry = text + ChatColor.values()[score % ChatColor.values().length];
        // Scores 0 to 3 each append a different ChatColor code, so two empty or identical
        // templates still give distinct entries; the entry string is what the sidebar displays.
        obj.getScore(entry).setScore(score);
    }
}
