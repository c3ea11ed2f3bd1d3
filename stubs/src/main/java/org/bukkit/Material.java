/*
 * Stand-in for the Paper API: the item and block types the plug-in and the console use. A block
 * type can be placed; armour pieces carry their vanilla default armour modifiers.
 */
package org.bukkit;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.Locale;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;

public enum Material {
    AIR(true), STONE(true), DIRT(true), WATER(true), LAVA(true), FIRE(true), TNT(true),
    BARRIER(true), BLACK_STAINED_GLASS_PANE(true), BLUE_STAINED_GLASS_PANE(true), RED_STAINED_GLASS_PANE(true),
    BLUE_ICE(true), CHEST(true), COBBLESTONE(true), COBWEB(true), GLOWSTONE(true), LIME_CANDLE(true), RED_CANDLE(true),
    OAK_LOG(true), OBSIDIAN(true), PLAYER_HEAD(true), RAIL(true), RED_SHULKER_BOX(true), COMPARATOR(true),
    ARROW, BOW, BREEZE_ROD, CROSSBOW, ELYTRA, ENDER_PEARL, END_CRYSTAL, EXPERIENCE_BOTTLE, FIREWORK_ROCKET,
    FLINT_AND_STEEL, GOLDEN_APPLE, GRAY_DYE, GREEN_DYE, LIME_DYE, LAVA_BUCKET, WATER_BUCKET, MACE, NAME_TAG,
    RED_BUNDLE, SHIELD, SPLASH_POTION, TNT_MINECART, TOTEM_OF_UNDYING, TRIDENT, WIND_CHARGE,
    DIAMOND_AXE, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_AXE, NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_SPEAR, NETHERITE_SWORD,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    private static final List<String> PIECES = List.of("HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS");
    private static final List<EquipmentSlot> PIECE_SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    private static final int[] ARMOR_POINTS = { 3, 8, 6, 3 };

    private final boolean block;

    Material() { this(false); }
    Material(boolean block) { this.block = block; }

    public boolean isAir() { return this == AIR; }
    public boolean isBlock() { return block; }

    /** The modifiers a diamond or netherite armour piece gives by default in its own slot; none elsewhere. */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> out = LinkedHashMultimap.create();
        // Only diamond and netherite armour gets modifiers here; Bukkit also returns defaults for
        // other items, such as a sword's attack damage and attack speed in the main hand, where
        // this stub returns an empty map.
        int under = name().indexOf('_'), piece = PIECES.indexOf(name().substring(under + 1));
        String tier = name().substring(0, Math.max(under, 0));
        if (piece < 0 || PIECE_SLOTS.get(piece) != slot || !(tier.equals("DIAMOND") || tier.equals("NETHERITE"))) return out;
        EquipmentSlotGroup group = EquipmentSlotGroup.valueOf(slot.name());
        String id = "armor." + PIECES.get(piece).toLowerCase(Locale.ROOT);
        out.put(Attribute.ARMOR, new AttributeModifier(NamespacedKey.minecraft(id), ARMOR_POINTS[piece], AttributeModifier.Operation.ADD_NUMBER, group));
        out.put(Attribute.ARMOR_TOUGHNESS, new AttributeModifier(NamespacedKey.minecraft(id), tier.equals("DIAMOND") ? 2 : 3, AttributeModifier.Operation.ADD_NUMBER, group));
        if (tier.equals("NETHERITE"))
            out.put(Attribute.KNOCKBACK_RESISTANCE, new AttributeModifier(NamespacedKey.minecraft(id), 0.1, AttributeModifier.Operation.ADD_NUMBER, group));
        return out;
    }
}
