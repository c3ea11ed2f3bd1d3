/* Stand-in for the Paper API: what a player looks at: a top inventory over their own. */
package org.bukkit.inventory;

public record InventoryView(Inventory top, PlayerInventory bottom) {
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }

    /** The inventory a raw slot falls in: the top's slots first, then the player's; none outside both. */
    public Inventory getInventory(int raw) {
        return raw < 0 ? null : raw < top.getSize() ? top : top == bottom || raw - top.getSize() >= bottom.getSize() ? null : bottom;
    }
    public int convertSlot(int raw) { return raw < top.getSize() ? raw : raw - top.getSize(); }
}
