//Part of the stand-in for the Paper server API (see README.md): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BELL, ENTITY_EXPERIENCE_ORB_PICKUP
}
