/* Stand-in for the Paper API: a namespace:key identifier; a plug-in's namespace is its lowercased name. */
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.java.JavaPlugin;

public final class NamespacedKey {
    private final String namespace, key;

    /**
     * No check here; Bukkit's NamespacedKey rejects a namespace or key with characters outside
     * lowercase letters, digits, dot, underscore and hyphen, plus slash in keys.
     */
    public NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }
    public NamespacedKey(JavaPlugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    public String getNamespace() { return namespace; }
    @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return namespace + ":" + key; }
}
