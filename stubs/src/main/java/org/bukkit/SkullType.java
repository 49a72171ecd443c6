//Part of the stand-in for the Paper server API (see README.md): the kinds of skull.
package org.bukkit;

public enum SkullType {
    PLAYER
}
