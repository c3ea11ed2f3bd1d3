/* Stand-in for the Paper API: the meta of an item that is a bundle. */
package org.bukkit.inventory.meta;

public interface BundleMeta extends ItemMeta {
    void addItem(org.bukkit.inventory.ItemStack item);
}
