/*
 * Routes clicks on the arena menu and enforces sumo rules for players who are in a game. Menu
 * clicks are recognized by the view title and then by the clicked item's material: a sword opens a
 * type-filtered list, the arrow returns to categories, and any other item is resolved by slot to
 * an arena that the player tries to join. openFilter remembers which type filter each player is
 * viewing, so the slot lookup rebuilds the same list that was drawn. For players in a game, falls
 * are checked on movement while RUNNING, player hits deal zero damage, other damage, hunger, drops
 * and block edits are cancelled, and quitting removes them from the game.
 */
package dev.sumo.listeners;

import dev.sumo.SumoPlugin;
import dev.sumo.game.GameState;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * All player-facing events that matter for sumo games.
 */
public class PlayerListener implements Listener {

    private final SumoPlugin plugin;

    /**
     * Set when a player clicks a category sword; cleared when they click the back arrow or pick an
     * arena.
     */
    private final java.util.Map<UUID, dev.sumo.game.Arena.Type> openFilter = new java.util.HashMap<>();

    public PlayerListener(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    // ------------------------------------------------------------------ GUI
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        // Any inventory with the same title is treated as this menu.
        if (!e.getView().getTitle().equals(dev.sumo.gui.SumoGUI.getGUITitle(plugin))) return;

        // The click is cancelled before any other check, so items can never be taken from the
        // menu, even when the click lands in the player's own inventory.
        e.setCancelled(true);
        // Clicks on the player's own inventory below the GUI do nothing more.
        if (e.getClickedInventory() != e.getView().getTopInventory()) return;

        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
        // BARRIER is the "no arenas" placeholder and has no action.
        if (e.getCurrentItem().getType() == Material.BARRIER) return;

        Material mat = e.getCurrentItem().getType();
        boolean isCategoryMode = "category".equalsIgnoreCase(plugin.getConfigManager().getGuiType());

        // Category mode: handle sword/arrow clicks
        if (mat == Material.WOODEN_SWORD) {
            openFilter.put(player.getUniqueId(), dev.sumo.game.Arena.Type.SOLO);
            dev.sumo.gui.SumoGUI.openAll(player, plugin, dev.sumo.game.Arena.Type.SOLO);
            return;
        }
        if (mat == Material.IRON_SWORD) {
            openFilter.put(player.getUniqueId(), dev.sumo.game.Arena.Type.DUO);
            dev.sumo.gui.SumoGUI.openAll(player, plugin, dev.sumo.game.Arena.Type.DUO);
            return;
        }
        if (mat == Material.ARROW) {
            openFilter.remove(player.getUniqueId());
            dev.sumo.gui.SumoGUI.openCategory(player, plugin);
            return;
        }

        // Resolve which arena was clicked
        dev.sumo.game.Arena.Type selectedType = isCategoryMode ? openFilter.get(player.getUniqueId()) : null;
        // In list mode the filter is null, which matches the unfiltered list that openAll drew.
        dev.sumo.game.Arena arena = dev.sumo.gui.SumoGUI.getArenaFromSlot(e.getSlot(), plugin, selectedType);
        if (arena == null) return;

        // Close inventory and attempt join
        player.closeInventory();
        openFilter.remove(player.getUniqueId());

        // A player already in a game is rejected before getOrCreateGame runs, so no game is
        // created for them.
        if (plugin.getGameManager().getGameForPlayer(player) != null) {
            player.sendMessage(plugin.getMessageManager().get("already-in-game"));
            return;
        }

        dev.sumo.game.SumoGame game = plugin.getGameManager().getOrCreateGame(arena);
        // The busy check comes before the full check, so a running game reports busy even when it
        // is full.
        if (game.getState() != GameState.WAITING) {
            player.sendMessage(plugin.getMessageManager().get("arena-busy"));
            return;
        }

        if (game.isFull()) {
            player.sendMessage(plugin.getMessageManager().get("arena-full"));
            return;
        }

        game.addPlayer(player);
    }

    // --------------------------------------------------------------- Bed leave
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // A held red bed is the leave item. Both branches cancel the interaction so the bed is
        // never placed. Leaving is refused in RUNNING and ENDING and allowed in every other state.
        if (e.getItem() != null && e.getItem().getType() == Material.RED_BED) {
            dev.sumo.game.SumoGame game = plugin.getGameManager().getGameForPlayer(player);
            if (game == null) return;
            if (game.getState() == GameState.RUNNING ||
                    game.getState() == GameState.ENDING) {
                e.setCancelled(true);
                player.sendMessage(plugin.getMessageManager().get("cant-leave-running"));
            } else {
                e.setCancelled(true);
                game.removePlayer(player);
                player.sendMessage(plugin.getMessageManager().get("left-arena"));
            }
        }
    }

    // --------------------------------------------------- Fall detection (move)
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerMove(PlayerMoveEvent e) {
        // Moves that stay inside the same block, such as turning the head, are skipped before any
        // game lookup.
        if (e.getFrom().getBlockY() == e.getTo().getBlockY() &&
                e.getFrom().getBlockX() == e.getTo().getBlockX() &&
                e.getFrom().getBlockZ() == e.getTo().getBlockZ()) return;

        Player player = e.getPlayer();
        dev.sumo.game.SumoGame game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null || game.getState() != GameState.RUNNING) return;

        // Check for kill-block (lava/water) or void fall
        Material feet = e.getTo().getBlock().getType();
        Material below = e.getTo().getBlock().getRelative(org.bukkit.block.BlockFace.DOWN).getType();

        double spawnY = game.getArena().getSpawn1().getY();
        boolean inWater = feet == Material.WATER || below == Material.WATER;
        boolean inLava = feet == Material.LAVA || below == Material.LAVA;
        // The limit is 5 blocks below spawn1's Y. For example, with spawn1 at Y 64.0, any position
        // below 59.0 counts as a fall.
        boolean tooLow = e.getTo().getY() < spawnY - 5;

        // checkFall decides what a fall means for the game; this handler only detects it.
        if (inWater || inLava || tooLow) {
            game.checkFall(player);
        }
    }

    // -------------------------------------------------- PvP damage (allow)
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDamage(EntityDamageEvent e) {
        // This runs for players in a game of any state, not only RUNNING.
        if (!(e.getEntity() instanceof Player player)) return;
        dev.sumo.game.SumoGame game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null) return;

        // Allow hits from other players
        if (e instanceof EntityDamageByEntityEvent pvp && pvp.getDamager() instanceof Player) {
            // Sumo: knockback only, no real damage
            e.setDamage(0);
        } else {
            // Cancel all other damage (fall damage, fire, mobs, etc.)
            e.setCancelled(true);
        }
    }

    // --------------------------------------------------- No hunger
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player player)) return;
        // Food changes are cancelled only for players who are in a game.
        if (plugin.getGameManager().getGameForPlayer(player) != null) {
            e.setCancelled(true);
        }
    }

    // --------------------------------------------------- No item drop
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        if (plugin.getGameManager().getGameForPlayer(e.getPlayer()) != null) {
            e.setCancelled(true);
        }
    }

    // --------------------------------------------------- Cleanup on quit
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Removing the player on quit means the game no longer counts them among its players.
        dev.sumo.game.SumoGame game = plugin.getGameManager().getGameForPlayer(e.getPlayer());
        if (game != null) {
            game.removePlayer(e.getPlayer());
        }
    }

    // --------------------------------------------------- Block break/place in game
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // Block breaking is cancelled for any player in a game, whatever its state.
        if (plugin.getGameManager().getGameForPlayer(e.getPlayer()) != null) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        // Block placing is cancelled the same way as breaking.
        if (plugin.getGameManager().getGameForPlayer(e.getPlayer()) != null) {
            e.setCancelled(true);
        }
    }

    // -------------------------------------------- Mob spawn prevention in arena worlds
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCreatureSpawn(CreatureSpawnEvent e) {
        // Every creature spawn, whatever its cause, is cancelled in any world that holds an arena
        // location. This applies whether or not a game is running and whether or not the arena is
        // fully set up.
        String worldName = e.getEntity().getWorld().getName();
        for (dev.sumo.game.Arena arena : plugin.getArenaManager().getAllArenas()) {
            if (matchesArenaWorld(arena, worldName)) {
                e.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Worlds are compared by name across spawn1, spawn2 and the waiting lobby, and any null
     * location or world is skipped.
     */
    private boolean matchesArenaWorld(dev.sumo.game.Arena arena, String worldName) {
        if (arena.getSpawn1() != null && arena.getSpawn1().getWorld() != null
                && arena.getSpawn1().getWorld().getName().equals(worldName)) return true;
        if (arena.getSpawn2() != null && arena.getSpawn2().getWorld() != null
                && arena.getSpawn2().getWorld().getName().equals(worldName)) return true;
        if (arena.getWaitingLobby() != null && arena.getWaitingLobby().getWorld() != null
                && arena.getWaitingLobby().getWorld().getName().equals(worldName)) return true;
        return false;
    }
}
