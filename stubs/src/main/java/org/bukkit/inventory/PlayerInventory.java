/* Stand-in for the Paper API: a player's 41 slots: 0-35 (0-8 hotbar), 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off-hand. */
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;

public final class PlayerInventory extends Inventory {
    private static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFF_HAND);
    private int held;

    public PlayerInventory(InventoryHolder holder) { super(holder, 41, null); }

    public int getHeldItemSlot() { return held; }
    /**
     * No range check here, unlike Bukkit, which throws IllegalArgumentException for a slot outside
     * 0 to 8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }
    public int slotOf(EquipmentSlot slot) { return slot == EquipmentSlot.HAND ? held : 36 + ARMOR.indexOf(slot); }

    /** The live stack in that slot, or an air stack when it is empty. */
    public ItemStack getItem(EquipmentSlot slot) { ItemStack it = getItem(slotOf(slot)); return it == null ? new ItemStack(Material.AIR) : it; }
    public void setItem(EquipmentSlot slot, ItemStack item) { setItem(slotOf(slot), item); }
    public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    public void setItemInOffHand(ItemStack item) { setItem(EquipmentSlot.OFF_HAND, item); }
    public void setHelmet(ItemStack item) { setItem(EquipmentSlot.HEAD, item); }
    public void setChestplate(ItemStack item) { setItem(EquipmentSlot.CHEST, item); }
    public void setLeggings(ItemStack item) { setItem(EquipmentSlot.LEGS, item); }
    public void setBoots(ItemStack item) { setItem(EquipmentSlot.FEET, item); }
}
