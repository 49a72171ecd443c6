//Part of the stand-in for the Paper server API (see README.md): the host that loads the plug-in from
//its plugin.yml, lets players join, type, click and close windows, and counts ticks.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE");
    private JavaPlugin plugin;

    /**
     * Starts a server in the working directory and enables the plug-in named by plugin.yml on the
     * class path.
     * @return the running server
     * @throws Exception when plugin.yml or the main class can't be read
     */
    @SuppressWarnings("unchecked")
    public static Server start() throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            own.put(entry.getKey(), command);
            // Only the bare name and aliases are registered; the real server also accepts them
            // prefixed with the plug-in's name, as tictactoe:ttt.
            server.commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : List.of()) {
                server.commands.put(alias.toString().toLowerCase(), command);
            }
        }
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.init((String) description.get("name"), String.valueOf(description.get("version")), own);
        // onLoad is never called here; the real server calls it before onEnable.
        server.plugin.onEnable();
        return server;
    }

    /**
     * A player joins.
     * @param name the player's name
     * @param op whether the player has every permission
     * @return the player
     */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /**
     * Runs the given number of ticks, 20 of which make a second.
     * @param ticks number of ticks
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /**
     * The player clicks a slot of the window on their screen; unless a listener cancels the click,
     * the item is taken out of the slot.
     * @param player who clicks
     * @param slot slot of the window, where one outside it clicks beside the window
     */
    public void click(Player player, int slot) {
        Inventory window = player.getOpenInventory();
        if (window == null) return;
        Inventory clicked = slot >= 0 && slot < window.getSize() ? window : null;
        InventoryClickEvent event = new InventoryClickEvent(player, window, clicked, slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && clicked != null) clicked.setItem(slot, null);
    }

    /**
     * Completes a typed command line.
     * @param sender who presses Tab
     * @param line the line, with or without its slash; a trailing space asks for the next argument
     * @return the suggestions, empty for an unknown command
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> completions = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions == null ? new ArrayList<>() : completions;
    }

    /**
     * @return the sender that stands for the server console
     */
    public CommandSender getConsole() {
        return console;
    }

    /**
     * Disables the plug-in and waits for the work it started in the background.
     */
    public void stop() {
        plugin.onDisable();
        awaitAsync();
    }

    /**
     * Waits until the tasks that the plug-in handed to other threads have ended.
     */
    public void awaitAsync() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isDaemon() || thread == Thread.currentThread() || thread.getThreadGroup() != Thread.currentThread().getThreadGroup()) continue;
            try {
                thread.join(10000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
