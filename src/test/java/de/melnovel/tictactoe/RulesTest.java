/*
 * Checks the rules the jobs rest on: every winning line, completed by any of its cells; refusals
 * of bad challenges and malformed statistic edits; permission checks once the config turns them
 * on; and how the top list picks and ranks players. The tests share PluginTest's setup and its
 * play helper, in which bob moves first.
 */
package de.melnovel.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melnovel.tictactoe.objects.Statistics;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and refusals that the jobs rest on.
 */
class RulesTest extends PluginTest {
    /**
     * These are the eight winning lines as window slots. The 3×3 cells sit in columns 3 to 5 of
     * the three 9-slot rows, so each board row adds 9 to the slot number.
     */
    private static final int[][] LINES = {{3, 4, 5}, {12, 13, 14}, {21, 22, 23}, {3, 12, 21}, {4, 13, 22}, {5, 14, 23}, {3, 13, 23}, {5, 13, 21}};

    @Test
    void everyLineWinsWhicheverCellCompletesIt() {
        int games = 0;
        // Each line is played three times, once for each choice of last cell, which makes 24
        // games. For {3,4,5} ending on 3, bob plays 4 and 5, alice takes 12 and 13 (the first
        // cells off the line), and bob wins on 3. Alice holds only two cells, so she cannot win
        // first.
        for (int[] line : LINES) {
            for (int last = 0; last < 3; last++) {
                int finalCell = line[last];
                int[] first = Arrays.stream(line).filter(cell -> cell != finalCell).toArray();
                int[] others = IntStream.of(3, 4, 5, 12, 13, 14, 21, 22, 23).filter(cell -> Arrays.stream(line).noneMatch(l -> l == cell)).toArray();
                startGame();
                play(first[0], others[0], first[1], others[1], finalCell);
                games++;
                assertEquals("bob won the Game.", bob.getOpenInventory().getTitle(), "line " + Arrays.toString(line) + " ending on " + finalCell);
                // Closing both windows ends the win screen before the next game, which the empty
                // maps at the end confirm.
                bob.closeInventory();
                alice.closeInventory();
            }
        }
        assertStats(bob, games, 0, 0);
        assertTrue(TicTacToe.getPlugin().winscreensMap.isEmpty());
        assertTrue(TicTacToe.getPlugin().gamesMap.isEmpty());
    }

    @Test
    void challengeRefusals() {
        Player carol = server.join("carol", false);
        // Bukkit.getPlayer(String) here would match bob by the prefix "bo", so the refusal shows
        // that the plug-in requires the whole name.
        command(alice, "tictactoe bo");
        assertEquals("[TicTacToe] That player is not online.", last(alice));
        command(alice, "tictactoe alice");
        assertEquals("[TicTacToe] You can not play against yourself.", last(alice));
        command(alice, "tictactoe bob");
        command(alice, "tictactoe carol");
        assertEquals("[TicTacToe] You have already challenged someone. Use /tictactoe cancel first.", last(alice));
        // An open challenge blocks both sides: carol may not challenge bob while alice's request
        // stands, and only that request is kept.
        command(carol, "tictactoe bob");
        assertEquals("[TicTacToe] That player already has an open challenge.", last(carol));
        assertEquals(1, TicTacToe.getPlugin().requestPlayerMap.size());
    }

    @Test
    void permissionNodesAreCheckedWhenSwitchedOn() throws Exception {
        // Alice, as an op, stays allowed; bob, who is not an op, then lacks the nodes, both as the
        // challenged player and for his own subcommands.
        restartWithConfig("use_permissions: false", "use_permissions: true");
        command(alice, "tictactoe bob");
        assertEquals("[TicTacToe] bob has no permission to play.", last(alice));
        for (String line : List.of("tictactoe alice", "tictactoe info", "tictactoe stats", "tictactoe top")) {
            command(bob, line);
            assertEquals("[TicTacToe] You have no permission to do that.", last(bob), line);
        }
        assertEquals(List.of(), server.tabComplete(bob, "/tictactoe "));
    }

    @Test
    void editStatsRefusesWrongForms() {
        Player carol = server.join("carol", false);
        // Carol is online but has never played, so she has no record; dave never joined.
        command(alice, "tictactoe stats carol add win");
        assertEquals("[TicTacToe] carol has no statistics yet.", last(alice));
        command(alice, "tictactoe stats dave add win");
        assertEquals("[TicTacToe] That player is not online.", last(alice));
        startGame();
        play(3, 12, 4, 13, 5);
        // Each form is refused: an unknown action, an unknown field, a number after add or remove,
        // a missing or non-numeric value for set, an unknown field for set, and an unknown verb.
        for (String line : List.of("tictactoe stats bob x", "tictactoe stats bob add point", "tictactoe stats bob add win 3",
                "tictactoe stats bob remove loss 1", "tictactoe stats bob set wins", "tictactoe stats bob set wins x",
                "tictactoe stats bob set points 3", "tictactoe stats bob give win")) {
            command(alice, line);
            assertEquals("[TicTacToe] Wrong usage. See /tictactoe help.", last(alice), line);
        }
        // The refused edits leave bob's record from the game unchanged, and carol is never
        // messaged.
        assertStats(bob, 1, 0, 0);
        assertTrue(carol.getReceived().isEmpty());
    }

    @Test
    void topRanksUpToThreeOnlinePlayers() {
        Player carol = server.join("carol", false);
        TicTacToe plugin = TicTacToe.getPlugin();
        // Records are put straight into the map, bypassing games; carol alone has one, so the list
        // holds only her.
        plugin.PlayerStatsMap.put(carol.getUniqueId(), new Statistics(carol.getUniqueId(), 3, 0, 0));
        command(bob, "tictactoe top");
        assertEquals("Top players: 1. carol (3.0)", last(bob));
        for (Object[] entry : new Object[][]{{alice, 2, 1}, {bob, 1, 2}, {carol, 3, 0}}) {
            Player player = (Player) entry[0];
            plugin.PlayerStatsMap.put(player.getUniqueId(), new Statistics(player.getUniqueId(), (int) entry[1], (int) entry[2], 0));
        }
        // Twenty players who never joined score 9.0 each but are not listed, because only online
        // players count.
        for (int i = 0; i < 20; i++) {
            Player offline = new Player("offline" + i, false);
            plugin.PlayerStatsMap.put(offline.getUniqueId(), new Statistics(offline.getUniqueId(), 9, 0, 0));
        }
        command(bob, "tictactoe top");
        // The online players are ranked by score: carol 3/0 gives 3.0, alice 2/1 gives 2.0, and
        // bob 1/2 gives 0.5.
        assertEquals("Top players: 1. carol (3.0), 2. alice (2.0), 3. bob (0.5)", last(bob));
    }
}
