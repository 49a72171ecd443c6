//Part of the stand-in for the Paper server API (see README.md): the colour codes joined to legacy
//text.
package org.bukkit;

public enum ChatColor {
    /**
     * Only six of the real enum's colours are defined here.
     */
    DARK_GREEN('2'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * @return the section sign and the colour's code, e.g. "§a"
     */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
