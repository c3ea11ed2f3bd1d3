/* Stand-in for the Paper API: the effect types the plug-in gives. */
package org.bukkit.potion;

public enum PotionEffectType { REGENERATION, ABSORPTION }
