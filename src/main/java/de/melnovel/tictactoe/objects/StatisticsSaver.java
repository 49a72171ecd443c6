package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public class StatisticsSaver {

    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Saves the statistics to the file configuration path in a new thread
     */

    public void saveStats() {
        TicTacToe plugin = TicTacToe.getPlugin();
        FileConfiguration config = plugin.getConfig();

        CompletableFuture.runAsync(() -> {
            // The lock is held while the task runs, so two saves never write the file at once.
            lock.lock();
            try {
                // Copies the values so serialization writes a plain ArrayList of Statistics, the
                // type loadPlayerStats casts back to.
                List<Statistics> stats = new ArrayList<>(plugin.PlayerStatsMap.values());
                // Each save overwrites the whole file at the configured path.
                try (FileOutputStream outputStream = new FileOutputStream(config.getString("files.player_statistics"));
                     ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream)) {
                    objectOutputStream.writeObject(stats);
                } catch(Exception ex) {
                    System.out.println(ex.toString());
                }
            } catch(Exception ex) {
                System.out.println(ex.toString());
            } finally {
                lock.unlock();
            }
        });
    }

    /**
     * Loads the stats file from file configuration in a new thread
     * @param config is the file configuration
     * @param logger is the server logger to show warnings
     * @return a Map with all saved player statistics
     */

    public static Map<UUID, Statistics> loadPlayerStats(FileConfiguration config, Logger logger) {
        // The call waits for the background read, so the returned map is already filled.
        Map<UUID, Statistics> ResultMap = new HashMap<>();

        CompletableFuture.runAsync(() -> {
            try (FileInputStream inputStream = new FileInputStream(config.getString("files.player_statistics"));
                 ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
                // Unchecked cast; the file must hold a List of Statistics as written by saveStats.
                List<Statistics> stats = (List<Statistics>) objectInputStream.readObject();

                for(Statistics stat : stats) {
                    ResultMap.put(stat.getUuid(), stat);
                }
            } catch(FileNotFoundException ex) {
                logger.warning(config.getString("files.player_statistics") + " could not be found.");
                logger.warning("Ignore this warning if this plugin is running for the first Time, the file was deleted or the path was changed.");
                logger.warning("The file will be generated automatically.");
            } catch(Exception ex) {
                logger.warning(ex.toString());
            }
        }).join();

        return ResultMap;
    }
}
