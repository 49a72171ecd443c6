//Part of the stand-in for the Paper server API (see README.md): the item types that the plug-in and
//its config.yml name.
package org.bukkit;

public enum Material {
    /**
     * Only the types the plug-in uses; the real enum has many more.
     */
    PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, WHITE_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    PURPLE_STAINED_GLASS_PANE, LIME_WOOL, PURPLE_WOOL;

    /**
     * @param name the material's name
     * @return the material, or null for an unknown name
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
