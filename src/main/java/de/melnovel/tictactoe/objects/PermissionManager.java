package de.melnovel.tictactoe.objects;

import de.melnovel.tictactoe.TicTacToe;

import java.util.Objects;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermissionManager {
    TicTacToe plugin = TicTacToe.getPlugin();
    FileConfiguration config = plugin.getConfig();

    /**
     * Read once when the manager is created; later config changes do not affect an existing
     * instance.
     */
    private Boolean enabled = config.getBoolean("permissions.use_permissions");

    /**
     * Checks if player have a desired permission
     * Can be turned off in file configuration permissions section
     * @param player
     * @param path in file configuration
     * @return true if permissions are disabled or the player has the permission
     */
    public boolean checkPermission(Player player, String path) {
        // With permissions disabled, every check passes regardless of the path.
        if(!enabled) return true;
        // The path is looked up in the config to get the actual permission node; a missing key
        // throws NullPointerException.
        return player.hasPermission(Objects.requireNonNull(config.getString(path)));
    }
}
