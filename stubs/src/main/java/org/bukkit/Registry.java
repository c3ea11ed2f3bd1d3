/* Stand-in for the Paper API: the entries of one registry by key; any key it does not hold gives null. */
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class Registry<T extends Keyed> {
    private final Map<NamespacedKey, T> entries = new LinkedHashMap<>();

    public Registry(Function<NamespacedKey, T> make, String keys) {
        for (String k : keys.split(" ")) entries.put(NamespacedKey.minecraft(k), make.apply(NamespacedKey.minecraft(k)));
    }

    public T get(NamespacedKey key) { return entries.get(key); }
}
