//Part of the stand-in for the Paper server API (see README.md): the console start. It enables the
//plug-in, runs 20 ticks a second and reads one line of input at a time (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class ServerConsole {
    private static volatile boolean running = true;

    private ServerConsole() {
    }

    /**
     * Runs the server until "stop" or the end of input.
     * @param args not used
     * @throws Exception when the plug-in can't be enabled
     */
    public static void main(String[] args) throws Exception {
        Server server = Server.start();
        Thread ticker = new Thread(() -> {
            while (running) {
                try {
                    // Sleeping 50 ms after each tick lets the rate fall below 20 a second; the
                    // real server keeps to the clock.
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
                synchronized (server) {
                    try {
                        server.tick(1);
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, "ticker");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            synchronized (server) {
                try {
                    run(server, line);
                } catch (RuntimeException ex) {
                    ex.printStackTrace(System.out);
                }
            }
        }
        running = false;
        ticker.join();
        synchronized (server) {
            server.stop();
        }
    }

    //Runs one line of input
    private static void run(Server server, String line) {
        String[] words = line.trim().split(" +", 3);
        if (words[0].isEmpty()) return;
        Player player = words.length > 1 ? server.players.get(words[0].toLowerCase()) : null;
        String verb = words.length > 1 ? words[1] : "";
        if (words[0].equals("join") && words.length > 1) {
            server.join(words[1], words.length > 2 && words[2].trim().equals("op"));
            System.out.println(words[1] + " joined the game");
        } else if (player != null && verb.startsWith("/")) {
            String command = line.trim().split(" +", 2)[1].substring(1);
            if (!Bukkit.dispatchCommand(player, command)) System.out.println("Unknown command.");
        } else if (player != null && verb.equals("tab") && words.length > 2) {
            List<String> completions = server.tabComplete(player, line.substring(line.indexOf("tab ") + 4));
            System.out.println("[" + player.getName() + "] tab: " + String.join(", ", completions));
        } else if (player != null && verb.equals("click") && words.length > 2) {
            server.click(player, Integer.parseInt(words[2].trim()));
        } else if (player != null && verb.equals("close")) {
            player.closeInventory();
        } else if (player != null && verb.equals("look")) {
            look(player);
        } else if (!Bukkit.dispatchCommand(server.getConsole(), line)) {
            System.out.println("Unknown command.");
        }
    }

    //Prints the window on the player's screen
    private static void look(Player player) {
        Inventory window = player.getOpenInventory();
        if (window == null) {
            System.out.println("[" + player.getName() + "] no window open");
            return;
        }
        System.out.println("[" + player.getName() + "] " + window.getTitle());
        for (int slot = 0; slot < window.getSize(); slot++) {
            ItemStack item = window.getItem(slot);
            String text = item == null ? "empty" : item.getType().name();
            if (item != null && item.getItemMeta().getDisplayName() != null) {
                text += " \"" + item.getItemMeta().getDisplayName().replaceAll("\u00a7.", "") + "\"";
            }
            if (item != null && item.getItemMeta().getLore() != null) {
                text += " " + item.getItemMeta().getLore().stream().map(lore -> lore.replaceAll("\u00a7.", "")).toList();
            }
            System.out.println("  " + slot + ": " + text);
        }
    }
}
