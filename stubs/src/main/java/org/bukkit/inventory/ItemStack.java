//Part of the stand-in for the Paper server API (see README.md): an item with its type and meta data.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    /**
     * @param type the item's material
     */
    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    /**
     * @param type the item's material
     * @param amount how many, which the stand-in does not keep
     * @param damage the damage value, which the stand-in does not keep
     */
    public ItemStack(Material type, int amount, short damage) {
        this(type);
    }

    /**
     * @return the item's material
     */
    public Material getType() {
        return type;
    }

    /**
     * @return the item's meta data, a SkullMeta for a player head
     */
    public ItemMeta getItemMeta() {
        // Same instance on each call; Bukkit hands out a copy.
        return meta;
    }

    /**
     * @param meta the new meta data
     * @return true
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
