/* Stand-in for the Paper API: the meta of an item that is a firework. */
package org.bukkit.inventory.meta;

public interface FireworkMeta extends ItemMeta {
    void setPower(int power);
}
