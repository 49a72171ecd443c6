/*
 * Drives each player-facing feature of the TicTacToe plug-in end to end on the test server, which
 * PluginTest restarts in an empty plugins folder before every test. Commands go through
 * Bukkit.dispatchCommand, the countdown advances with server.tick, and moves are server.click
 * calls on the one board window both players share. Results are read from the last chat line each
 * sender got, from that window's items, and from the plug-in's request, game, win screen and
 * statistics maps. Most tests begin with startGame, so bob moves first and play alternates bob and
 * alice.
 */
package de.melnovel.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/**
 * One test a job, each through the plug-in as the stand-in server loads it.
 */
class JobsTest extends PluginTest {

    @Test
    void enableWritesConfigAndRegistersCommandAndAlias() throws Exception {
        // The default config.yml bundled on the class path must be written to the plug-in folder
        // unchanged on enable; both sides are compared as text in the platform's default charset.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(Path.of("plugins/TicTacToe/config.yml")));
        // dispatchCommand is true only when the word is a registered name or alias and the
        // executor returns true, so this checks both the name and the ttt alias from plugin.yml.
        assertTrue(Bukkit.dispatchCommand(alice, "tictactoe info"));
        assertTrue(Bukkit.dispatchCommand(alice, "ttt info"));
        assertEquals("TicTacToe version 1.0", last(alice));
    }

    @Test
    void challengeStoresRequestAndTellsBoth() {
        command(alice, "tictactoe bob");
        assertSame(bob, TicTacToe.getPlugin().requestPlayerMap.get(alice));
        assertEquals("[TicTacToe] You challenged bob.", last(alice));
        assertEquals("[TicTacToe] alice challenges you. Use /tictactoe accept or /tictactoe deny.", last(bob));
        // The console sender is not a Player, so it may not challenge anyone.
        command(server.getConsole(), "tictactoe bob");
        assertEquals("[TicTacToe] Only players can use this command.", last(server.getConsole()));
    }

    @Test
    void acceptCountsDownThenOpensTheBoardForBoth() {
        command(bob, "tictactoe accept");
        assertEquals("[TicTacToe] You have no open challenge.", last(bob));
        command(alice, "tictactoe bob");
        command(bob, "tictactoe accept");
        // Accepting starts the countdown at once: bob's last two entries are the "3..." line
        // followed by the bell sound, which the test player records as text.
        assertEquals(List.of("[TicTacToe] The game against alice starts in 3...", "sound BLOCK_NOTE_BLOCK_BELL"),
                bob.getReceived().subList(bob.getReceived().size() - 2, bob.getReceived().size()));
        // Countdown steps are 20 ticks apart: after 19 ticks alice's latest entry is still the
        // first step's bell, and the 20th tick adds the "2..." line and its bell, which puts the
        // line second to last.
        server.tick(19);
        assertEquals("sound BLOCK_NOTE_BLOCK_BELL", last(alice));
        server.tick(1);
        assertEquals("[TicTacToe] The game against bob starts in 2...", alice.getReceived().get(alice.getReceived().size() - 2));
        server.tick(20);
        assertEquals("[TicTacToe] The game against bob starts in 1...", alice.getReceived().get(alice.getReceived().size() - 2));
        // At tick 40 the countdown has only reached 1, so no window is open yet; the board opens
        // on tick 60, which is why startGame ticks 60.
        assertNull(bob.getOpenInventory());
        server.tick(20);
        Inventory board = bob.getOpenInventory();
        assertSame(board, alice.getOpenInventory());
        // The centre cell 13 starts as an empty white pane, slots 0 and 8 carry bob's lime and
        // alice's purple panes, and slots 9 and 17 are heads naming bob in green (§a) and alice in
        // purple (§5) with a gray wins line.
        assertEquals(Material.WHITE_STAINED_GLASS_PANE, board.getItem(13).getType());
        assertEquals(Material.LIME_STAINED_GLASS_PANE, board.getItem(0).getType());
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, board.getItem(8).getType());
        assertEquals("\u00a7abob", board.getItem(9).getItemMeta().getDisplayName());
        assertEquals("\u00a75alice", board.getItem(17).getItemMeta().getDisplayName());
        assertEquals("\u00a77Wins: 0", board.getItem(9).getItemMeta().getLore().get(0));
        play(13);
        assertEquals(Material.LIME_WOOL, board.getItem(13).getType());
    }

    @Test
    void denyDropsRequestAndTellsBoth() {
        command(bob, "tictactoe deny");
        assertEquals("[TicTacToe] No one has challenged you.", last(bob));
        command(alice, "tictactoe bob");
        command(bob, "tictactoe deny");
        assertTrue(TicTacToe.getPlugin().requestPlayerMap.isEmpty());
        assertEquals("[TicTacToe] You denied the challenge of alice.", last(bob));
        assertEquals("[TicTacToe] bob denied your challenge.", last(alice));
    }

    @Test
    void cancelDropsRequestByCommandOrClosedWindow() {
        command(alice, "tictactoe cancel");
        assertEquals("[TicTacToe] You have no open challenge.", last(alice));
        command(alice, "tictactoe bob");
        command(alice, "tictactoe cancel");
        assertTrue(TicTacToe.getPlugin().requestPlayerMap.isEmpty());
        assertEquals("[TicTacToe] You cancelled your challenge to bob.", last(alice));
        assertEquals("[TicTacToe] alice cancelled the challenge.", last(bob));
        command(alice, "tictactoe bob");
        alice.openInventory(Bukkit.createInventory(null, 27, "Chest"));
        alice.closeInventory();
        assertTrue(TicTacToe.getPlugin().requestPlayerMap.isEmpty());
    }

    @Test
    void playPlacesPiecesInTurnOnly() {
        startGame();
        Inventory board = bob.getOpenInventory();
        // Alice clicks before bob's first move. The server removes a clicked item unless a
        // listener cancels the click, so the pane still being there shows that the out-of-turn
        // click was cancelled.
        server.click(alice, 4);
        assertEquals(Material.WHITE_STAINED_GLASS_PANE, board.getItem(4).getType());
        // Bob places 4, alice's click on the taken cell 4 changes nothing, bob's click on the
        // border slot 0 changes nothing, and alice then places purple on 5.
        play(4, 4, 0, 5);
        assertEquals(Material.LIME_WOOL, board.getItem(4).getType());
        // Slot 0 keeping its pane shows that clicks on border slots are cancelled as well.
        assertEquals(Material.LIME_STAINED_GLASS_PANE, board.getItem(0).getType());
        assertEquals(Material.PURPLE_WOOL, board.getItem(5).getType());
    }

    @Test
    void winShowsWinScreenAndCountsAndSaves() {
        startGame();
        // Bob 3, alice 12, bob 4, alice 13, bob 5: bob fills the top row 3-4-5 with his third
        // move.
        play(3, 12, 4, 13, 5);
        // The win replaces the board with a new window that both players share.
        Inventory screen = bob.getOpenInventory();
        assertSame(screen, alice.getOpenInventory());
        assertEquals("bob won the Game.", screen.getTitle());
        assertEquals(Material.LIME_WOOL, screen.getItem(5).getType());
        // Only the winner's head in slot 9 gets the dark green Winner lore; alice's head in slot
        // 17 gets none.
        assertEquals(List.of("\u00a72Winner"), screen.getItem(9).getItemMeta().getLore());
        assertNull(screen.getItem(17).getItemMeta().getLore());
        assertEquals("[TicTacToe] You won against alice!", last(bob));
        assertEquals("[TicTacToe] You lost against bob.", last(alice));
        assertStats(bob, 1, 0, 0);
        assertStats(alice, 0, 1, 0);
        // Clicks on the win screen are cancelled too, so the head stays in place.
        server.click(alice, 9);
        assertNotNull(screen.getItem(9));
        alice.closeInventory();
        bob.closeInventory();
        assertTrue(TicTacToe.getPlugin().winscreensMap.isEmpty());
        // Statistics are saved off the main thread; awaitAsync waits for that work before the file
        // is checked.
        server.awaitAsync();
        assertTrue(Files.exists(Path.of("plugins/TicTacToe/statistics.dat")));
    }

    @Test
    void drawClosesBothAndCountsADrawEach() {
        startGame();
        // The nine moves fill the board with no line (rows B A B, B A A, A B B, where B is bob and
        // A is alice), so the last move ends the game as a draw.
        play(3, 4, 5, 13, 12, 14, 22, 21, 23);
        // A draw shows no win screen; both windows are closed.
        assertNull(bob.getOpenInventory());
        assertNull(alice.getOpenInventory());
        assertEquals("[TicTacToe] The game ended in a draw.", last(alice));
        assertEquals("[TicTacToe] The game ended in a draw.", last(bob));
        assertStats(bob, 0, 0, 1);
        assertStats(alice, 0, 0, 1);
    }

    @Test
    void closingTheBoardMidGameGivesUp() {
        startGame();
        play(13);
        // Closing the board before the end counts as giving up, which ends the game for both
        // players and scores it as a loss and a win.
        alice.closeInventory();
        assertNull(bob.getOpenInventory());
        // contains is used, so the give-up line need not be the last entry received.
        assertTrue(alice.getReceived().contains("[TicTacToe] You gave up."));
        assertTrue(bob.getReceived().contains("[TicTacToe] alice gave up. You win!"));
        assertStats(alice, 0, 1, 0);
        assertStats(bob, 1, 0, 0);
        assertTrue(TicTacToe.getPlugin().gamesMap.isEmpty());
    }

    @Test
    void statsShowsFiguresOrNone() {
        command(bob, "tictactoe stats");
        assertEquals("[TicTacToe] bob has no statistics yet.", last(bob));
        startGame();
        play(3, 12, 4, 13, 5);
        command(bob, "tictactoe stats alice");
        assertEquals("alice: 0 wins, 1 losses, 0 draws", last(bob));
    }

    @Test
    void editStatsChangesFiguresForAnOp() {
        // A record exists once a game has started, even an unfinished one; without it the edit
        // would be refused, because bob would have no statistics.
        startGame();
        command(alice, "tictactoe stats bob set wins 7");
        assertEquals("[TicTacToe] Statistics of bob updated.", last(alice));
        command(alice, "tictactoe stats bob add loss");
        command(alice, "tictactoe stats bob remove draw");
        // add and remove change a value by one, and removing a draw from 0 gives -1 with no floor
        // at zero.
        assertStats(bob, 7, 1, -1);
        command(bob, "tictactoe stats bob add win");
        assertEquals("[TicTacToe] You have no permission to do that.", last(bob));
        command(alice, "tictactoe stats bob add");
        assertEquals("[TicTacToe] Wrong usage. See /tictactoe help.", last(alice));
    }

    @Test
    void topListsOnlinePlayersByScore() {
        command(alice, "tictactoe top");
        assertEquals("[TicTacToe] No online player has a score yet.", last(alice));
        startGame();
        play(3, 12, 4, 13, 5);
        command(alice, "tictactoe top");
        // A score is wins divided by losses, and with no losses it equals the wins: bob with 1 win
        // and 0 losses scores 1.0, and alice scores 0.0.
        assertEquals("Top players: 1. bob (1.0), 2. alice (0.0)", last(alice));
        Locale locale = Locale.getDefault();
        // Under a German default locale a formatted decimal would use a comma, so the expected
        // "0.33" shows that the score is formatted independently of the locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // "loses" is the field name the command accepts. Bob then has 1 win and 3 losses, so
            // 1/3 is shown to two places as 0.33.
            command(alice, "tictactoe stats bob set loses 3");
            command(alice, "tictactoe top");
        } finally {
            // Restoring the locale in finally keeps it from leaking into later tests.
            Locale.setDefault(locale);
        }
        assertEquals("Top players: 1. bob (0.33), 2. alice (0.0)", last(alice));
    }

    @Test
    void infoShowsVersion() {
        command(bob, "tictactoe info");
        assertEquals("TicTacToe version 1.0", last(bob));
    }

    @Test
    void helpShowsPage() {
        command(bob, "tictactoe help");
        assertTrue(last(bob).startsWith("Help 1/3"));
        command(bob, "tictactoe help 3");
        assertTrue(last(bob).startsWith("Help 3/3"));
    }

    @Test
    void tabCompletionFollowsState() {
        // With no request, alice is offered the other online player, not herself, plus the
        // subcommands that need no request.
        assertEquals(List.of("bob", "stats", "top", "info", "help"), server.tabComplete(alice, "/tictactoe "));
        command(alice, "tictactoe bob");
        // The alias completes too, and suggestions are filtered by the typed prefix; with her
        // challenge open, alice gets cancel.
        assertEquals(List.of("cancel"), server.tabComplete(alice, "/ttt c"));
        // Bob, who has an incoming challenge, gets accept and deny in place of player names.
        assertEquals(List.of("accept", "deny", "stats", "top", "info", "help"), server.tabComplete(bob, "/tictactoe "));
        // The trailing space makes tabComplete ask for the next word, which is here the field to
        // set.
        assertEquals(List.of("wins", "loses", "draws"), server.tabComplete(alice, "/tictactoe stats bob set "));
    }

    @Test
    void statisticsAreReadBackAfterRestart() throws Exception {
        startGame();
        play(3, 12, 4, 13, 5);
        // stop disables the plug-in and waits for the background save; start then loads a fresh
        // plug-in and rejoins alice and bob.
        server.stop();
        start();
        // Records are looked up by the UUIDs of the newly joined players, so this passes only if a
        // rejoining name keeps its UUID.
        assertStats(bob, 1, 0, 0);
        assertStats(alice, 0, 1, 0);
    }
}
