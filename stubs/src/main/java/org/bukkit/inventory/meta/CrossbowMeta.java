/* Stand-in for the Paper API: the meta of an item that is a crossbow. */
package org.bukkit.inventory.meta;

public interface CrossbowMeta extends ItemMeta {
    void addChargedProjectile(org.bukkit.inventory.ItemStack item);
}
