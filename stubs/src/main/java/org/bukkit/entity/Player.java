//Part of the stand-in for the Paper server API (see README.md): an online player, who has one window
//open at most.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender implements HumanEntity {
    private final UUID uuid;
    private final boolean op;
    private Inventory openInventory;

    /**
     * @param name the player's name, from which the offline-mode UUID is made
     * @param op whether the player has every permission
     */
    public Player(String name, boolean op) {
        super(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    /**
     * @return the player's UUID, always the same instance
     */
    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * @param permission a permission node
     * @return true for an op, else false
     */
    public boolean hasPermission(String permission) {
        // Answers op for every node, unlike Paper, which checks granted permissions.
        return op;
    }

    /**
     * Plays a sound to the player, printed as "sound NAME".
     * @param at where it sounds
     * @param sound the sound
     * @param volume its volume
     * @param pitch its pitch
     */
    public void playSound(Player at, Sound sound, float volume, float pitch) {
        // Ignores location, volume and pitch; only the sound's name is recorded.
        receive("sound " + sound);
    }

    /**
     * Opens a window, closing the one open before.
     * @param inventory the window
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        receive("opens \"" + inventory.getTitle() + "\"");
    }

    /**
     * Closes the open window, if any, and tells the listeners.
     */
    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) return;
        openInventory = null;
        receive("closes \"" + closed.getTitle() + "\"");
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /**
     * @return the window on the player's screen, or null
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }
}
