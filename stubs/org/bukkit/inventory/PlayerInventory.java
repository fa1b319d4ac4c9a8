// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.inventory;

import java.util.Arrays;

/** 36 storage slots and 4 armour slots. */
public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    /** Null empties the armour. */
    public void setArmorContents(ItemStack[] items) {
        Arrays.fill(armor, null);
        if (items != null) System.arraycopy(items, 0, armor, 0, Math.min(items.length, 4));
    }

    @Override public void clear() {
        super.clear();
        setArmorContents(null);
    }
}
