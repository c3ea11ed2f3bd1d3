/* Stand-in for the Paper API: an entity is about to take damage. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) { super(entity); this.damage = damage; }

    public double getDamage() { return damage; }
}
