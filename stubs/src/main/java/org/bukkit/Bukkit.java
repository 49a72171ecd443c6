//Part of the stand-in for the Paper server API (see README.md): the static entry point of the API,
//handing each call on to the running stand-in Server.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    /**
     * @return the plug-in manager of the running server
     */
    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    /**
     * @return the scheduler of the running server
     */
    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    /**
     * Creates an empty chest window.
     * @param owner the holder, which the stand-in does not keep
     * @param size number of slots
     * @param title title shown above the slots
     * @return the new inventory
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    /**
     * @param name the exact name, or the start of an online player's name, ignoring case
     * @return the player, or null
     */
    public static Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // The first joined player whose name starts with the text is returned; the real server
        // picks the shortest such name.
        for (Player player : server.players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) return player;
        }
        return null;
    }

    /**
     * @param uuid the player's UUID
     * @return the online player with that UUID, or null
     */
    public static Player getPlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return null;
    }

    /**
     * @param name the player's whole name, ignoring case
     * @return the online player, or null
     */
    public static Player getPlayerExact(String name) {
        return server.players.get(name.toLowerCase());
    }

    /**
     * @return the online players in the order they joined
     */
    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Runs a command line, without its slash, for the sender.
     * @param sender who runs it
     * @param commandLine the command's name or alias, then its arguments
     * @return false when no such command exists or its executor returned false
     */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = server.commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
