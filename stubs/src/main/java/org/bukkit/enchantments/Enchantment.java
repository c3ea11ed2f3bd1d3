/* Stand-in for the Paper API: a Enchantment registry entry. */
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public final class Enchantment extends Keyed {
    public Enchantment(NamespacedKey key) { super(key); }
}
