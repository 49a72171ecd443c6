/*
 * Handles editing of a player's game statistics. After a permission check, it resolves an online
 * player from args[1], picks an operation from args[2] (add, remove or set) and a counter from
 * args[3]. It then changes that player's Statistics object in plugin.PlayerStatsMap in place;
 * nothing here writes the change to disk. Every outcome, success or failure, is reported to the
 * sender through Messenger.sendFatalError, whose constant true becomes the method's return value.
 */
package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatisticsManager {

    /**
     * A command method to edit the statistics of the players
     * Checks if player has permission for that
     * @param sender
     * @param args
     * @return true
     */

    public boolean editStats(Player sender, String[] args) {
        TicTacToe plugin = TicTacToe.getPlugin();
        Messenger messenger = new Messenger();
        // Checks the literal node name on the sender instead of going through PermissionManager,
        // so neither the permissions.use_permissions switch nor the configured node paths apply to
        // editing.
        if(!sender.hasPermission("permissions.tic_tac_toe.edit_stats")) return messenger.sendFatalError(sender, "messages.no_permission");

        // Bukkit.getPlayer(String) finds only online players, so statistics of an offline player
        // cannot be edited here even when the map holds an entry for them.
        Player player = Bukkit.getPlayer(args[1]);

        if(player == null) return messenger.sendFatalError(sender, "messages.player_not_found");

        int amount;

        // args[2] picks the operation; every nested case ends in a return, so no branch falls
        // through into the next outer case.
        switch(args[2]) {
            case "add":
                // add and remove take exactly four arguments, the last naming the counter in
                // singular form: win, loss or draw.
                if(args.length != 4) return messenger.sendFatalError(sender, "messages.wrong_usage");
                switch(args[3]) {

                    case "win":
                        try{
                            // get returns null when the player has no entry, so the call throws a
                            // NullPointerException that the catch turns into the no_player_stats
                            // message. The success message is also sent through sendFatalError, so
                            // it carries the prefix and yields true.
                            plugin.PlayerStatsMap.get(player.getUniqueId()).addWin();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "loss":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).addLoss();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "draw":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).addDraw();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    default:
                        return messenger.sendFatalError(sender, "messages.wrong_usage");
                }

            // Mirrors add with decrements, with the same handling of a missing entry.
            case "remove":
                if(args.length != 4) return messenger.sendFatalError(sender, "messages.wrong_usage");
                switch(args[3]) {
                    case "win":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).removeWin();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "loss":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).removeLoss();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "draw":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).removeDraw();
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    default:
                        return messenger.sendFatalError(sender, "messages.wrong_usage");
                }

            case "set":
                // set needs a fifth argument holding the new value, e.g. args ending in "set",
                // "wins", "5" stores 5 as the win count, replacing the old value instead of adding
                // to it.
                if(args.length != 5) return messenger.sendFatalError(sender, "messages.wrong_usage");

                try{
                    // A non-numeric or out-of-range value such as "abc" or "9999999999" makes
                    // parseInt throw and ends in wrong_usage before args[3] is examined.
                    amount = Integer.parseInt(args[4]);
                } catch(Exception ex) {
                    return messenger.sendFatalError(sender, "messages.wrong_usage");
                }

                // Unlike add and remove, set expects plural counter names: wins, loses or draws;
                // "win" here falls to the default and reports wrong_usage.
                switch(args[3]) {
                    case "wins":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).setWin(amount);
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "loses":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).setLoss(amount);
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    case "draws":
                        try{
                            plugin.PlayerStatsMap.get(player.getUniqueId()).setDraw(amount);
                            return messenger.sendFatalError(sender, "messages.updated_score", player.getName());
                        } catch(Exception ex) {
                            return messenger.sendFatalError(sender, "messages.no_player_stats", player.getName());
                        }

                    default:
                        return messenger.sendFatalError(sender, "messages.wrong_usage");
                }

            // Any other operation is rejected, including a different letter case such as "Add",
            // since a switch on a String compares exactly.
            default:
                return messenger.sendFatalError(sender, "messages.wrong_usage");
        }
    }

}
