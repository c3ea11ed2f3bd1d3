/* Stand-in for the Paper API: a TrimPattern registry entry. */
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public final class TrimPattern extends Keyed {
    public TrimPattern(NamespacedKey key) { super(key); }
}
