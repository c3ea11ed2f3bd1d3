/* Stand-in for the Paper API: names a registry and holds its Minecraft 1.21.11 keys. */
package io.papermc.paper.registry;

import java.util.function.Function;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public final class RegistryKey<T extends Keyed> {
    public static final RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>(Enchantment::new,
            "aqua_affinity bane_of_arthropods binding_curse blast_protection breach channeling density depth_strider "
            + "efficiency feather_falling fire_aspect fire_protection flame fortune frost_walker impaling infinity knockback "
            + "looting loyalty luck_of_the_sea lunge lure mending multishot piercing power projectile_protection protection "
            + "punch quick_charge respiration riptide sharpness silk_touch smite soul_speed sweeping_edge swift_sneak thorns "
            + "unbreaking vanishing_curse wind_burst");
    public static final RegistryKey<TrimPattern> TRIM_PATTERN = new RegistryKey<>(TrimPattern::new,
            "bolt coast dune eye flow host raiser rib sentry shaper silence snout spire tide vex ward wayfinder wild");
    public static final RegistryKey<TrimMaterial> TRIM_MATERIAL = new RegistryKey<>(TrimMaterial::new,
            "amethyst copper diamond emerald gold iron lapis netherite quartz redstone resin");

    /**
     * Unlike Paper's RegistryKey, which only names a registry filled by the server, this stub
     * carries the constructor and fixed space-separated names RegistryAccess builds entries from.
     */
    final Function<NamespacedKey, T> make;
    final String keys;

    private RegistryKey(Function<NamespacedKey, T> make, String keys) { this.make = make; this.keys = keys; }
}
