/* Stand-in for the Paper API: a shulker box snapshot with its 27-slot inventory. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public final class ShulkerBox extends BlockState {
    private final Inventory inventory = new Inventory(null, 27, null);

    public ShulkerBox(Material type) { super(null, type); }

    public Inventory getInventory() { return inventory; }
}
