//Part of the stand-in for the Paper server API (see README.md): a player's window has closed.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent {
    private final HumanEntity player;
    private final Inventory inventory;

    /**
     * @param player who closed the window
     * @param inventory the closed window
     */
    public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    /**
     * @return who closed the window
     */
    public HumanEntity getPlayer() {
        return player;
    }

    /**
     * @return the closed window
     */
    public Inventory getInventory() {
        return inventory;
    }
}
