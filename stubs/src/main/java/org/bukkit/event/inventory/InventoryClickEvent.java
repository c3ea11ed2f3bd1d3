/* Stand-in for the Paper API: a left or right click on a raw slot of a view (the top's slots first, then the player's). */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final boolean right;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean right) { super(view); this.rawSlot = rawSlot; this.right = right; }

    public int getRawSlot() { return rawSlot; }
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
}
