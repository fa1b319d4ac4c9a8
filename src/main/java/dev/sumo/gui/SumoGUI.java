/*
 * Builds the chest menus that players use to pick a sumo arena, in one of two modes chosen by the
 * configured GUI type: a single list of every fully set up arena, or a two-item category screen
 * that leads to a list filtered by arena type. open picks the mode, and openAll fills slots in
 * list order. getArenaFromSlot rebuilds the same filtered list so that a clicked slot index maps
 * back to the arena drawn there, which relies on getAllArenas returning arenas in the same order
 * on both calls. Every menu uses the same title, and click handling checks that title to recognize
 * these menus.
 */
package dev.sumo.gui;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;
import dev.sumo.game.GameState;
import dev.sumo.storage.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Opens a chest GUI listing all fully set up arenas for a player.
 *
 * Slot layout: each arena occupies one slot going left to right,
 * row by row (9 slots per row).
 *
 * Item shown per slot: WHITE_WOOL.
 * Lore describes type / state / players / max.
 */
public class SumoGUI {

    public static void open(Player player, SumoPlugin plugin) {
        if ("category".equalsIgnoreCase(plugin.getConfigManager().getGuiType())) {
            openCategory(player, plugin);
        } else {
            openAll(player, plugin, null);
        }
    }

    // ---- Category mode (2 items) ----

    public static void openCategory(Player player, SumoPlugin plugin) {
        // One row of 9 slots, with the two swords at slots 2 and 6. Clicks are told apart by item
        // material, not by slot, so these sword materials must not appear on any other item in
        // these menus.
        Inventory inv = Bukkit.createInventory(null, 9, plugin.getMessageManager().guiTitle());

        inv.setItem(2, makeCategoryItem(Material.WOODEN_SWORD,
                ChatColor.AQUA + "" + ChatColor.BOLD + "1v1 - Solo",
                List.of(ChatColor.GRAY + "Play a 1v1 sumo match"), plugin));
        inv.setItem(6, makeCategoryItem(Material.IRON_SWORD,
                ChatColor.GOLD + "" + ChatColor.BOLD + "2v2 - Duo",
                List.of(ChatColor.GRAY + "Play a 2v2 team sumo match"), plugin));

        player.openInventory(inv);
    }

    // ---- Arena listing ----

    public static void openAll(Player player, SumoPlugin plugin, Arena.Type typeFilter) {
        // This filter must stay identical to the one in getArenaFromSlot, or clicked slots will
        // resolve to the wrong arena.
        List<Arena> arenas = new ArrayList<>();
        for (Arena a : plugin.getArenaManager().getAllArenas()) {
            if (a.isFullySetup() && (typeFilter == null || a.getType() == typeFilter)) {
                arenas.add(a);
            }
        }

        boolean isCategory = "category".equalsIgnoreCase(plugin.getConfigManager().getGuiType());
        // Reserve last row for "Back" button when in category mode
        int size = isCategory ? Math.max(18, ((arenas.size() / 9) + 2) * 9) :
                Math.max(9, ((arenas.size() / 9) + 1) * 9);
        // The size is always a multiple of 9. For example, 10 arenas gives (10/9+1)*9 = 18 in list
        // mode and (10/9+2)*9 = 27 in category mode. Exactly 9 arenas also gives 18 in list mode,
        // because integer division adds a whole extra row. With no arenas the size is 9, or 18 in
        // category mode.
        Inventory inv = Bukkit.createInventory(null, size, plugin.getMessageManager().guiTitle());

        int slot = 0;
        for (Arena arena : arenas) {
            // The slot index equals the arena's index in the list; the click lookup depends on
            // this.
            inv.setItem(slot++, buildArenaItem(arena, plugin));
        }
        if (arenas.isEmpty()) {
            // Slot 4 is the middle of the first row. Click handling ignores BARRIER items, so this
            // placeholder does nothing when clicked.
            inv.setItem(4, makeNoArenasItem(plugin));
        }

        if (isCategory) {
            // size - 5 is the middle of the last row, for example slot 13 when the size is 18.
            // That row stays free of arenas because the size formula adds an extra row in category
            // mode.
            inv.setItem(size - 5, makeBackItem());
        }

        player.openInventory(inv);
    }

    private static ItemStack buildArenaItem(Arena arena, SumoPlugin plugin) {
        MessageManager mm = plugin.getMessageManager();
        var state = plugin.getGameManager().getArenaState(arena);
        // Every state other than the three listed, including ENDING, shows the ending label.
        String statusLabel = switch (state) {
            case WAITING -> mm.get("gui-arena-status-waiting");
            case STARTING -> mm.get("gui-arena-status-starting");
            case RUNNING -> mm.get("gui-arena-status-running");
            default -> mm.get("gui-arena-status-ending");
        };
        dev.sumo.game.SumoGame game = plugin.getGameManager().getGameForArena(arena.getName());
        // An arena with no game yet shows 0 players.
        int cur = (game != null) ? game.getPlayers().size() : 0;
        int max = arena.getMaxPlayers();

        String typeLabel = (arena.getType() == Arena.Type.DUO) ? ChatColor.GOLD + "2v2 Duo" : ChatColor.AQUA + "1v1 Solo";
        ItemStack item = new ItemStack(Material.WHITE_WOOL);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + arena.getName());
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Type: " + typeLabel);
        lore.add(mm.get("gui-arena-lore-status", statusLabel));
        lore.add(mm.get("gui-arena-lore-players", cur + "/" + max));
        lore.add("");
        // The join hint appears only in WAITING, which matches the only state in which a click can
        // join.
        lore.add(state == GameState.WAITING
                ? mm.get("gui-arena-lore-join")
                : mm.get("gui-arena-lore-busy"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack makeCategoryItem(Material mat, String name, List<String> lore, SumoPlugin plugin) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack makeNoArenasItem(SumoPlugin plugin) {
        MessageManager mm = plugin.getMessageManager();
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(mm.get("gui-no-arenas-name"));
        meta.setLore(List.of(mm.get("gui-no-arenas-lore")));
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack makeBackItem() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + "\u2190 Back");
        meta.setLore(List.of(ChatColor.GRAY + "Return to category selection"));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Given a clicked slot, resolve the Arena (or null).
     */
    public static Arena getArenaFromSlot(int slot, SumoPlugin plugin, Arena.Type typeFilter) {
        List<Arena> arenas = new ArrayList<>();
        for (Arena a : plugin.getArenaManager().getAllArenas()) {
            if (a.isFullySetup() && (typeFilter == null || a.getType() == typeFilter)) {
                arenas.add(a);
            }
        }
        // A slot past the end of the list, such as the back button or an empty slot, returns null.
        return slot < arenas.size() ? arenas.get(slot) : null;
    }

    public static String getGUITitle(SumoPlugin plugin) {
        return plugin.getMessageManager().guiTitle();
    }

    // GUI slot constants for category mode
    public static final int SLOT_SOLO_FILTER = -10;
    public static final int SLOT_DUO_FILTER = -11;
    public static final int SLOT_BACK = -12;
}
