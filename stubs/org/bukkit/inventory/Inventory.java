// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Bukkit;

public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    public void clear() { Arrays.fill(items, null); }

    public void setContents(ItemStack[] contents) {
        clear();
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }

    /** Stand-in: prints "  SLOT: item" for each filled slot. */
    public void print() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) Bukkit.getServer().print("  " + i + ": " + items[i]);
        }
    }
}
