package de.melnovel.tictactoe.listeners;

import de.melnovel.tictactoe.TicTacToe;
import de.melnovel.tictactoe.objects.Game;
import de.melnovel.tictactoe.objects.Messenger;
import de.melnovel.tictactoe.objects.StatisticsSaver;
import de.melnovel.tictactoe.objects.WinScreen;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Listens to inventory-close events.
 * It decides who loses the game if there is any and prevents memory leaks.
 */
public class InventoryCloseListener implements Listener {
    /**
     * Listens to inventory-close events.
     * It decides who loses the game if there is any and prevents memory leaks.
     *
     * @param event InventoryCloseEvent.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event){
        TicTacToe plugin = TicTacToe.getPlugin();
        //Look up the game belonging to the closed inventory
        Integer eventInvHashCode = event.getInventory().hashCode();
        Game game = plugin.gamesMap.get(eventInvHashCode);
        Player actor = (Player) event.getPlayer();
        UUID actorUUID = actor.getUniqueId();
        StatisticsSaver statisticsSaver = new StatisticsSaver();
        if (game != null) {
            UUID opponentUuid = game.getOpponentUUID(actorUUID);
            Player opponent = Bukkit.getPlayer(opponentUuid);
            //Check if the game is still running
            Messenger messenger = new Messenger();
            // For a finished game, the map entry is removed on the close where
            // firstPlayerClosedInv() returns true.
            if (game.isOver()){
                //Remove the game from the map if the second(last) player has also closed the inventory.
                if (game.firstPlayerClosedInv()){
                    plugin.gamesMap.remove(eventInvHashCode);
                }
            } else {
                //End the game and make the other player the winner
                game.setIsOver(true);
                game.setFirstPlayerClosedInv();
                messenger.sendMessage(Objects.requireNonNull(opponent), "messages.opponent_gave_up", actor.getName());
                messenger.sendMessage(actor, "messages.gave_up");
                plugin.PlayerStatsMap.get(actor.getUniqueId()).addLoss();
                plugin.PlayerStatsMap.get(opponent.getUniqueId()).addWin();
                statisticsSaver.saveStats();
                Objects.requireNonNull(Bukkit.getPlayer(opponentUuid)).closeInventory();
            }
        }else if (plugin.winscreensMap.containsKey(eventInvHashCode)){
            //Remove the win screen from map or store the event
            WinScreen winScreen = plugin.winscreensMap.get(eventInvHashCode);
            if (winScreen.firstPlayerClosedInv()) {
                plugin.winscreensMap.remove(eventInvHashCode);
            }else {
                winScreen.setFirstPlayerClosedInv();
            }
        }
    }
}
