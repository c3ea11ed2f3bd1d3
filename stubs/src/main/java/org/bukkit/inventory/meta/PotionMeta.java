/* Stand-in for the Paper API: the meta of an item that is a potion. */
package org.bukkit.inventory.meta;

public interface PotionMeta extends ItemMeta {
    void setBasePotionType(org.bukkit.potion.PotionType type);
}
