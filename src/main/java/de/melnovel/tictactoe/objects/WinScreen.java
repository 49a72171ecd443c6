package de.melnovel.tictactoe.objects;

import java.util.UUID;

/**
 * Tracks one finished game's result screen, identified by a hash code given by the caller.
 */
public class WinScreen {

    private final int winScreenHashCode;
    private UUID winnerUUID;
    /**
     * Starts false; set once the first of the two players closes the inventory.
     */
    private Boolean firstPlayerClosedInv;
    public WinScreen(int winScreenHashCode, UUID winnerUUID) {
        this.winScreenHashCode = winScreenHashCode;
        this.winnerUUID = winnerUUID;
        this.firstPlayerClosedInv = false;
    }

    /**
     *
     * @return winners uuid from desired win screen
     */

    public UUID getWinnerUUID() {
        return winnerUUID;
    }

    /**
     * Sets first player closed inventory to true
     */

    public void setFirstPlayerClosedInv() {firstPlayerClosedInv = true;}

    /**
     *
     * @return first player closed inventory Boolean
     */
    public Boolean firstPlayerClosedInv() {
        return firstPlayerClosedInv;
    }
}
