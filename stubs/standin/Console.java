// Stand-in host console (stubs/): starts the stand-in server on a folder and runs the lines that
// ../shared/standin.md lists, as a server's users would. Not part of the plugin jar.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Objective;

/**
 * Reads lines from standard input, or from direct exec calls, and turns each into a call on the
 * server started on the folder: joining players, firing the events a client's actions would raise,
 * advancing ticks, and printing state. Each exec first waits for queued async tasks, then returns
 * only the lines printed for that line. A line that throws prints as "? line (exception)" instead
 * of stopping the run.
 */
public class Console {
    public final Server server;
    private boolean stopped;

    /** Starts the server on the folder and loads the plugin. */
    public Console(File folder) throws IOException {
        server = new Server(folder);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(new File(args.length > 0 ? args[0] : "target/server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!console.stopped && (line = in.readLine()) != null) console.exec(line);
        if (!console.stopped) console.exec("stop");
    }

    /** Runs one console line; returns what it printed. */
    public List<String> exec(String line) {
        int from = server.out.size();
        server.getScheduler().awaitAsync();
        String[] w = line.trim().split(" +");
        if (!w[0].isEmpty() && !w[0].startsWith("#")) {
            try {
                run(line.stripLeading(), w);
            } catch (RuntimeException e) {
                server.print("? " + line.trim() + " (" + e + ")");
            }
        }
        return new ArrayList<>(server.out.subList(from, server.out.size()));
    }

    private void run(String line, String[] w) {
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "give" -> {
                PlayerInventory inv = online(w[1]).getInventory();
                inv.setItem(Arrays.asList(inv.getContents()).indexOf(null), new ItemStack(Material.valueOf(w[2].toUpperCase())));
            }
            case "block" -> server.getWorld(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                    Integer.parseInt(w[4])).setType(Material.valueOf(w[5].toUpperCase()));
            case "spawn" -> {
                // Every creature appears at 0, 64, 0 of the named world, facing 0, 0, whereas a
                // real server spawns where the game places it.
                LivingEntity creature = new LivingEntity(w[2].toUpperCase(), new Location(server.getWorld(w[1]), 0, 64, 0, 0, 0));
                if (!report(new CreatureSpawnEvent(creature))) creature.moveTo(creature.getLocation());
            }
            case "tick" -> server.getScheduler().tick(Integer.parseInt(w[1]));
            case "papi" -> server.print(PlaceholderAPI.setPlaceholders(server.player(w[1]), line.split(" +", 3)[2]));
            case "show" -> show(server.player(w[1]));
            case "world" -> {
                World world = server.getWorld(w[1]);
                server.print("[world " + world.getName() + "] entities " + world.getEntities() + ", time " + world.time
                        + ", storm " + world.storm + ", thundering " + world.thundering + ", rules " + world.gameRules
                        + ", spawn monsters " + world.allowMonsters + " animals " + world.allowAnimals);
            }
            case "stop" -> {
                server.stop();
                stopped = true;
            }
            default -> act(line.substring(w[0].length()).stripLeading(), w);
        }
    }

    /** NAME's lines: a command, a completion, or something NAME does. */
    private void act(String rest, String[] w) {
        CommandSender sender = w[0].equals("console") ? server.console : online(w[0]);
        if (rest.startsWith("/")) {
            server.dispatch(sender, rest.substring(1));
            return;
        }
        if (w[1].equals("tab")) {
            String commandLine = rest.substring(rest.indexOf('/') + 1);
            server.print("[" + w[0] + " tab] " + String.join(", ", server.tabComplete(sender, commandLine)));
            return;
        }
        Player p = (Player) sender;
        switch (w[1]) {
            case "click" -> {
                Inventory clicked = p.openView == null ? null : w[2].equals("inv") ? p.getInventory() : p.openView.getTopInventory();
                int slot = Integer.parseInt(w[w.length - 1]);
                if (clicked == null || slot >= clicked.getSize()) throw new IllegalArgumentException("no such slot open");
                server.getPluginManager().callEvent(new InventoryClickEvent(p.openView, p, clicked, slot));
            }
            case "use" -> server.getPluginManager().callEvent(new PlayerInteractEvent(p, p.getInventory().getItem(Integer.parseInt(w[2]))));
            case "move" -> {
                Location from = p.getLocation();
                Location to = new Location(w.length > 5 ? server.getWorld(w[5]) : from.getWorld(), Double.parseDouble(w[2]),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch());
                PlayerMoveEvent move = new PlayerMoveEvent(p, from, to);
                server.getPluginManager().callEvent(move);
                if (!move.isCancelled()) p.moveTo(to);
            }
            // Hits and hurts always carry a damage of 1, unlike a real server, which derives
            // damage from weapon, armour and cause.
            case "hit" -> damage(new EntityDamageByEntityEvent(p, online(w[2]), 1));
            case "hurt" -> damage(new EntityDamageEvent(p, 1));
            case "hunger" -> report(new FoodLevelChangeEvent(p));
            case "drop" -> {
                // An allowed drop only empties the slot; no item entity reaches the world, as it
                // would on a real server.
                if (!report(new PlayerDropItemEvent(p))) p.getInventory().setItem(Integer.parseInt(w[2]), null);
            }
            case "break" -> report(new BlockBreakEvent(p));
            case "place" -> report(new BlockPlaceEvent(p));
            case "quit" -> server.quit(p);
            default -> throw new IllegalArgumentException("unknown line");
        }
    }

    private Player online(String name) {
        Player p = server.player(name);
        if (p == null || !p.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    /** Fires the event and prints cancelled or allowed; true when cancelled. */
    private boolean report(Event event) {
        server.getPluginManager().callEvent(event);
        server.print(event.isCancelled() ? "cancelled" : "allowed");
        return event.isCancelled();
    }

    private void damage(EntityDamageEvent event) {
        server.getPluginManager().callEvent(event);
        server.print(event.isCancelled() ? "cancelled" : "damage " + event.getDamage());
    }

    private void show(Player p) {
        String name = p.getName();
        server.print("[" + name + " at] " + p.getLocation() + (p.isOnline() ? "" : " (offline)"));
        server.print("[" + name + " inventory]");
        p.getInventory().print();
        ItemStack[] armour = p.getInventory().getArmorContents();
        for (int i = 0; i < armour.length; i++) {
            if (armour[i] != null) server.print("  armour " + i + ": " + armour[i]);
        }
        Objective sidebar = p.scoreboard == null ? null : p.scoreboard.getSidebar();
        if (sidebar != null) {
            server.print("[" + name + " sidebar] " + sidebar.getDisplayName());
            sidebar.lines().forEach(entry -> server.print("  " + entry));
        }
        if (p.openView != null) p.printScreen();
    }
}
