package de.melnovel.tictactoe.commands;

import de.melnovel.tictactoe.TicTacToe;
import de.melnovel.tictactoe.objects.GameManager;
import de.melnovel.tictactoe.objects.Messenger;
import de.melnovel.tictactoe.objects.PermissionManager;
import de.melnovel.tictactoe.objects.StatisticsManager;

import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Executes the plugins command.
 * Takes the input from the player/console, acts accordingly and provides feedback.
 */
public class TicTacToeCommand implements CommandExecutor, TabCompleter {
    /**
     * Executes if command was used.
     * Takes the input from the player/console, acts accordingly and provides feedback.
     *
     * @param  sender Source of the command
     * @param  command Command which was executed
     * @param  label Alias of the command which was used
     * @param  args Passed command arguments
     * @return boolean
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        //Initialize all objects needed
        TicTacToe plugin = TicTacToe.getPlugin();
        FileConfiguration config = plugin.getConfig();
        MiniMessage mm = MiniMessage.miniMessage();
        // Runs before the sender check, so a missing "prefix" key throws for every use of the
        // command, console included.
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));
        Messenger messenger = new Messenger();
        PermissionManager permissionManager = new PermissionManager();
        GameManager gameManager = new GameManager();
        StatisticsManager statisticsManager = new StatisticsManager();
        //Make sure it's a player
        if (sender instanceof Player player) {
            //Validate correct arguments (at least 1 needed)
            if (args.length < 1) {
                return messenger.sendFatalError(player, "messages.wrong_usage");
            }
            //Execute command depending to first argument
            switch (args[0]) {
                // Subcommands are matched before the default case. A player whose name equals one
                // of these words cannot be challenged by name.
                case "accept" -> {
                    //Try to start game
                    return gameManager.startGame(player);
                }
                case "deny" -> {
                    //Try to deny game
                    return gameManager.denyGame(player);
                }
                case "cancel" -> {
                    //Try to cancel game
                    return gameManager.cancelGame(player);
                }
                case "info" -> {
                    //Send info
                    return messenger.sendInfo(player);
                }
                // Without a page argument, page 1 is shown. Any page other than 1–3 sends nothing,
                // and the command still returns true.
                case "help" -> {
                    // Send player help depending to args
                    if (args.length == 1) {
                        messenger.sendHelpPage(player, 1);
                        // Leaves the outer switch and falls through to the final return true.
                        break;
                    }
                    switch (args[1]) {
                        case "1" -> messenger.sendHelpPage(player, 1);
                        case "2" -> messenger.sendHelpPage(player, 2);
                        case "3" -> messenger.sendHelpPage(player, 3);
                    }
                }
                case "stats" -> {
                    //Send requested stat depending to args
                    //Self
                    if (args.length == 1) {
                        return messenger.sendStats(player, player);
                    }
                    //Other
                    else if (args.length == 2) {
                        try {
                            // Bukkit.getPlayer(String) also matches partial names of online
                            // players. An exception from the lookup or from sending is reported as
                            // "no stats".
                            return messenger.sendStats(player, Bukkit.getPlayer(args[1]));
                        } catch (Exception ex) {
                            return messenger.sendFatalError(player, "messages.no_player_stats", args[1]);
                        }
                    }
                    //Edit
                    else if (args.length == 4 || args.length == 5) {
                        // The whole argument array, including "stats", is passed on for editing.
                        return statisticsManager.editStats(player, args);
                    }
                    else {
                        return messenger.sendFatalError(player, "messages.wrong_usage");
                    }
                }
                case "top" -> {
                    //Send top players depending to args
                    if (args.length == 1) {
                        return messenger.sendTop(player);
                    } else {
                        return messenger.sendFatalError(player, "messages.wrong_usage");
                    }
                }
                default -> {
                    // Play tic tac toe against other player depending on args
                    if (!permissionManager.checkPermission(player, "permissions.tic_tac_toe.play")) {
                        return messenger.sendFatalError(player, "messages.no_permission");
                    }
                    // Requires an exact name match, unlike the partial lookup used for stats.
                    Player targetPlayer = Bukkit.getPlayerExact(args[0]);
                    if (targetPlayer == null) {
                        return messenger.sendFatalError(player, "messages.player_not_found", args[0]);
                    }
                    // The target must also hold the play permission. Otherwise the challenger is
                    // told and no request is stored.
                    if (!permissionManager.checkPermission(targetPlayer, "permissions.tic_tac_toe.play")) {
                        return messenger.sendFatalError(player, "messages.opponent_no_permission", args[0]);
                    }
                    if (player.getUniqueId() == targetPlayer.getUniqueId()) {
                        return messenger.sendFatalError(player, "messages.usage_on_self");
                    }
                    // A player may have only one outgoing request at a time.
                    if (plugin.requestPlayerMap.containsKey(player)) {
                        return messenger.sendFatalError(player, "messages.already_requested_game");
                    }
                    // A player may receive only one pending request. containsValue scans every
                    // stored request.
                    if (plugin.requestPlayerMap.containsValue(targetPlayer)) {
                        return messenger.sendFatalError(player, "messages.already_open_game_request");
                    }
                    // The request stays until it is answered, or until the requester closes any
                    // inventory, which the close listener also handles.
                    plugin.requestPlayerMap.put(player, targetPlayer);
                    if (plugin.requestPlayerMap.containsKey(player)) {
                        messenger.sendMessage(player, "messages.requested_game", targetPlayer.getName());
                        messenger.sendMessage(targetPlayer, "messages.other_requested_game", player.getName());
                    } else {
                        messenger.sendMessage(player, "messages.error_on_request");
                    }

                }
            }
        } else {
            // Non-player senders only get this message, and "messages.no_player" must exist or
            // this line throws.
            sender.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString("messages.no_player")))));
        }
        // Returning true stops Bukkit from printing the command's usage text.
        return true;
    }
    /**
     * Executes on tab-completion.
     *
     * @param  sender Source of the command.
     * @param  command Command which was executed.
     * @param  label Alias of the command which was used.
     * @param  args Passed command arguments.
     * @return List<String> Completions.
     */
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Fully qualified because the name clashes with the imported Bukkit TabCompleter
        // interface.
        de.melnovel.tictactoe.objects.TabCompleter tabcompleter = new de.melnovel.tictactoe.objects.TabCompleter();
        return tabcompleter.Complete(sender, command, label, args);
    }

}
