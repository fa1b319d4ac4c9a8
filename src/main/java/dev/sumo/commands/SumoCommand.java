/*
 * Handles /sumo and its tab completion. The first argument picks a branch: gui and stats serve
 * players, while arena, general and reload require sumoplugin.admin and edit arenas, the general
 * lobby or the server IP, or reload config and messages. Arena edits go through the ArenaManager
 * and are saved with saveAll right after each change; deleting an arena first empties and ends any
 * game running on it through the GameManager. Replies come from MessageManager keys with
 * arguments, except usage hints, which are literal strings.
 */
package dev.sumo.commands;

import dev.sumo.SumoPlugin;
import dev.sumo.game.Arena;
import dev.sumo.storage.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Only set as the command executor; Bukkit's PluginCommand falls back to an executor that is also
 * a TabCompleter, so onTabComplete is still used.
 */
public class SumoCommand implements CommandExecutor, TabCompleter {

    private final SumoPlugin plugin;

    public SumoCommand(SumoPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager mm = plugin.getMessageManager();
        // With no arguments the general help is shown; every path, errors included, returns true,
        // so Bukkit never prints the usage text from the plugin descriptor.
        if (args.length == 0) { sendHelp(sender, mm); return true; }

        // Subcommands match case-insensitively, and arrow cases do not fall through, so each
        // branch ends at its block and reaches the final return true.
        switch (args[0].toLowerCase()) {

            case "gui" -> {
                if (!(sender instanceof Player p)) { sender.sendMessage(mm.get("only-players")); return true; }
                // gui checks sumo.use, a different node from the sumoplugin.admin used by the
                // admin branches; stats below checks no permission at all.
                if (!p.hasPermission("sumo.use")) { sender.sendMessage(mm.get("no-permission")); return true; }
                dev.sumo.gui.SumoGUI.open(p, plugin);
            }

            case "stats" -> {
                if (!(sender instanceof Player p)) { sender.sendMessage(mm.get("only-players")); return true; }
                // Counts are read by UUID, so they follow the player across name changes.
                int wins = plugin.getStatsManager().getWins(p.getUniqueId());
                int losses = plugin.getStatsManager().getLosses(p.getUniqueId());
                p.sendMessage(mm.get("stats-header"));
                p.sendMessage(mm.get("stats-wins", wins));
                p.sendMessage(mm.get("stats-losses", losses));
            }

            case "arena" -> {
                // The admin check covers every arena subcommand, delete included, before the
                // action name is examined.
                if (!sender.hasPermission("sumoplugin.admin")) { sender.sendMessage(mm.get("no-permission")); return true; }
                if (args.length < 2) { sendArenaHelp(sender); return true; }

                switch (args[1].toLowerCase()) {
                    case "create" -> {
                        if (args.length < 3) { sender.sendMessage("Usage: /sumo arena create <name>"); return true; }
                        String name = args[2];
                        if (plugin.getArenaManager().getArena(name) != null) {
                            sender.sendMessage(mm.get("arena-already-exists", name)); return true;
                        }
                        plugin.getArenaManager().createArena(name);
                        sender.sendMessage(mm.get("arena-created", name));
                    }
                    case "setspawn" -> {
                        if (!(sender instanceof Player p)) { sender.sendMessage(mm.get("only-players")); return true; }
                        if (args.length < 4) { sender.sendMessage("Usage: /sumo arena setspawn <name> <1|2|3|4>"); return true; }
                        Arena arena = plugin.getArenaManager().getArena(args[2]);
                        if (arena == null) { sender.sendMessage(mm.get("arena-not-found")); return true; }
                        int num;
                        // Any non-integer, e.g. "one", reports the allowed values and changes
                        // nothing.
                        try { num = Integer.parseInt(args[3]); } catch (Exception e) { sender.sendMessage("Use 1, 2, 3 or 4."); return true; }
                        switch (num) {
                            case 1 -> arena.setSpawn1(p.getLocation());
                            case 2 -> arena.setSpawn2(p.getLocation());
                            case 3 -> arena.setSpawn3(p.getLocation());
                            case 4 -> arena.setSpawn4(p.getLocation());
                            // Integers outside 1..4, e.g. 5, return here before saveAll, so
                            // nothing is persisted and the world is left untouched.
                            default -> { sender.sendMessage("Only 1, 2, 3 or 4."); return true; }
                        }
                        // saveAll writes every arena, not only this one, so other in-memory arena
                        // changes are persisted too.
                        plugin.getArenaManager().saveAll();
                        sender.sendMessage(mm.get("spawn-set", num));

                        // Disable mob spawning and clear the world's non-player entities
                        org.bukkit.World arenaWorld = p.getWorld();
                        // The two false flags turn off monster and animal spawning; the game rules
                        // also stop patrols and wandering traders, so the cleared world stays
                        // empty.
                        arenaWorld.setSpawnFlags(false, false);
                        arenaWorld.setGameRule(org.bukkit.GameRule.DO_MOB_SPAWNING, false);
                        arenaWorld.setGameRule(org.bukkit.GameRule.DO_PATROL_SPAWNING, false);
                        arenaWorld.setGameRule(org.bukkit.GameRule.DO_TRADER_SPAWNING, false);
                        int removed = 0;
                        // Only players survive; items, armor stands and other non-living entities
                        // are removed and counted too, e.g. a report of 12 removed in the world
                        // named "world".
                        for (org.bukkit.entity.Entity e : arenaWorld.getEntities()) {
                            if (e instanceof Player) continue;
                            e.remove(); removed++;
                        }
                        sender.sendMessage(mm.get("world-mobs-cleared", arenaWorld.getName(), removed));
                    }
                    case "setlobby" -> {
                        if (!(sender instanceof Player p)) { sender.sendMessage(mm.get("only-players")); return true; }
                        if (args.length < 3) { sender.sendMessage("Usage: /sumo arena setlobby <name>"); return true; }
                        Arena arena = plugin.getArenaManager().getArena(args[2]);
                        if (arena == null) { sender.sendMessage(mm.get("arena-not-found")); return true; }
                        // The lobby is the sender's exact location, including facing direction.
                        arena.setWaitingLobby(p.getLocation());
                        plugin.getArenaManager().saveAll();
                        sender.sendMessage(mm.get("arena-lobby-set", arena.getName()));
                    }
                    case "settype" -> {
                        if (args.length < 4) { sender.sendMessage("Usage: /sumo arena settype <name> <1p|2p>"); return true; }
                        Arena arena = plugin.getArenaManager().getArena(args[2]);
                        if (arena == null) { sender.sendMessage(mm.get("arena-not-found")); return true; }
                        // "1p" or "solo" gives SOLO and "2p" or "duo" gives DUO, in any case;
                        // anything else yields null and is rejected below.
                        Arena.Type type = switch (args[3].toLowerCase()) {
                            case "1p", "solo" -> Arena.Type.SOLO;
                            case "2p", "duo"  -> Arena.Type.DUO;
                            default -> null;
                        };
                        if (type == null) { sender.sendMessage("Type must be 1p or 2p."); return true; }
                        arena.setType(type);
                        plugin.getArenaManager().saveAll();
                        // The confirmation echoes the typed word lowercased, so "/sumo arena
                        // settype x DUO" reports "duo" rather than the enum name.
                        sender.sendMessage(mm.get("arena-type-set", arena.getName(), args[3].toLowerCase()));
                    }
                    case "delete" -> {
                        if (args.length < 3) {
                            sender.sendMessage("Usage: /sumo arena delete <name>"); return true;
                        }
                        String name = args[2];
                        // The running game is looked up before checking that the arena exists, so
                        // a name with neither just falls through to the not-found message.
                        dev.sumo.game.SumoGame active = plugin.getGameManager().getGameForArena(name);
                        if (active != null) {
                            // Iterates over a copy so removePlayer may change the game's own
                            // player list without disturbing this loop.
                            for (Player pl : new ArrayList<>(active.getPlayers())) {
                                active.removePlayer(pl);
                            }
                            // Tells the GameManager the game is over before the arena itself is
                            // removed.
                            plugin.getGameManager().gameEnded(active.getArena());
                        }
                        // deleteArena's boolean picks the reply; false, e.g. for an unknown name,
                        // gives arena-not-found.
                        if (plugin.getArenaManager().deleteArena(name)) {
                            sender.sendMessage(mm.get("arena-deleted", name));
                        } else {
                            sender.sendMessage(mm.get("arena-not-found"));
                        }
                    }
                    default -> sendArenaHelp(sender);
                }
            }

            case "general" -> {
                if (!sender.hasPermission("sumoplugin.admin")) { sender.sendMessage(mm.get("no-permission")); return true; }
                if (args.length < 2) { sender.sendMessage("Usage: /sumo general <setlobby|setip>"); return true; }
                switch (args[1].toLowerCase()) {
                    case "setlobby" -> {
                        if (!(sender instanceof Player p)) { sender.sendMessage(mm.get("only-players")); return true; }
                        // Stored through the ArenaManager rather than the config, as one location
                        // shared by all arenas.
                        plugin.getArenaManager().setGeneralLobby(p.getLocation());
                        sender.sendMessage(mm.get("general-lobby-set"));
                    }
                    case "setip" -> {
                        if (args.length < 3) { sender.sendMessage("Usage: /sumo general setip <ip>"); return true; }
                        // The value is stored as typed, with no format check, so any string is
                        // accepted as the IP.
                        plugin.getConfigManager().setServerIp(args[2]);
                        sender.sendMessage(mm.get("server-ip-set", args[2]));
                    }
                    default -> sender.sendMessage("Usage: /sumo general <setlobby|setip>");
                }
            }

            case "reload" -> {
                if (!sender.hasPermission("sumoplugin.admin")) { sender.sendMessage(mm.get("no-permission")); return true; }
                // Only config and messages reload; arenas and stats keep their in-memory state.
                plugin.getConfigManager().reload();
                plugin.getMessageManager().reload();
                sender.sendMessage(plugin.getMessageManager().get("reload-done"));
            }

            default -> sendHelp(sender, mm);
        }
        return true;
    }

    private void sendHelp(CommandSender s, MessageManager mm) {
        // Reuses the stats header as the help title by replacing the word "Stats" with "Commands";
        // if the configured header lacks that word it is shown unchanged.
        s.sendMessage(mm.get("stats-header").replace("Stats", "Commands"));
        s.sendMessage("/sumo gui - Open arena selection");
        s.sendMessage("/sumo stats - View your stats");
        // Non-admins see only the two player commands.
        if (s.hasPermission("sumoplugin.admin")) {
            s.sendMessage("/sumo arena create <name>");
            s.sendMessage("/sumo arena setspawn <name> <1|2>");
            s.sendMessage("/sumo arena setlobby <name>");
            s.sendMessage("/sumo general setlobby");
            s.sendMessage("/sumo general setip <ip>");
            s.sendMessage("/sumo reload");
        }
    }

    private void sendArenaHelp(CommandSender s) {
        s.sendMessage("/sumo arena create <name>");
        s.sendMessage("/sumo arena setspawn <name> <1|2>");
        s.sendMessage("/sumo arena setlobby <name>");
        s.sendMessage("/sumo arena delete <name>");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions depend only on the argument position and the earlier words, not on the
        // partial text being typed.
        List<String> c = new ArrayList<>();
        if (args.length == 1) {
            c.addAll(List.of("gui", "stats"));
            // Admin branches are offered only to senders with sumoplugin.admin, matching the
            // checks in onCommand.
            if (sender.hasPermission("sumoplugin.admin"))
                c.addAll(List.of("arena", "general", "reload"));
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("arena"))
                c.addAll(List.of("create", "setspawn", "setlobby", "settype", "delete"));
            if (args[0].equalsIgnoreCase("general"))
                c.addAll(List.of("setlobby", "setip"));
        } else if (args.length == 3 && args[0].equalsIgnoreCase("arena")
                && (args[1].equalsIgnoreCase("setspawn") || args[1].equalsIgnoreCase("setlobby") || args[1].equalsIgnoreCase("delete"))) {
            // Arena names are suggested for setspawn, setlobby and delete; create and settype get
            // none at this position.
            plugin.getArenaManager().getAllArenas().forEach(a -> c.add(a.getName()));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("arena") 
                && args[1].equalsIgnoreCase("setspawn")) {
            // Matches the four spawn slots that setspawn accepts.
            c.addAll(List.of("1", "2", "3", "4"));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("arena") 
                && args[1].equalsIgnoreCase("settype")) {
            // Only the short forms are suggested, though "solo" and "duo" are accepted as well.
            c.addAll(List.of("1p", "2p"));
        }
        return c;
    }
}
