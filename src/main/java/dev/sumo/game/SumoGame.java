/*
 * Runs one arena's match from joining to reset. Players join while WAITING, and a full arena
 * starts a ten-second countdown (STARTING) that leads to RUNNING. During the run, checkFall marks
 * players as fallen and checkTeamElimination picks a winner or a draw, while a one-second timer
 * ends the match as a draw when time runs out. endGame switches to ENDING, hands out titles,
 * sounds and stats, then after a delay restores inventories, clears the player, team and fall
 * records and returns to WAITING. The players list, team map and fallen set are shared by all
 * these steps and by the scheduled tasks, which recheck the state before acting.
 */
package dev.sumo.game;

import dev.sumo.SumoPlugin;
import dev.sumo.storage.MessageManager;
import dev.sumo.utils.ScoreboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles the entire lifecycle of a single game in one arena.
 */
public class SumoGame {

    private final SumoPlugin plugin;
    private final Arena arena;

    /**
     * Ordered so that every team-0 player comes before every team-1 player, because startGame
     * hands out spawns by list index.
     */
    private final List<Player> players = new ArrayList<>();
    /**
     * Holds 0 or 1 per player; lookups fall back to -1, so a player with no entry belongs to
     * neither team.
     */
    private final Map<UUID, Integer> teamMap = new HashMap<>(); // uuid -> team index
    /**
     * Players who have fallen this round; an entry is kept when the player leaves and is cleared
     * only by startGame and the reset.
     */
    private final Set<UUID> fallenPlayers = new HashSet<>();

    /**
     * Filled on join and emptied entry by entry in restoreInventory, so each saved inventory is
     * handed back once.
     */
    private final Map<UUID, ItemStack[]> savedInventories = new HashMap<>();
    private final Map<UUID, ItemStack[]> savedArmor = new HashMap<>();

    private GameState state = GameState.WAITING;
    private BukkitTask countdownTask;
    private BukkitTask gameTask;
    /**
     * Seconds left in the round, counted down once per second by gameTask.
     */
    private int timeLeft = 120;

    public SumoGame(SumoPlugin plugin, Arena arena) {
        this.plugin = plugin;
        this.arena = arena;
    }

    // ─────────────────────────────────────────────
    // PLAYER MANAGEMENT
    // ─────────────────────────────────────────────

    public boolean addPlayer(Player player) {
        int max = arena.getMaxPlayers();
        // Joining is only possible before the countdown starts, so startCountdown can be reached
        // only once per round.
        if (players.size() >= max || state != GameState.WAITING) return false;

        // Save inventory
        savedInventories.put(player.getUniqueId(), player.getInventory().getContents().clone());
        savedArmor.put(player.getUniqueId(), player.getInventory().getArmorContents().clone());

        // Assign team
        int teamZero = getPlayersInTeam(0).size();
        // Team 0 takes joiners until it holds max/2 players, team 1 the rest, also after someone
        // left. Team 0 stays first in the list, so with max 4 it takes spawns 1–2 and team 1 3–4.
        int team = teamZero < max / 2 ? 0 : 1;
        teamMap.put(player.getUniqueId(), team);

        // Example with max 4: list [A(team 0), B(team 1)] and joiner C gets team 0 (1 < 2) and
        // index 1, giving [A, C, B]; a team-1 joiner is appended.
        players.add(team == 0 ? teamZero : players.size(), player);
        player.teleport(arena.getWaitingLobby());
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        // Slot 8 is the last hotbar slot, which the earlier clear() has just emptied.
        player.getInventory().setItem(8, makeLeaveItem());
        player.updateInventory();

        ScoreboardUtil.setWaitingScoreboard(player, players.size(), arena.getMaxPlayers(), plugin);

        broadcast(plugin.getMessageManager().get("player-joined", player.getName(),
                players.size() + "/" + max));

        // Only the join that makes the arena exactly full starts the countdown.
        if (players.size() == max) {
            startCountdown();
        }
        return true;
    }

    public void removePlayer(Player player) {
        if (!players.contains(player)) return;
        players.remove(player);
        teamMap.remove(player.getUniqueId());
        // Runs in every state, so a player who leaves mid-match gets their inventory back at once
        // rather than at the delayed reset.
        restoreInventory(player);
        ScoreboardUtil.removeScoreboard(player);
        teleportToLobby(player);

        // Leaving during the countdown cancels it and reopens the arena for joins; the refreshed
        // scoreboards show the lower player count.
        if (state == GameState.STARTING) {
            cancelCountdown();
            state = GameState.WAITING;
            for (Player p : players) {
                ScoreboardUtil.setWaitingScoreboard(p, players.size(), arena.getMaxPlayers(), plugin);
            }
            broadcast(plugin.getMessageManager().get("player-left-waiting", player.getName()));
        } else if (state == GameState.RUNNING) {
            // A leaver may have been the last standing member of their team, so the win check runs
            // as if they had fallen.
            checkTeamElimination();
        }
    }

    // ─────────────────────────────────────────────
    // COUNTDOWN  (10s)
    // ─────────────────────────────────────────────

    private void startCountdown() {
        state = GameState.STARTING;
        // A one-element array lets the anonymous task decrement the counter, since captured locals
        // must be effectively final.
        int[] cd = {10};

        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Guards against the arena dropping below full even though removePlayer also
                // cancels this task.
                if (players.size() < arena.getMaxPlayers()) {
                    cancel();
                    return;
                }
                if (cd[0] > 0) {
                    // Post-decrement shows 10 down to 1 on the first ten runs; the eleventh run
                    // sees 0 and starts the game, ten seconds after the first.
                    int shown = cd[0]--;
                    // Loops over a copy so that changes to players during the loop do not disturb
                    // it.
                    for (Player p : List.copyOf(players)) {
                        ScoreboardUtil.setStartingScoreboard(p, shown, plugin);
                        p.sendTitle(ChatColor.YELLOW + String.valueOf(shown), "", 0, 25, 5);
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING,
                                1f, shown <= 3 ? 1.4f : 0.8f);
                    }
                } else {
                    cancel();
                    MessageManager mm = plugin.getMessageManager();
                    for (Player p : List.copyOf(players)) {
                        p.sendTitle(mm.get("title-start"), mm.get("title-start-subtitle"), 0, 30, 10);
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);
                    }
                    startGame();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    private void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    // ─────────────────────────────────────────────
    // GAME START
    // ─────────────────────────────────────────────

    private void startGame() {
        // Rechecks the player count, since someone may have left between the final countdown tick
        // and this call.
        if (players.size() < arena.getMaxPlayers()) return;
        state = GameState.RUNNING;
        timeLeft = 120;
        fallenPlayers.clear();

        for (Player p : List.copyOf(players)) {
            // "2:00" matches the 120 seconds set just above.
            ScoreboardUtil.setRunningScoreboard(p, "2:00", plugin);
        }

        Location[] spawns = {
                arena.getSpawn1(), arena.getSpawn2(),
                arena.getSpawn3(), arena.getSpawn4()
        };
        // Player i goes to spawn i+1 in list order, team 0 first. A null spawn leaves that player
        // where they are.
        for (int i = 0; i < players.size(); i++) {
            // Only four spawns exist; index i follows the team-ordered list, so team 0 gets the
            // lower spawn numbers.
            if (spawns[i] != null) players.get(i).teleport(spawns[i]);
        }

        // Give the knockback sticks after a short delay
        final List<Player> snap = List.copyOf(players);
        new BukkitRunnable() {
            @Override public void run() {
                for (Player p : snap) {
                    // Skips anyone who went offline, left, or whose match already ended during the
                    // 30-tick (1.5 s) delay.
                    if (p.isOnline() && players.contains(p) && state == GameState.RUNNING) {
                        p.getInventory().clear();
                        p.getInventory().setArmorContents(null);
                        p.getInventory().setItem(0, makeKnockbackStick());
                        p.updateInventory();
                    }
                }
            }
        }.runTaskLater(plugin, 30L);

        gameTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops the timer once endGame or anything else moves the state away from RUNNING.
                if (state != GameState.RUNNING) { cancel(); return; }
                // Decrement before testing: the first run, one second in, shows 119 as "1:59", and
                // the run that reaches 0 ends the match as a draw.
                if (--timeLeft <= 0) {
                    cancel();
                    endGame(null);
                    return;
                }
                // Example: 75 seconds gives "1:15"; %02d pads 5 seconds to "0:05".
                String t = String.format("%d:%02d", timeLeft / 60, timeLeft % 60);
                for (Player p : List.copyOf(players)) {
                    ScoreboardUtil.setRunningScoreboard(p, t, plugin);
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    // ─────────────────────────────────────────────
    // FALL DETECTION
    // ─────────────────────────────────────────────

    public void checkFall(Player player) {
        if (state != GameState.RUNNING) return;
        if (!players.contains(player)) return;
        // Only a player's first fall in a round counts, so repeated calls for the same player do
        // nothing.
        if (fallenPlayers.contains(player.getUniqueId())) return;

        fallenPlayers.add(player.getUniqueId());
        checkTeamElimination();
    }

    private void checkTeamElimination() {
        // Solo arenas ignore teams: one survivor wins and none left means a draw.
        if (arena.getType() == Arena.Type.SOLO) {
            List<Player> alive = getAlivePlayers();
            if (alive.size() == 1) endGame(alive.get(0));
            else if (alive.isEmpty()) endGame(null);
        } else {
            List<Player> aliveA = getAlivePlayersInTeam(0);
            List<Player> aliveB = getAlivePlayersInTeam(1);
            if (aliveA.isEmpty() && aliveB.isEmpty()) endGame(null);
            else if (aliveA.isEmpty()) endGame(aliveB.get(0));
            else if (aliveB.isEmpty()) endGame(aliveA.get(0));
        }
    }

    private List<Player> getAlivePlayers() {
        List<Player> alive = new ArrayList<>(players);
        // Alive means still in players and not in fallenPlayers.
        alive.removeIf(p -> fallenPlayers.contains(p.getUniqueId()));
        return alive;
    }

    private List<Player> getAlivePlayersInTeam(int team) {
        List<Player> alive = new ArrayList<>();
        for (Player p : players) {
            if (teamMap.getOrDefault(p.getUniqueId(), -1) == team
                    && !fallenPlayers.contains(p.getUniqueId())) {
                alive.add(p);
            }
        }
        return alive;
    }

    private List<Player> getPlayersInTeam(int team) {
        List<Player> t = new ArrayList<>();
        for (Player p : players) {
            if (teamMap.getOrDefault(p.getUniqueId(), -1) == team) t.add(p);
        }
        return t;
    }

    // ─────────────────────────────────────────────
    // END GAME
    // ─────────────────────────────────────────────

    public void endGame(Player winner) {
        // The guard means that a second end request, from the timer or an elimination, does
        // nothing, except on disable: the pending restore can no longer run, so it is done now.
        if (state == GameState.ENDING) {
            if (!plugin.isEnabled()) List.copyOf(players).forEach(this::removePlayer);
            return;
        }
        state = GameState.ENDING;
        cancelCountdown();
        if (gameTask != null) { gameTask.cancel(); gameTask = null; }

        MessageManager mm = plugin.getMessageManager();
        if (winner == null) {
            for (Player p : List.copyOf(players)) {
                p.sendTitle(mm.get("title-draw"), mm.get("title-draw-subtitle"), 10, 60, 20);
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.6f);
            }
        } else {
            // A winner without a team entry is treated as team 0.
            int winTeam = teamMap.getOrDefault(winner.getUniqueId(), 0);
            List<Player> winners = getPlayersInTeam(winTeam);
            List<Player> losers = new ArrayList<>(players);
            // Losers start as every current player outside the winning team.
            losers.removeAll(winners);
            // also include fallen losers
            for (UUID uid : fallenPlayers) {
                Player p = Bukkit.getPlayer(uid);
                // Adds online players who fell and then left this game, so they still receive a
                // loss.
                if (p != null && !winners.contains(p) && !losers.contains(p)) losers.add(p);
            }

            for (Player p : winners) {
                p.sendTitle(mm.get("title-win"), mm.get("title-win-subtitle"), 10, 60, 20);
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
                // Each winner and each loser gets one stats entry per match.
                plugin.getStatsManager().addWin(p.getUniqueId());
            }
            for (Player p : losers) {
                p.sendTitle(mm.get("title-lose"), mm.get("title-lose-subtitle"), 10, 60, 20);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_DEATH, 1f, 0.8f);
                plugin.getStatsManager().addLoss(p.getUniqueId());
            }
        }

        // After a brief delay, restore everyone still in the game and return to waiting state
        final List<Player> snapshot = List.copyOf(players);
        BukkitRunnable restore = new BukkitRunnable() {
            @Override public void run() {
                for (Player p : snapshot) {
                    // Whoever left meanwhile was restored by removePlayer and may be in another game.
                    if (p.isOnline() && players.contains(p)) {
                        restoreInventory(p);
                        ScoreboardUtil.removeScoreboard(p);
                        teleportToLobby(p);
                    }
                }
                // Clears this game's records only after the restore loop, so the loop above still
                // sees who remained.
                players.clear();
                teamMap.clear();
                fallenPlayers.clear();
                state = GameState.WAITING;
                // Called last, once the game is back in WAITING.
                plugin.getGameManager().gameEnded(arena);
            }
        };
        // A disabled plugin can schedule nothing, so on disable everyone is restored at once.
        if (plugin.isEnabled()) restore.runTaskLater(plugin, 80L); // 4 seconds after endGame
        else restore.run();
    }

    // ─────────────────────────────────────────────
    // ITEMS
    // ─────────────────────────────────────────────

    private ItemStack makeLeaveItem() {
        ItemStack item = new ItemStack(Material.RED_BED);
        ItemMeta meta = item.getItemMeta();
        // The display name comes from the message file, so the item's label follows the configured
        // text.
        meta.setDisplayName(plugin.getMessageManager().get("item-leave-name"));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack makeKnockbackStick() {
        ItemStack stick = new ItemStack(Material.STICK);
        ItemMeta meta = stick.getItemMeta();
        meta.setDisplayName(plugin.getMessageManager().get("item-stick-name"));
        // The true argument lets the enchantment be added even outside its usual level limit.
        meta.addEnchant(Enchantment.KNOCKBACK, 1, true);
        stick.setItemMeta(meta);
        return stick;
    }

    // ─────────────────────────────────────────────
    // RESTORE INVENTORY
    // ─────────────────────────────────────────────

    private void restoreInventory(Player player) {
        // The inventory is cleared first, so a player with no saved entry is simply left with an
        // empty inventory.
        player.getInventory().clear();
        ItemStack[] inv = savedInventories.remove(player.getUniqueId());
        ItemStack[] armor = savedArmor.remove(player.getUniqueId());
        // Armor is set after contents, so the saved armor array decides the final armor slots.
        if (inv != null)   player.getInventory().setContents(inv);
        if (armor != null) player.getInventory().setArmorContents(armor);
        player.updateInventory();
    }

    private void teleportToLobby(Player player) {
        Location lobby = plugin.getArenaManager().getGeneralLobby();
        // Without a general lobby the player stays where they are.
        if (lobby != null) player.teleport(lobby);
    }

    private void broadcast(String msg) {
        // Reaches only the players in this game.
        for (Player p : players) p.sendMessage(msg);
    }

    // ─────────────────────────────────────────────
    // GETTERS
    // ─────────────────────────────────────────────

    public GameState getState()        { return state; }
    /**
     * Returns the internal list itself, so callers that change it change the game's roster and
     * team order.
     */
    public List<Player> getPlayers()   { return players; }
    public Arena getArena()            { return arena; }
    public boolean hasPlayer(Player p) { return players.contains(p); }
    /**
     * Counts as full at or above the arena's maximum, the same limit addPlayer uses to reject
     * joiners.
     */
    public boolean isFull()            { return players.size() >= arena.getMaxPlayers(); }
}
