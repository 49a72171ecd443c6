//Part of the stand-in for the Paper server API (see README.md): a player clicks in a window; a
//cancelled click leaves the item where it is.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final int slot;
    private boolean cancelled;

    /**
     * @param whoClicked who clicks
     * @param inventory the window open on their screen
     * @param clickedInventory the inventory the slot belongs to, or null for a click beside the window
     * @param slot the clicked slot
     */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, Inventory clickedInventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    /**
     * @return who clicks
     */
    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    /**
     * @return the window open on the clicker's screen
     */
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * @return the inventory the slot belongs to, or null for a click beside the window
     */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /**
     * @return the clicked slot
     */
    public int getSlot() {
        return slot;
    }

    /**
     * @return the item in the clicked slot, or null
     */
    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(slot);
    }

    /**
     * @param cancelled true to leave the item where it is
     */
    public void setCancelled(boolean cancelled) {
        // Only records the flag; nothing in this stub moves or keeps the item either way.
        this.cancelled = cancelled;
    }

    /**
     * @return whether a listener cancelled the click
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
