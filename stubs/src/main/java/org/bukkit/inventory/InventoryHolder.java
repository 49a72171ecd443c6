//Part of the stand-in for the Paper server API (see README.md): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
