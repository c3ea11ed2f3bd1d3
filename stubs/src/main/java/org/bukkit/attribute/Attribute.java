/* Stand-in for the Paper API: the attributes the plug-in reads or modifies, with their base values. */
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH(20), ATTACK_DAMAGE(1), ATTACK_SPEED(4), ARMOR(0), ARMOR_TOUGHNESS(0), KNOCKBACK_RESISTANCE(0), MOVEMENT_SPEED(0.1);

    final double base;

    Attribute(double base) { this.base = base; }
}
