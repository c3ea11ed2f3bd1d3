/* Stand-in for the Paper API: a registry entry, known by its key. */
package org.bukkit;

public abstract class Keyed {
    private final NamespacedKey key;

    protected Keyed(NamespacedKey key) { this.key = key; }

    @Override public String toString() { return key.toString(); }
}
