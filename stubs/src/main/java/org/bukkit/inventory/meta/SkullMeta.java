//Part of the stand-in for the Paper server API (see README.md): a head's meta data with its owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    /**
     * @param owner name of the player whose head it shows
     * @return true
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
