/* Stand-in for the Paper API: an effect of a type for a number of ticks at an amplifier (0 is level I). */
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
}
