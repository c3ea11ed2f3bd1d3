/* Stand-in for the Paper API: what an item keeps besides its type and amount. */
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    Component displayName();
    void displayName(Component name);
    List<Component> lore();
    void lore(List<Component> lore);
    void addItemFlags(ItemFlag... flags);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);
    PersistentDataContainer getPersistentDataContainer();
    UseCooldownComponent getUseCooldown();
    void setUseCooldown(UseCooldownComponent cooldown);
    void setItemModel(NamespacedKey model);
}
