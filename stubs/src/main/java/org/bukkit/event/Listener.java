//Part of the stand-in for the Paper server API (see README.md): marks a class whose @EventHandler
//methods get events.
package org.bukkit.event;

public interface Listener {
}
