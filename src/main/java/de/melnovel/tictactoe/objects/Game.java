/*
 * Holds the state of one tic-tac-toe match between two players: their UUIDs and the item stacks
 * used as their pieces, whose turn it is, whether the game is over, the winner, and a flag for the
 * first player closing the inventory. The inventory hash code is fixed at creation and is the key
 * the manager stores the game under. A new game starts with player 1 to move, not over and with no
 * winner.
 */
package de.melnovel.tictactoe.objects;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class Game {
    private final int inventoryHashCode;
    private UUID player1UUID;
    private ItemStack player1Character;
    private UUID player2UUID;
    private ItemStack player2Character;
    private UUID currentTurnUUID;
    private Boolean isOver;
    private Boolean firstPlayerClosedInv;
    private UUID winnerUUID;

    public Game(int inventoryHashCode, UUID player1UUID, UUID player2UUID, ItemStack player1Character, ItemStack player2Character) {
        this.inventoryHashCode = inventoryHashCode;
        this.player1UUID = player1UUID;
        this.player1Character = player1Character;
        this.player2UUID = player2UUID;
        this.player2Character = player2Character;
        // Player 1 moves first; switchCurrentTurnUUID then alternates between the two ids.
        this.currentTurnUUID = player1UUID;
        this.isOver = false;
        this.firstPlayerClosedInv = false;
        this.winnerUUID = null;
    }

    public Integer getInventoryHashCode () { return inventoryHashCode; }

    public UUID getPlayer1UUID () {
        return player1UUID;
    }

    public void setPlayer1UUID (UUID uuid) {
        player1UUID = uuid;
    }

    public UUID getPlayer2UUID () {
        return player2UUID;
    }

    public void setPlayer2UUID (UUID uuid) {
        player2UUID = uuid;
    }

    public UUID getCurrentTurnUUID () {
        return currentTurnUUID;
    }

    public void setCurrentTurnUUID (UUID uuid) {
        currentTurnUUID = uuid;
    }

    public Boolean isOver() {
        return isOver;
    }

    public void setIsOver (Boolean bool) {
        isOver = bool;
    }

    public void switchCurrentTurnUUID () {
        // If the current turn matches neither player, for example after a player id was replaced
        // through a setter, the turn is left unchanged.
        if (currentTurnUUID == player1UUID) {
            currentTurnUUID = player2UUID;
        } else if (currentTurnUUID == player2UUID) {
            currentTurnUUID = player1UUID;
        }
    }

    /**
     * Returns the other player's id, or null when the given id belongs to neither player.
     */
    public UUID getOpponentUUID (UUID uuid) {
        if (uuid == player1UUID) {
            return player2UUID;
        } else if (uuid == player2UUID) {
            return player1UUID;
        }

        return null;
    }

    public void setPlayer1Character (ItemStack itemStack) { this.player1Character = itemStack; }

    public ItemStack getPlayer1Character () { return this.player1Character; }

    public void setPlayer2Character (ItemStack itemStack) { this.player2Character = itemStack; }

    public ItemStack getPlayer2Character () { return this.player2Character; }

    /**
     * Uses the same matching as getOpponentUUID but yields the given player's own piece, and null
     * for anyone else.
     */
    public ItemStack getCharacterByUUID (UUID uuid) {
        if (uuid == player1UUID) {
            return player1Character;
        } else if (uuid == player2UUID) {
            return player2Character;
        }

        return null;
    }

    /**
     * One-way flag: nothing in this class sets it back to false once it is set.
     */
    public void setFirstPlayerClosedInv () {
        this.firstPlayerClosedInv = true;
    }

    public Boolean firstPlayerClosedInv () {
        return this.firstPlayerClosedInv;
    }

    public void setWinnerUUID(UUID uuid) {
        this.winnerUUID = uuid;
    }

    public UUID getWinnerUUID() {
        return this.winnerUUID;
    }
}
