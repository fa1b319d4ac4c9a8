// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** A player; what they are sent is kept here (colour codes taken out) and printed. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<String> messages = new ArrayList<>(), titles = new ArrayList<>(), sounds = new ArrayList<>();
    public boolean op, online;
    public InventoryView openView;
    public Scoreboard scoreboard;

    public Player(String name, UUID uniqueId, Location location) {
        super("PLAYER", location);
        this.name = name;
        this.uniqueId = uniqueId;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uniqueId; }
    @Override public Player getPlayer() { return online ? this : null; }
    public boolean isOp() { return op; }
    public boolean isOnline() { return online; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Does nothing in this stub, unlike Bukkit, which resends the inventory to the client.
     */
    public void updateInventory() {}
    public void setScoreboard(Scoreboard board) { scoreboard = board; }

    /**
     * An op holds every permission here, while Bukkit withholds from ops a permission declared
     * with default false.
     */
    @Override public boolean hasPermission(String permission) {
        return op || Bukkit.getServer().defaultPermissions.contains(permission);
    }

    @Override public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(ChatColor.stripColor(title + " / " + subtitle));
        Bukkit.getServer().print("[" + name + " title] " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound.name());
        Bukkit.getServer().print("[" + name + " sound] " + sound);
    }

    /**
     * Unlike Bukkit, this stub fires no teleport event, so nothing can cancel the move, and it
     * always returns true.
     */
    public boolean teleport(Location to) {
        moveTo(to);
        Bukkit.getServer().print("[" + name + " teleported] " + to);
        return true;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        printScreen();
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        Bukkit.getServer().print("[" + name + " closed screen]");
    }

    /** Stand-in: prints the open screen's title, size and items. */
    public void printScreen() {
        Inventory top = openView.getTopInventory();
        Bukkit.getServer().print("[" + name + " screen] " + openView.getTitle() + " (" + top.getSize() + " slots)");
        top.print();
    }

    @Override public String toString() { return name; }
}
