/* Stand-in for the Paper API: an armour trim, its material and pattern. */
package org.bukkit.inventory.meta.trim;

public record ArmorTrim(TrimMaterial material, TrimPattern pattern) {}
