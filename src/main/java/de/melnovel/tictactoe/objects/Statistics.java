package de.melnovel.tictactoe.objects;

import java.io.Serializable;
import java.util.UUID;

/**
 * Serializable because StatisticsSaver writes whole lists of these with Java object serialization.
 */
public class Statistics implements Serializable {
    private final UUID uuid;
    private int wins;
    private int loses;
    private int draws;

    public Statistics(UUID uuid, int wins, int loses, int draws) {
        this.uuid = uuid;
        this.wins = wins;
        this.loses = loses;
        this.draws = draws;
    }

    /**
     * Adds +1 on wins
     */

    public void addWin() {
        wins++;
    }

    /**
     * Adds +1 on loses
     */

    public void addLoss() {
        loses++;
    }

    /**
     * Adds +1 on draws
     */

    public void addDraw() {
        draws++;
    }

    /**
     * Adds -1 on wins
     */

    public void removeWin() {
        // Decrements without a floor, so counters can go negative.
        wins--;
    }

    /**
     * Adds -1 on loses
     */

    public void removeLoss() {
        loses--;
    }

    /**
     * Adds -1 on draws
     */

    public void removeDraw() {
        draws--;
    }

    /**
     * Sets win statistics to parameter
     * @param wins
     */

    public void setWin(Integer wins) {
        // Accepts any value, including negatives; unboxing a null argument throws
        // NullPointerException.
        this.wins = wins;
    }

    /**
     * Sets loses statistics to parameter
     * @param loses
     */

    public void setLoss(Integer loses) {
        this.loses = loses;
    }

    /**
     * Sets draws statistics to parameter
     * @param draws
     */

    public void setDraw(Integer draws) {
        this.draws = draws;
    }

    /**
     *
     * @return specific uuid
     */

    public UUID getUuid() {
        // The uuid is fixed at construction and serves as the key in PlayerStatsMap.
        return uuid;
    }

    /**
     *
     * @return amount of player wins
     */
    public int getWins() {return wins;}

    /**
     *
     * @return amount of player losses
     */
    public int getLoses() {return loses;}

    /**
     *
     * @return amount of player draws
     */
    public int getDraws() {return draws;}

    /**
     *
     * @return score of wins / losses
     */
    public double getScore() { return (loses == 0) ? wins : (double) wins / loses;}

    /**
     *
     * @return total amount of played games
     */
    public int getTotal() {return wins + loses + draws;}
}
