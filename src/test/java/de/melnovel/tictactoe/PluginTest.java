package de.melnovel.tictactoe;

import de.melnovel.tictactoe.objects.Statistics;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server with the plug-in in an empty folder; alice is an op, bob is not.
 */
abstract class PluginTest {
    Server server;
    Player alice;
    Player bob;

    @BeforeEach
    void startInEmptyFolder() throws Exception {
        // Deleting in reverse path order removes each file before its folder, ending with plugins
        // itself.
        try (Stream<Path> files = Files.exists(Path.of("plugins")) ? Files.walk(Path.of("plugins")) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
        start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    //Starts the server and lets alice and bob join
    void start() throws Exception {
        // start keeps the folder as it is, so statistics and config edits survive a restart.
        server = Server.start();
        alice = server.join("alice", true);
        bob = server.join("bob", false);
    }

    //Writes config.yml with one text replaced before the plug-in is enabled again
    void restartWithConfig(String text, String replacement) throws Exception {
        server.stop();
        Path config = Path.of("plugins/TicTacToe/config.yml");
        // The text must occur exactly as written in config.yml, or nothing changes and the default
        // stays.
        Files.writeString(config, Files.readString(config).replace(text, replacement));
        start();
    }

    //Runs a command line without its slash
    void command(CommandSender sender, String line) {
        Bukkit.dispatchCommand(sender, line);
    }

    //The last message the sender got
    String last(CommandSender sender) {
        List<String> received = sender.getReceived();
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    //alice challenges bob, bob accepts and the countdown runs out; bob moves first
    void startGame() {
        command(alice, "tictactoe bob");
        command(bob, "tictactoe accept");
        // 60 ticks let the three countdown steps of 20 ticks run out.
        server.tick(60);
    }

    //Clicks the slots in turn, bob first
    void play(int... slots) {
        // A refused click still takes its place in this bob-alice order.
        for (int i = 0; i < slots.length; i++) server.click(i % 2 == 0 ? bob : alice, slots[i]);
    }

    Statistics stats(Player player) {
        // Null for a player without statistics, which assertStats does not check.
        return TicTacToe.getPlugin().PlayerStatsMap.get(player.getUniqueId());
    }

    void assertStats(Player player, int wins, int loses, int draws) {
        Statistics stats = stats(player);
        assertEquals(List.of(wins, loses, draws), List.of(stats.getWins(), stats.getLoses(), stats.getDraws()), player.getName());
    }
}
