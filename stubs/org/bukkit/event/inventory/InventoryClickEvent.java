// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the screen the player has open, or of their own inventory below it. */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, Inventory clicked, int slot) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.clicked = clicked;
        this.slot = slot;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
}
