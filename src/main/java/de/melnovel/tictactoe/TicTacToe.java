package de.melnovel.tictactoe;

import de.melnovel.tictactoe.commands.TicTacToeCommand;
import de.melnovel.tictactoe.listeners.InventoryClickListener;
import de.melnovel.tictactoe.listeners.InventoryCloseListener;
import de.melnovel.tictactoe.listeners.PlayerLeaveListener;
import de.melnovel.tictactoe.objects.Game;
import de.melnovel.tictactoe.objects.Statistics;
import de.melnovel.tictactoe.objects.StatisticsSaver;
import de.melnovel.tictactoe.objects.WinScreen;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * <code>TicTacToe</code> is the main class of the plugin.
 * It's responsible for calling methods if needed and holding it's data in memory.
 * It's also the main class the server will search for, so it's named appropriate.
 * For methods/fields-description see below.
 */
public final class TicTacToe extends JavaPlugin {
    /**
     * Set in onEnable, so it is null until the plugin has been enabled.
     */
    public static TicTacToe plugin;
    public Logger logger;
    public StatisticsSaver statisticsSaver = new StatisticsSaver();
    /**
     * Running games, keyed by the hashCode of their board inventory. The click and close listeners
     * look games up by the same hashCode.
     */
    public Map<Integer, Game> gamesMap = new HashMap<>();
    /**
     * Win screens, keyed by the hashCode of the shared result inventory. An entry is removed after
     * both players have closed it.
     */
    public Map<Integer, WinScreen> winscreensMap = new HashMap<>();
    /**
     * Maps the requester to the requested player. The command allows one outgoing request per
     * requester and one pending request per target.
     */
    public Map<Player, Player> requestPlayerMap = new HashMap<>();
    public ItemStack board;
    /**
     * Player statistics keyed by UUID. This map is replaced by the loaded data in onEnable.
     */
    public Map<UUID, Statistics> PlayerStatsMap = new HashMap<>();

    /**
     * Startup method of the plugin.
     * Used for loading data and more.
     */
    public void onEnable() {
        plugin = this;
        logger = getLogger();


        // Writes the bundled config only if none exists yet. It has to run before getConfig is
        // read for the statistics below.
        saveDefaultConfig();

        //Create Listener
        PluginManager pluginmanager = Bukkit.getPluginManager();
        pluginmanager.registerEvents(new InventoryClickListener(), this);
        pluginmanager.registerEvents(new InventoryCloseListener(), this);
        pluginmanager.registerEvents(new PlayerLeaveListener(), this);

        //Register Command
        Objects.requireNonNull(getCommand("tictactoe")).setExecutor(new TicTacToeCommand());

        //Load data
        PlayerStatsMap = StatisticsSaver.loadPlayerStats(getConfig(), logger);

        //Finished
        logger.info("Finished loading.");
    }

    /**
     * Statistics are saved by the listeners at the end of each game, not on shutdown.
     */
    public void onDisable() {

    }

    /**
     * Getter for the plugin object.
     * @return TicTacToe
     */
    public static TicTacToe getPlugin() {
        return plugin;
    }

    /**
     * Shows the final board on a special inventory after the game has ended.
     * It creates a special inventory, fills it with the desired items and opens it for both players.
     *
     * @param finalBoard Inventory
     * @param winner Player
     * @param loser Player
     */
    public void showFinalBoard(Inventory finalBoard, Player winner, Player loser) {
        //Prepare winner head
        ItemStack winnerHead = getWinnerHead(winner);

        //Create new inventory and put win screen for both players
        Inventory newInventory = Bukkit.createInventory(null, 27, winner.getName() + " won the Game.");
        // Both players are shown this same inventory object, so a single entry covers both of
        // their close events.
        winscreensMap.put(newInventory.hashCode(), new WinScreen(newInventory.hashCode(), winner.getUniqueId()));

        //Fill inventory
        for (int i = 0; i < 27; i++){
            // Copies all 27 slots, so the whole final board is shown, including both player heads.
            newInventory.setItem(i, finalBoard.getItem(i));
        }

        // Slots 9 and 17 hold the two player heads. The winner's head replaces whichever of them
        // carries the winner's name, and the other slot keeps the loser's head.
        if (newInventory.getItem(9).getItemMeta().displayName().toString().contains((winner.getName()))){
            newInventory.setItem(9, winnerHead);
            ItemStack loserHead = finalBoard.getItem(17);
            ItemMeta meta = loserHead.getItemMeta();
            // A null lore clears the loser head's lore, so only the winner head carries the winner
            // text.
            meta.setLore(null);
            loserHead.setItemMeta(meta);
            newInventory.setItem(17, loserHead);
        } else {
            newInventory.setItem(17, winnerHead);
            ItemStack loserHead = finalBoard.getItem(9);
            ItemMeta meta = loserHead.getItemMeta();
            meta.setLore(null);
            loserHead.setItemMeta(meta);
            newInventory.setItem(9, loserHead);
        }

        //Open the inventory
        winner.openInventory(newInventory);
        // Opened after the winner, so both players are looking at the same win screen.
        loser.openInventory(newInventory);

    }

    /**
     * Creates a winner-head item with it's owner being the winner.
     *
     * @param winner Player
     * @return ItemStack
     */
    @NotNull
    private static ItemStack getWinnerHead(Player winner) {
        FileConfiguration config = plugin.getConfig();
        // The damage value passed here is the PLAYER skull type's ordinal.
        ItemStack winnerHead = new ItemStack(Material.PLAYER_HEAD, 1, (short) SkullType.PLAYER.ordinal());
        SkullMeta winnerHeadMeta = (SkullMeta) winnerHead.getItemMeta();
        winnerHeadMeta.setOwner(winner.getName());
        winnerHeadMeta.setDisplayName(ChatColor.GOLD + winner.getName());

        // If "texts.winner" is missing, getString returns null and string concatenation turns it
        // into the text "null".
        List<String> loreList = Arrays.asList(ChatColor.DARK_GREEN + config.getString("texts.winner"));
        winnerHeadMeta.setLore(loreList);
        winnerHead.setItemMeta(winnerHeadMeta);
        return winnerHead;
    }


}
