package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Every instance reads the plugin config once at construction, so a Messenger created before a
 * config reload keeps the old configuration object.
 */
public class Messenger {
    TicTacToe plugin = TicTacToe.getPlugin();
    FileConfiguration config = plugin.getConfig();
    PermissionManager permissionManager = new PermissionManager();

    /**
     * Send player an error message with the configured prefix
     * @param player which will get a message
     * @param path in file configuration
     * @return true
     */
    public Boolean sendFatalError(Player player, String path) {
        MiniMessage mm = MiniMessage.miniMessage();
        // requireNonNull turns a missing "prefix" key into a NullPointerException here instead of
        // an empty message.
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString(path)))));

        // Returns true so command handlers can "return sendFatalError(...)" in one line and still
        // report the command as handled.
        return true;
    }

    /**
     * Send player an error message with the configured prefix
     * @param player which will get the message
     * @param path in file configuration
     * @param placeholderPlayer is a string which replaces the player placeholder in the message
     * @return true
     */
    public Boolean sendFatalError(Player player, String path, String placeholderPlayer) {
        MiniMessage mm = MiniMessage.miniMessage();
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        // Placeholder.unparsed inserts the name as plain text, so tags inside it are shown
        // literally and never parsed as formatting.
        player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString(path)), Placeholder.unparsed("player", placeholderPlayer))));
        return true;
    }

    /**
     * Sends player a message with the configured prefix
     * @param player which will get the message
     * @param path in file configuration
     */
    public void sendMessage(Player player, String path) {
        MiniMessage mm = MiniMessage.miniMessage();
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString(path)))));
    }

    /**
     * Sends player a message with the configured prefix
     * @param player which will get the message
     * @param path in file configuration
     * @param placeholderPlayer is a string which replaces the player placeholder in the message
     */
    public void sendMessage(Player player, String path, String placeholderPlayer) {
        MiniMessage mm = MiniMessage.miniMessage();
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString(path)), Placeholder.unparsed("player", placeholderPlayer))));
    }

    /**
     * Sends player a message with the configured prefix
     * @param player which will get the message
     * @param path in file configuration
     * @param placeholderPlayer is a string which replaces the player placeholder in the message
     * @param placeholderCountdown is a string which replaces the countdown placeholder in the message
     */
    public void sendCountdownMessage(Player player, String path, String placeholderPlayer, String placeholderCountdown) {
        MiniMessage mm = MiniMessage.miniMessage();
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        // Both placeholders are resolved in one pass; a message may use either, both or neither of
        // <player> and <countdown>.
        player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString(path)), new TagResolver[]{Placeholder.unparsed("player", placeholderPlayer), Placeholder.unparsed("countdown", placeholderCountdown)})));
    }

    /**
     * Sends current version info message
     * Checks if player has permission for that
     * @param player
     */

    public boolean sendInfo(Player player) {
        // The argument is a config path naming the permission node, not the node itself.
        if(!permissionManager.checkPermission(player, "permissions.tic_tac_toe.info")) {
            return sendFatalError(player, "messages.no_permission");
        }

        MiniMessage mm = MiniMessage.miniMessage();

        String version = plugin.getPluginMeta().getVersion();

        // The info message has no prefix, unlike the error sent when permission is missing.
        player.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString("messages.info")), Placeholder.unparsed("version", version)));
        return true;
    }

    /**
     * Sends player a help message page
     * @param player
     * @param page
     */

    public void sendHelpPage(Player player, int page) {
        MiniMessage mm = MiniMessage.miniMessage();

        // Pages map to config keys such as "messages.help.2"; a page with no key throws
        // NullPointerException from requireNonNull.
        String path = "messages.help." + page;

        player.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString(path))));
    }

    /**
     * Sends player a list of the stats of a desired player
     * Checks if player has permission for that
     * @param sender
     * @param player
     * @return true
     */

    public boolean sendStats(Player sender, Player player) {
        MiniMessage mm = MiniMessage.miniMessage();

        // Stats viewing shares the "stats" permission with sendTop.
        if(!permissionManager.checkPermission(sender, "permissions.tic_tac_toe.stats")) return sendFatalError(sender, "messages.no_permission");

        // Checked before the lookup so a player without recorded stats gets a message instead of a
        // NullPointerException.
        if(!plugin.PlayerStatsMap.containsKey(player.getUniqueId())) return sendFatalError(sender, "messages.no_player_stats", player.getName());

        Statistics stats = plugin.PlayerStatsMap.get(player.getUniqueId());

        sender.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString("messages.player_stats")), new TagResolver[]{Placeholder.unparsed("player", player.getName()), Placeholder.unparsed("wins", String.valueOf(stats.getWins())), Placeholder.unparsed("loses", String.valueOf(stats.getLoses())), Placeholder.unparsed("draws", String.valueOf(stats.getDraws()))}));
        return true;
    }

    /**
     * Calculates top 3 players and sends the result to desired player
     * Checks if player has permission for that
     * @param player
     * @return true
     */

    public boolean sendTop(Player player) {
        MiniMessage mm = MiniMessage.miniMessage();
        Component prefix = mm.deserialize(Objects.requireNonNull(config.getString("prefix")));

        if(!permissionManager.checkPermission(player, "permissions.tic_tac_toe.stats")) return sendFatalError(player, "messages.no_permission");

        // Scores are rounded to at most two decimals, e.g. 1.6666 becomes "1.67" and 2.0 becomes
        // "2" before being parsed back to a Double; the Locale.ROOT symbols keep a decimal point that
        // Double.valueOf reads, whatever the server's locale.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        Player player1 = null, player2 = null, player3 = null;
        // Single pass keeping the three highest scores; a newcomer shifts lower ranks down. Ties
        // keep the earlier entry, since only a strictly greater score displaces a slot.
        for (Statistics stats : plugin.PlayerStatsMap.values()) {
            // Bukkit.getPlayer returns null for offline players, who are left out of the ranking.
            if (Bukkit.getPlayer(stats.getUuid()) == null) continue;
            if (player1 == null) player1 = Bukkit.getPlayer(stats.getUuid());
            else if (stats.getScore() > plugin.PlayerStatsMap.get(player1.getUniqueId()).getScore()) {
                player3 = player2;
                player2 = player1;
                player1 = Bukkit.getPlayer(stats.getUuid());
            } else if (player2 == null) player2 = Bukkit.getPlayer(stats.getUuid());
            else if (stats.getScore() > plugin.PlayerStatsMap.get(player2.getUniqueId()).getScore()) {
                player3 = player2;
                player2 = Bukkit.getPlayer(stats.getUuid());
            } else if (player3 == null)
                player3 = Bukkit.getPlayer(stats.getUuid());
            else if (stats.getScore() > plugin.PlayerStatsMap.get(player3.getUniqueId()).getScore()) {
                player3 = Bukkit.getPlayer(stats.getUuid());
            }
        }

        // The message chosen depends on how many slots were filled: three, two, one or none.
        if (player3 != null) {
            player.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString("messages.top_three_players")), new TagResolver[]{Placeholder.unparsed("player1", player1.getName()), Placeholder.unparsed("score1", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player1.getUniqueId()).getScore())))), Placeholder.unparsed("player2", player2.getName()), Placeholder.unparsed("score2", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player2.getUniqueId()).getScore())))), Placeholder.unparsed("player3", player3.getName()), Placeholder.unparsed("score3", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player3.getUniqueId()).getScore()))))}));
        } else if (player2 != null) {
            player.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString("messages.top_two_players")), new TagResolver[]{Placeholder.unparsed("player1", player1.getName()), Placeholder.unparsed("score1", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player1.getUniqueId()).getScore())))), Placeholder.unparsed("player2", player2.getName()), Placeholder.unparsed("score2", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player2.getUniqueId()).getScore()))))}));
        } else if (player1 != null) {
            player.sendMessage(mm.deserialize(Objects.requireNonNull(config.getString("messages.top_one_player")), new TagResolver[]{Placeholder.unparsed("player1", player1.getName()), Placeholder.unparsed("score1", String.valueOf(Double.valueOf(df.format(plugin.PlayerStatsMap.get(player1.getUniqueId()).getScore()))))}));
        } else {
            // Only the empty case is sent with the prefix.
            player.sendMessage(prefix.append(mm.deserialize(Objects.requireNonNull(config.getString("messages.no_player_scores")))));
        }
        return true;
    }
}
