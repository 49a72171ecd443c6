/*
 * Builds tab-completion suggestions for the game command from the sender's permissions and
 * pending-request state. Candidates for the argument being typed are gathered into tempList by
 * argument position, then filtered to those that start with the current text, ignoring case. The
 * sender is cast to Player for every permission check, and each check goes through
 * PermissionManager, so all of them pass when permissions.use_permissions is off.
 */
package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TabCompleter {
    /**
     *
     * @param sender
     * @param command
     * @param label
     * @param args
     * @return a recommended List for auto complete, based on the permissions and the game state of the player
     */
    @Nullable
    public List<String> Complete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        TicTacToe plugin = TicTacToe.getPlugin();
        PermissionManager permissionManager = new PermissionManager();

        List<String> returnList = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        // An empty args array returns at once; later code reads args[0] and args[args.length - 1],
        // which need at least one element.
        if(args.length == 0) return returnList;
        if(args.length == 1) {
            // A pending request narrows the challenge choices: a sender found as a key gets only
            // cancel, one found as a value gets accept and deny, and only a sender in neither gets
            // other online players' names.
            if(plugin.requestPlayerMap.containsKey(sender)) tempList.add("cancel");
            else if(plugin.requestPlayerMap.containsValue(sender)) {
                tempList.add("accept"); tempList.add("deny");
            } else {
                if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.play")) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // Names are compared exactly, which leaves the sender's own name out of
                        // the challenge targets.
                        if (!player.getName().equals(sender.getName()))
                            tempList.add(player.getName());
                    }
                }
            }
            // stats and top share the stats permission, while help is gated by play.
            if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.stats")) tempList.add("stats");
            if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.stats")) tempList.add("top");
            if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.info")) tempList.add("info");
            if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.play")) tempList.add("help");
        }

        if(args.length == 2) {
            if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.play")) {
                // Second argument: player names for stats, including the sender's own, and page
                // numbers 1 to 3 for help; both need play permission first.
                switch(args[0]) {
                    case "stats":
                        for (Player player : Bukkit.getOnlinePlayers())
                            if (permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.stats")) tempList.add(player.getName());
                        break;
                    case "help":
                        tempList.add("1");
                        tempList.add("2");
                        tempList.add("3");
                }
            }
        }

        // Edit words apply only after "stats", e.g. args "stats", "Steve", "set", "" offer wins,
        // loses and draws, matching what StatisticsManager.editStats accepts for set; any other
        // third argument gets win, loss and draw.
        if(permissionManager.checkPermission((Player) sender, "permissions.tic_tac_toe.edit_stats") && args[0].equals("stats")) {
            switch (args.length) {
                case 3:
                    tempList.add("add");
                    tempList.add("remove");
                    tempList.add("set");
                    break;

                case 4:
                if(args[2].equals("set")) {
                    tempList.add("wins");
                    tempList.add("loses");
                    tempList.add("draws");
                } else {
                    tempList.add("win");
                    tempList.add("loss");
                    tempList.add("draw");
                }
                    break;
            }
        }

        String currentArg = args[args.length - 1].toLowerCase();

        // The prefix filter keeps tempList order: with "ST" typed, currentArg is "st" and both
        // "stats" and a player named "Steve" pass, while an empty current argument lets every
        // candidate through.
        for (String string : tempList) {
            String lowerString = string.toLowerCase();
            if(lowerString.startsWith(currentArg)) returnList.add(string);
        }

        return returnList;
    }

}
