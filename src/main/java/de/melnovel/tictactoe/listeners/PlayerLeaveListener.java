package de.melnovel.tictactoe.listeners;

import de.melnovel.tictactoe.TicTacToe;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Listens to inventory-close events.
 * It removes the player from lists and variables if need.
 * Prevents player from getting stuck in such lists.
 */
public class PlayerLeaveListener implements Listener {
    /**
     * Listens to inventory-close events.
     * It removes the player from lists and variables if need.
     * Prevents player from getting stuck in such lists.
     *
     * @param event InventoryCloseEvent.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event){
        TicTacToe plugin = TicTacToe.getPlugin();
        //Remove the player from requested-players map
        plugin.requestPlayerMap.remove(event.getPlayer());
    }
}
