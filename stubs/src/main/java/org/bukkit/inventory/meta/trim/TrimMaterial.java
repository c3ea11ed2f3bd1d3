/* Stand-in for the Paper API: a TrimMaterial registry entry. */
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public final class TrimMaterial extends Keyed {
    public TrimMaterial(NamespacedKey key) { super(key); }
}
