//Part of the stand-in for the Paper server API (see README.md): a being that can click in windows.
package org.bukkit.entity;

import java.util.UUID;

public interface HumanEntity {
    /**
     * @return the being's unique id
     */
    UUID getUniqueId();
}
