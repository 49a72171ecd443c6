//Part of the stand-in for the Paper server API (see README.md): an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public class ItemMeta {
    private String displayName;
    private List<String> lore;

    /**
     * @param name the name, with legacy colour codes
     */
    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * @return the name, with legacy colour codes, or null
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the name as a text component, or null
     */
    public Component displayName() {
        // Colour codes stay literal text; Paper turns them into styling.
        return displayName == null ? null : Component.text(displayName);
    }

    /**
     * @param lore the lines under the name, or null for none
     */
    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    /**
     * @return the lines under the name, or null
     */
    public List<String> getLore() {
        return lore;
    }
}
