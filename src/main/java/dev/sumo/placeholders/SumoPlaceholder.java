/*
 * Answers PlaceholderAPI requests under the sumo identifier by matching the parameter text against
 * fixed keys and prefixes in a set order, ignoring case. Wins and losses come from StatsManager,
 * and game or arena state from GameManager and ArenaManager. The leaderboard forms rebuild a
 * descending list of all win counts on every request through getSortedWins and index it by a
 * 1-based position. Parameters that match nothing return null.
 */
package dev.sumo.placeholders;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;
import dev.sumo.game.GameState;
import dev.sumo.game.SumoGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion.
 *
 * Available placeholders:
 *
 *   %sumo_wins%                          → player's total wins
 *   %sumo_losses%                        → player's total losses
 *   %sumo_playing%                       → name of arena player is in, or "no"
 *   %sumo_arena_<name>_status%           → waiting / running / starting / ending
 *   %sumo_leaderboard_wins_1%            → "PlayerName (42)"
 *   %sumo_leaderboard_wins_2%            → "PlayerName (31)"
 *   %sumo_leaderboard_wins_1_name%       → "PlayerName"
 *   %sumo_leaderboard_wins_1_score%      → "42"
 */
public class SumoPlaceholder extends PlaceholderExpansion {

    private final SumoPlugin plugin;

    public SumoPlaceholder(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    @Override public @NotNull String getIdentifier() { return "sumo"; }
    @Override public @NotNull String getAuthor()     { return "Custom"; }
    @Override public @NotNull String getVersion()    { return plugin.getDescription().getVersion(); }
    /**
     * Returning true keeps the expansion registered across PlaceholderAPI reloads.
     */
    @Override public boolean persist()               { return true; }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {

        // ── %sumo_wins% ──
        if (params.equalsIgnoreCase("wins")) {
            if (player == null) return "0";
            return String.valueOf(plugin.getStatsManager().getWins(player.getUniqueId()));
        }

        // ── %sumo_losses% ──
        if (params.equalsIgnoreCase("losses")) {
            if (player == null) return "0";
            return String.valueOf(plugin.getStatsManager().getLosses(player.getUniqueId()));
        }

        // ── %sumo_playing% ──
        if (params.equalsIgnoreCase("playing")) {
            if (player == null) return "no";
            // Only an online player can be in a game, so offline players report no.
            Player online = player.getPlayer();
            if (online == null) return "no";
            SumoGame game = plugin.getGameManager().getGameForPlayer(online);
            // Returns the arena name as stored, not the lower-cased lookup key.
            return game != null ? game.getArena().getName() : "no";
        }

        // ── %sumo_arena_<name>_status% ──
        if (params.toLowerCase().startsWith("arena_")) {
            String stripped = params.substring("arena_".length());
            // For arena_Spleef_status the stripped text is Spleef_status and the arena name
            // becomes Spleef; arena_ keys without the _status suffix fall through and end at the
            // final null.
            if (stripped.toLowerCase().endsWith("_status")) {
                String arenaName = stripped.substring(0, stripped.length() - "_status".length());
                Arena arena = plugin.getArenaManager().getArena(arenaName);
                if (arena == null) return "arena not found";
                // An arena with no active game reads as waiting.
                GameState state = plugin.getGameManager().getArenaState(arena);
                return switch (state) {
                    case WAITING  -> "waiting";
                    case STARTING -> "starting";
                    case RUNNING  -> "running";
                    case ENDING   -> "ending";
                };
            }
        }

        // ── %sumo_leaderboard_wins_<position>_name% ──
        if (params.toLowerCase().startsWith("leaderboard_wins_") && params.toLowerCase().endsWith("_name")) {
            // strip prefix and suffix; where they overlap ("leaderboard_wins_name") middle is empty
            String middle = params.substring("leaderboard_wins_".length(),
                    Math.max("leaderboard_wins_".length(), params.length() - "_name".length()));
            // For leaderboard_wins_3_name the middle spans index 17 up to 23 - 5 = 18, giving 3;
            // text that is not a number returns N/A.
            int pos;
            try { pos = Integer.parseInt(middle); } catch (NumberFormatException e) { return "N/A"; }
            List<Map.Entry<UUID, Integer>> sorted = getSortedWins();
            // Position 1 reads index 0; zero, negative or past-the-end positions give N/A.
            if (pos < 1 || pos > sorted.size()) return "N/A";
            OfflinePlayer op = Bukkit.getOfflinePlayer(sorted.get(pos - 1).getKey());
            // Unlike the plain position form, a player with no known name yields N/A here instead
            // of a UUID prefix.
            return op.getName() != null ? op.getName() : "N/A";
        }

        // ── %sumo_leaderboard_wins_<position>_score% ──
        if (params.toLowerCase().startsWith("leaderboard_wins_") && params.toLowerCase().endsWith("_score")) {
            String middle = params.substring("leaderboard_wins_".length(),
                    Math.max("leaderboard_wins_".length(), params.length() - "_score".length()));
            int pos;
            // Same position parsing as the name form; the result is the raw win count.
            try { pos = Integer.parseInt(middle); } catch (NumberFormatException e) { return "N/A"; }
            List<Map.Entry<UUID, Integer>> sorted = getSortedWins();
            if (pos < 1 || pos > sorted.size()) return "N/A";
            return String.valueOf(sorted.get(pos - 1).getValue());
        }

        // ── %sumo_leaderboard_wins_<position>% ──
        if (params.toLowerCase().startsWith("leaderboard_wins_")) {
            // Reached only after the _name and _score checks fail, so everything after the prefix
            // must be a plain integer; leaderboard_wins_2_foo fails parsing and returns N/A.
            String numStr = params.substring("leaderboard_wins_".length());
            int pos;
            try { pos = Integer.parseInt(numStr); } catch (NumberFormatException e) { return "N/A"; }
            if (pos < 1) return "N/A";
            List<Map.Entry<UUID, Integer>> sorted = getSortedWins();
            if (pos > sorted.size()) return "N/A";
            UUID uuid = sorted.get(pos - 1).getKey();
            OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
            // Falls back to the first 8 characters of the UUID when the server has no name for
            // that player.
            String name = op.getName() != null ? op.getName() : uuid.toString().substring(0, 8);
            int wins = sorted.get(pos - 1).getValue();
            return name + " (" + wins + ")";
        }

        return null;
    }

    private List<Map.Entry<UUID, Integer>> getSortedWins() {
        List<Map.Entry<UUID, Integer>> list = new ArrayList<>(plugin.getStatsManager().getAllWins().entrySet());
        // Sorts by wins, highest first; List.sort is stable, so ties keep the iteration order of
        // getAllWins' HashMap, which HashMap does not define.
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        return list;
    }
}
