/*
 * Runs the request-and-play lifecycle of tic-tac-toe matches on the plugin's shared maps. A
 * request is stored in requestPlayerMap from requester to target. The target accepts with
 * startGame(Player), which removes the request, counts down three seconds and then calls the
 * four-argument startGame. That overload registers stats, builds one chest inventory, opens it for
 * both players and stores a Game under the inventory's hash code in gamesMap. isWinningMove,
 * isFullRow and isEmptySlotsLeft inspect the clicked inventory for a completed line or a remaining
 * empty cell, and denyGame and cancelGame drop a pending request from either side.
 */
package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;

public class GameManager {
    /**
     * Plugin and config are looked up once, when the manager is constructed; the one-argument
     * startGame passes this config on to the game setup.
     */
    TicTacToe plugin = TicTacToe.getPlugin();
    FileConfiguration config = plugin.getConfig();
    Messenger messenger = new Messenger();
    PermissionManager permissionManager = new PermissionManager();

    /**
     * The board occupies columns 3-5 of the three nine-slot rows, that is slots 3-5, 12-14 and
     * 21-23. For the clicked slot, only the lines through it are tested, each by checking its
     * other two cells against the mover's piece type; the clicked cell itself is not read.
     * Example: a click on 13 with the same piece at 3 and 23 matches the diagonal and returns
     * true. Corners and the centre also check diagonals, edge cells only their row and column, and
     * any other slot returns false.
     */
    public boolean isWinningMove(InventoryClickEvent event, ItemStack currentCharacter) {
        switch (event.getSlot()) {
            case 3 -> {
                if (isFullRow(event, currentCharacter, 4, 5) ||
                        isFullRow(event, currentCharacter, 13, 23) ||
                        isFullRow(event, currentCharacter, 12, 21)) {
                    return true;
                }
            }
            case 4 -> {
                if (isFullRow(event, currentCharacter, 3, 5) ||
                        isFullRow(event, currentCharacter, 13, 22)) {
                    return true;
                }
            }
            case 5 -> {
                if (isFullRow(event, currentCharacter, 3, 4) ||
                        isFullRow(event, currentCharacter, 13, 21) ||
                        isFullRow(event, currentCharacter, 14, 23)) {
                    return true;
                }
            }
            case 12 -> {
                if (isFullRow(event, currentCharacter, 3, 21) ||
                        isFullRow(event, currentCharacter, 13, 14)) {
                    return true;
                }
            }
            case 13 -> {
                if (isFullRow(event, currentCharacter, 4, 22) ||
                        isFullRow(event, currentCharacter, 12, 14) ||
                        isFullRow(event, currentCharacter, 3, 23) ||
                        isFullRow(event, currentCharacter, 5, 21)) {
                    return true;
                }
            }
            case 14 -> {
                if (isFullRow(event, currentCharacter, 5, 23) ||
                        isFullRow(event, currentCharacter, 12, 13)) {
                    return true;
                }
            }
            case 21 -> {
                if (isFullRow(event, currentCharacter, 3, 12) ||
                        isFullRow(event, currentCharacter, 22, 23) ||
                        isFullRow(event, currentCharacter, 5, 13)) {
                    return true;
                }
            }
            case 22 -> {
                if (isFullRow(event, currentCharacter, 4, 13) ||
                        isFullRow(event, currentCharacter, 21, 23)) {
                    return true;
                }
            }
            case 23 -> {
                if (isFullRow(event, currentCharacter, 3, 13) ||
                        isFullRow(event, currentCharacter, 5, 14) ||
                        isFullRow(event, currentCharacter, 21, 22)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares only material types, so item names or amounts don't matter. Throws
     * NullPointerException if there is no clicked inventory or either slot is empty;
     * buildInventory fills every board cell so that both slots hold an item.
     */
    public boolean isFullRow(InventoryClickEvent event, ItemStack currentCharacter, int pos1, int pos2) {
        return Objects.requireNonNull(Objects.requireNonNull(event.getClickedInventory()).getItem(pos1)).getType() == currentCharacter.getType() &&
                Objects.requireNonNull(event.getClickedInventory().getItem(pos2)).getType() == currentCharacter.getType();
    }

    /**
     * Returns true at the first listed slot whose item still has the same material as
     * plugin.board, the filler set by buildInventory. Returns false when no slot does or the list
     * is empty, and like isFullRow it throws if a listed slot is empty.
     */
    public boolean isEmptySlotsLeft(InventoryClickEvent event, List<Integer> BoardSlotsList, TicTacToe plugin) {
        for (Integer integer : BoardSlotsList) {
            if (Objects.requireNonNull(Objects.requireNonNull(event.getClickedInventory()).getItem(integer)).getType() == plugin.board.getType()) {
                return true;
            }
        }
        return false;
    }

    public Inventory buildInventory(TicTacToe plugin, FileConfiguration config, Player player, Player targetPlayer) {
        // 27 slots give three rows of nine; the title must exist in config or requireNonNull
        // throws.
        Inventory inv = Bukkit.createInventory(null, 27, Objects.requireNonNull(config.getString("gui.title")));

        // Material.getMaterial returns null for an unknown name, so a wrong material name in
        // config fails here with NullPointerException rather than producing an item.
        ItemStack border = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.board.border")))));
        ItemMeta borderMeta = border.getItemMeta();
        borderMeta.setDisplayName(" ");
        border.setItemMeta(borderMeta);

        ItemStack board = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.board.board")))));
        ItemMeta boardMeta = board.getItemMeta();
        boardMeta.setDisplayName(" ");
        board.setItemMeta(boardMeta);

        ItemStack playerOneHead = getPlayerHead(player, 1);

        // set targetPlayer as SkullMeta of target item
        ItemStack playerTwoHead = getPlayerHead(targetPlayer, 2);

        ItemStack colorOne = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.player_1.color")))));
        ItemMeta colorOneMeta = colorOne.getItemMeta();
        colorOneMeta.setDisplayName(" ");
        colorOne.setItemMeta(colorOneMeta);

        ItemStack colorTwo = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.player_2.color")))));
        ItemMeta colorTwoMeta = colorTwo.getItemMeta();
        colorTwoMeta.setDisplayName(" ");
        colorTwo.setItemMeta(colorTwoMeta);

        // Stored on the shared plugin field that isEmptySlotsLeft compares against; each new game
        // overwrites it with the stack built here.
        plugin.board = board;

        // Layout per row: player 1 colour in columns 0-1, border at 2 and 6, board at 3-5, player
        // 2 colour at 7-8; in the middle row the heads at 9 and 17 take the outer colour slots.
        inv.setItem(2, border);
        inv.setItem(6, border);

        inv.setItem(11, border);
        inv.setItem(15, border);

        inv.setItem(20, border);
        inv.setItem(24, border);

        inv.setItem(9, playerOneHead);
        inv.setItem(17, playerTwoHead);

        inv.setItem(0, colorOne);
        inv.setItem(1, colorOne);
        inv.setItem(10, colorOne);
        inv.setItem(18, colorOne);
        inv.setItem(19, colorOne);

        inv.setItem(7, colorTwo);
        inv.setItem(8, colorTwo);
        inv.setItem(16, colorTwo);
        inv.setItem(25, colorTwo);
        inv.setItem(26, colorTwo);

        inv.setItem(3, board);
        inv.setItem(4, board);
        inv.setItem(5, board);
        inv.setItem(12, board);
        inv.setItem(13, board);
        inv.setItem(14, board);
        inv.setItem(21, board);
        inv.setItem(22, board);
        inv.setItem(23, board);

        return inv;
    }

    @NotNull
    private static ItemStack getPlayerHead(Player player, int playerNumber) {
        // Score is shown with at most two decimals and no trailing zeros: 0.6666 becomes 0.67, 2.0
        // becomes 2.
        DecimalFormat df = new DecimalFormat("#.##");
        TicTacToe plugin = TicTacToe.getPlugin();
        FileConfiguration config = plugin.getConfig();

        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1, (short) SkullType.PLAYER.ordinal());
        SkullMeta playerHeadMeta = ((SkullMeta) playerHead.getItemMeta());
        playerHeadMeta.setOwner(player.getName());

        // Set player name depending on playerNumber
        switch (playerNumber) {
            case 1 -> playerHeadMeta.setDisplayName(ChatColor.GREEN + player.getName());
            case 2 -> playerHeadMeta.setDisplayName(ChatColor.DARK_PURPLE + player.getName());
            // Any playerNumber other than 1 or 2 gets a white name.
            default -> playerHeadMeta.setDisplayName(ChatColor.WHITE + player.getName());
        }


        // Load stats from the map
        List<String> loreList = Arrays.asList(
                ChatColor.GRAY + config.getString("texts.wins") + plugin.PlayerStatsMap.get(player.getUniqueId()).getWins(),
                ChatColor.GRAY + config.getString("texts.loses") + plugin.PlayerStatsMap.get(player.getUniqueId()).getLoses(),
                ChatColor.GRAY + config.getString("texts.total_games") + plugin.PlayerStatsMap.get(player.getUniqueId()).getTotal(),
                ChatColor.GOLD + config.getString("texts.score") + df.format(plugin.PlayerStatsMap.get(player.getUniqueId()).getScore())
        );
        playerHeadMeta.setLore(loreList);
        playerHead.setItemMeta(playerHeadMeta);
        return playerHead;
    }

    /**
     * The one inventory object is opened for both players, so a piece placed by either shows for
     * both. The first argument becomes player 1, who moves first and gets the player_1 materials;
     * when called from startGame(Player), that is the player who accepted the request.
     */
    public void startGame(TicTacToe plugin, FileConfiguration config, Player player, Player targetPlayer) {
        // add player1 and player2 to PlayerStatsMap
        if (!plugin.PlayerStatsMap.containsKey(player.getUniqueId())) {
            // A statistics entry is created only when none exists, so existing records are kept;
            // entries must exist before buildInventory reads them for the head lore.
            plugin.PlayerStatsMap.put(player.getUniqueId(), new Statistics(player.getUniqueId(), 0, 0, 0));
        }
        if (!plugin.PlayerStatsMap.containsKey(targetPlayer.getUniqueId())) {
            plugin.PlayerStatsMap.put(targetPlayer.getUniqueId(), new Statistics(targetPlayer.getUniqueId(), 0, 0, 0));
        }


        // Builds inventory
        Inventory inv = buildInventory(plugin, config, player, targetPlayer);

        // Opens inventory for the player itself
        player.openInventory(inv);
        // Opens inventory for the player who sent the request
        targetPlayer.openInventory(inv);

        // Sets ItemStack's for player color as game piece
        ItemStack pieceOne = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.player_1.game_piece")))));
        // The pieces are not placed in the inventory here but handed to the Game, which returns
        // each player's piece by UUID.
        ItemMeta pieceOneMeta = pieceOne.getItemMeta();
        pieceOneMeta.setDisplayName(" ");
        pieceOne.setItemMeta(pieceOneMeta);

        // Sets ItemStack's for player color as game piece
        ItemStack pieceTwo = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(config.getString("materials.player_2.game_piece")))));
        ItemMeta pieceTwoMeta = pieceTwo.getItemMeta();
        pieceTwoMeta.setDisplayName(" ");
        pieceTwo.setItemMeta(pieceTwoMeta);

        // Creates Game object
        Game game = new Game(inv.hashCode(), player.getUniqueId(), targetPlayer.getUniqueId(), pieceOne, pieceTwo);

        // Adds Game object to gamesMap, keyed by the inventory's hash code
        plugin.gamesMap.put(inv.hashCode(), game);
    }

    /**
     * Reverse lookup over the requester-to-target map: returns the first requester whose target
     * equals the given player, or null. If several players requested the same target, which one is
     * found depends on the map's iteration order.
     */
    public Player getPlayerWhoSendRequest(Map<Player, Player> requestPlayerMap, Player value) {
        for (Map.Entry<Player, Player> entry : requestPlayerMap.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Accepts a pending request addressed to player. The request is removed before the countdown,
     * so the same request cannot be accepted twice. The 3 message goes out at once, 2 and 1 follow
     * after 20 and 40 ticks, and the game starts after 60 ticks, about three seconds at the normal
     * 20 ticks per second.
     */
    public boolean startGame(Player player) {
        if (permissionManager.checkPermission(player, "permissions.tic_tac_toe.play")) {
            if (plugin.requestPlayerMap.containsValue(player)) {
                Player opponent = getPlayerWhoSendRequest(plugin.requestPlayerMap, player);
                // When no requester is found, nothing is sent and the method still returns true.
                if (opponent != null) {
                    plugin.requestPlayerMap.remove(opponent);
                    messenger.sendCountdownMessage(player, "messages.game_starts_in", opponent.getName(), String.valueOf(3));
                    player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                    messenger.sendCountdownMessage(opponent, "messages.game_starts_in", player.getName(), String.valueOf(3));
                    opponent.playSound(opponent, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);

                    BukkitScheduler scheduler = Bukkit.getScheduler();

                    scheduler.runTaskLater(plugin, () -> {
                        messenger.sendCountdownMessage(player, "messages.game_starts_in", opponent.getName(), String.valueOf(2));
                        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                        messenger.sendCountdownMessage(opponent, "messages.game_starts_in", player.getName(), String.valueOf(2));
                        opponent.playSound(opponent, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                    }, 20);

                    scheduler.runTaskLater(plugin, () -> {
                        messenger.sendCountdownMessage(player, "messages.game_starts_in", opponent.getName(), String.valueOf(1));
                        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                        messenger.sendCountdownMessage(opponent, "messages.game_starts_in", player.getName(), String.valueOf(1));
                        opponent.playSound(opponent, Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                    }, 40);

                    scheduler.runTaskLater(plugin, () -> {
                        player.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                        opponent.playSound(opponent, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);

                        // Calls the four-argument overload with the acceptor as player 1 and the
                        // requester as player 2.
                        startGame(plugin, config, player, opponent);
                    }, 60);
                }
            } else {
                messenger.sendMessage(player, "messages.no_open_game_requests");
            }
        } else {
            // Only the no-permission path returns the messenger's result; every other path returns
            // true.
            return messenger.sendFatalError(player, "messages.no_permission");
        }
        return true;
    }

    /**
     * Looks up who sent the request to player, removes it and notifies both sides; if no request
     * targets player, only a not-found message is sent. Always returns true.
     */
    public boolean denyGame(Player player) {
        if (!plugin.requestPlayerMap.isEmpty() && plugin.requestPlayerMap.containsValue(player)) {
            Player opponent = getPlayerWhoSendRequest(plugin.requestPlayerMap, player);
            plugin.requestPlayerMap.remove(opponent);
            messenger.sendMessage(player, "messages.denied_game", opponent.getName());
            messenger.sendMessage(opponent, "messages.opponent_denied_game", player.getName());
        } else {
            messenger.sendMessage(player, "messages.no_game_request_found");
        }
        return true;
    }

    /**
     * The cancelling side: requestPlayerMap is keyed by the requester, so a direct key lookup is
     * enough, unlike denyGame's reverse search. Always returns true.
     */
    public boolean cancelGame(Player player) {
        // check if the player has an open request in the map
        if (plugin.requestPlayerMap.containsKey(player)) {
            Player opponent = plugin.requestPlayerMap.get(player);
            plugin.requestPlayerMap.remove(player);
            messenger.sendMessage(player, "messages.game_request_cancelled", opponent.getName());
            messenger.sendMessage(opponent, "messages.opponent_cancelled_game_request", player.getName());
        } else {
            messenger.sendMessage(player, "messages.no_open_game_requests");
        }
        return true;
    }
}
