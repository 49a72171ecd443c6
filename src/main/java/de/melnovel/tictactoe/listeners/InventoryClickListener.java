package de.melnovel.tictactoe.listeners;

import de.melnovel.tictactoe.TicTacToe;
import de.melnovel.tictactoe.objects.Game;
import de.melnovel.tictactoe.objects.GameManager;
import de.melnovel.tictactoe.objects.Messenger;
import de.melnovel.tictactoe.objects.StatisticsSaver;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listens to any inventory-click events.
 * It checks for multiple conditions and responds depending on them.
 * Will be lock-protected to make sure the game-loop can't be broken.
 */
public class InventoryClickListener implements Listener {
    /**
     * The listener is registered once, so this single lock covers clicks for every game.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Listens to any inventory-click events.
     * It checks for multiple conditions and responds depending on them.
     * Will be lock-protected to make sure the games can't be broken.
     *
     * @param event InventoryClickEvent.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event){
        //Lock method to avoid conflicts
        lock.lock();
        try {
            TicTacToe plugin = TicTacToe.getPlugin();
            Messenger messenger = new Messenger();
            // Clicks outside any inventory window have no clicked inventory.
            if (event.getClickedInventory() == null) {
                return;
            }

            //Check if it was a click on the win screen inventory
            if (plugin.winscreensMap.containsKey(event.getInventory().hashCode())) {
                event.setCancelled(true);
                return;
            }

            //Check if it was a click on the main inventory
            if (!plugin.gamesMap.containsKey(Objects.requireNonNull(event.getClickedInventory()).hashCode())) {
                return;
            }
            // Cancelled before any other check, so no item can be taken out of the board.
            event.setCancelled(true);
            //Create needed objects/variables
            Game game = plugin.gamesMap.get(event.getClickedInventory().hashCode());
            GameManager gameManager = new GameManager();
            StatisticsSaver statisticsSaver = new StatisticsSaver();
            UUID actorUUID = event.getWhoClicked().getUniqueId();
            UUID opponentUuid = game.getOpponentUUID(actorUUID);
            // A null opponent UUID ends handling. The click stays cancelled but no move is made.
            if (opponentUuid == null) {
                return;
            }
            Player opponent = Bukkit.getPlayer(opponentUuid);

            //Check if the player was involved in the event
            if (!(event.getWhoClicked() instanceof Player player)){
                return;
            }
            UUID playerUUID = player.getUniqueId();
            // The 3×3 field is columns 3–5 of the three 9‑wide rows, where slot = 9·row + column.
            // For example, the centre is 9·1 + 4 = 13.
            List<Integer> boardSlotsList = Arrays.asList(3,4,5,12,13,14,21,22,23);
            if (!boardSlotsList.contains(event.getSlot())){
                return;
            }
            //Check if the game is still running
            if (!game.isOver()){
                //Check if it was the players turn and the played place (slot) wasn't already used before
                if (game.getCurrentTurnUUID() == actorUUID && Objects.requireNonNull(event.getCurrentItem()).getType() == plugin.board.getType()){
                    //Refresh turns
                    game.switchCurrentTurnUUID();
                    //Place the characters item in the inventory
                    ItemStack character = game.getCharacterByUUID(actorUUID);
                    event.getClickedInventory().setItem(event.getSlot(), character);
                    //Check if a player won the game
                    if (gameManager.isWinningMove(event, character)){
                        //Store the winners UUID and end the game
                        game.setWinnerUUID(playerUUID);
                        // isOver is set before the inventories close. The close listener then sees
                        // a finished game and does not count the close as giving up.
                        game.setIsOver(true);
                        //Close the inventory and remove the game from the map
                        player.closeInventory();
                        game.setFirstPlayerClosedInv();
                        Objects.requireNonNull(opponent).closeInventory();
                        // event.getInventory() is the board itself, which is copied into the win
                        // screen after both boards are closed.
                        plugin.showFinalBoard(event.getInventory(), player, Objects.requireNonNull(opponent));
                        //Inform the players
                        messenger.sendMessage(player, "messages.game_won", opponent.getName());
                        messenger.sendMessage(opponent, "messages.game_lost", player.getName());
                        //Update the players stats and save them
                        plugin.PlayerStatsMap.get(player.getUniqueId()).addWin();
                        plugin.PlayerStatsMap.get(opponent.getUniqueId()).addLoss();
                        statisticsSaver.saveStats();
                    }
                    //If both players didn't win -> check if other players moves are available
                    else if (!gameManager.isEmptySlotsLeft(event, boardSlotsList, plugin)){
                        //If no moves are left -> draw
                        //End the game
                        game.setIsOver(true);
                        //Close the inventory and remove the game from the map
                        player.closeInventory();
                        game.setFirstPlayerClosedInv();
                        assert opponent != null;
                        opponent.closeInventory();
                        //Inform the players
                        messenger.sendMessage(player, "messages.ended_in_a_draw");
                        messenger.sendMessage(opponent, "messages.ended_in_a_draw");
                        //Update the players stats and save them
                        plugin.PlayerStatsMap.get(player.getUniqueId()).addDraw();
                        plugin.PlayerStatsMap.get(opponent.getUniqueId()).addDraw();
                        statisticsSaver.saveStats();
                    }
                }
            } else {
                //Close the inventory and remove the game from the map
                player.closeInventory();
                // A click on a finished game that is still mapped closes it for both players.
                game.firstPlayerClosedInv();
                Objects.requireNonNull(opponent).closeInventory();
            }
        } finally {
            lock.unlock();
        }
    }
}
