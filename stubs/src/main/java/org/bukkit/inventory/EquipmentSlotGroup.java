/* Stand-in for the Paper API: the slots in which an attribute modifier applies. */
package org.bukkit.inventory;

import java.util.List;

public enum EquipmentSlotGroup {
    HAND(EquipmentSlot.HAND, EquipmentSlot.OFF_HAND), FEET(EquipmentSlot.FEET), LEGS(EquipmentSlot.LEGS),
    CHEST(EquipmentSlot.CHEST), HEAD(EquipmentSlot.HEAD);

    private final List<EquipmentSlot> slots;

    EquipmentSlotGroup(EquipmentSlot... slots) { this.slots = List.of(slots); }

    public boolean test(EquipmentSlot slot) { return slots.contains(slot); }
}
