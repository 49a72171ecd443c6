//Part of the stand-in for the Paper server API (see README.md): a chest window's slots. Each window
//keeps the hash code of its identity.
package org.bukkit.inventory;

/**
 * Bukkit's Inventory is an interface with no title.
 */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    /**
     * @param size number of slots
     * @param title title shown above the slots
     */
    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /**
     * @param slot the slot
     * @return the item in it, or null
     */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * @param slot the slot
     * @param item the item, or null to empty the slot
     */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /**
     * @return number of slots
     */
    public int getSize() {
        return items.length;
    }

    /**
     * @return title shown above the slots
     */
    public String getTitle() {
        return title;
    }
}
