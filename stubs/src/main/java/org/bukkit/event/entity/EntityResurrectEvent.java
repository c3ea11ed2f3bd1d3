/* Stand-in for the Paper API: a dying entity is about to be saved by the totem in a hand. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.EquipmentSlot;

public class EntityResurrectEvent extends EntityEvent {
    private final EquipmentSlot hand;

    public EntityResurrectEvent(Entity entity, EquipmentSlot hand) { super(entity); this.hand = hand; }

    public EquipmentSlot getHand() { return hand; }
}
