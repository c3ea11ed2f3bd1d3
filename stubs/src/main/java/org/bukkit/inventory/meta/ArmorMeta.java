/* Stand-in for the Paper API: the meta of an item that is a armor. */
package org.bukkit.inventory.meta;

public interface ArmorMeta extends ItemMeta {
    void setTrim(org.bukkit.inventory.meta.trim.ArmorTrim trim);
}
