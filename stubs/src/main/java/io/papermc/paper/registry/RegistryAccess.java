/* Stand-in for the Paper API: hands out the server's registries, each built once from its key. */
package io.papermc.paper.registry;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.Registry;

public final class RegistryAccess {
    private static final RegistryAccess INSTANCE = new RegistryAccess();
    private final Map<RegistryKey<?>, Registry<?>> registries = new HashMap<>();

    public static RegistryAccess registryAccess() { return INSTANCE; }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key.make, key.keys));
    }
}
