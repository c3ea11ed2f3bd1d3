/*
 * Stand-in for the Paper API: one meta class behind every meta interface the plug-in casts to. It
 * keeps whatever the code sets, and copy() is deep, nested item stacks included.
 */
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionType;

/**
 * Since this class implements every meta interface, editMeta with any of them succeeds on any
 * material; Paper returns false when the material's meta lacks that interface.
 */
public final class AnyItemMeta implements ArmorMeta, BlockStateMeta, BundleMeta, CrossbowMeta, FireworkMeta, PotionMeta, SkullMeta {
    private final Material type;
    private Component displayName;
    private List<Component> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Multimap<Attribute, AttributeModifier> attributes = LinkedHashMultimap.create();
    private PersistentDataContainer data = new PersistentDataContainer();
    private UseCooldownComponent useCooldown;
    private NamespacedKey itemModel;
    private UUID owner;
    private PlayerProfile profile;
    private ArmorTrim trim;
    private PotionType potion;
    private int power;
    private List<ItemStack> charged = new ArrayList<>(), bundle = new ArrayList<>();
    private ItemStack[] boxContents;

    public AnyItemMeta(Material type) { this.type = type; }

    @Override public Component displayName() { return displayName; }
    @Override public void displayName(Component name) { displayName = name; }
    @Override public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void lore(List<Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
    /**
     * The restriction flag is ignored and any level is stored; Bukkit refuses a level outside the
     * enchantment's range unless it is true.
     */
    @Override public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) { return !Integer.valueOf(level).equals(enchants.put(e, level)); }
    @Override public boolean addAttributeModifier(Attribute a, AttributeModifier m) { return attributes.put(a, m); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() { return LinkedHashMultimap.create(attributes); }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }
    @Override public UseCooldownComponent getUseCooldown() { return useCooldown == null ? new UseCooldownComponent() : useCooldown.copy(); }
    @Override public void setUseCooldown(UseCooldownComponent c) { useCooldown = c == null ? null : c.copy(); }
    public boolean hasUseCooldown() { return useCooldown != null; }
    @Override public void setItemModel(NamespacedKey model) { itemModel = model; }
    public NamespacedKey getItemModel() { return itemModel; }
    @Override public void setOwningPlayer(OfflinePlayer p) { owner = p == null ? null : p.getUniqueId(); }
    @Override public void setPlayerProfile(PlayerProfile p) { profile = p; }
    public PlayerProfile getPlayerProfile() { return profile; }
    @Override public void setTrim(ArmorTrim t) { trim = t; }
    @Override public void setBasePotionType(PotionType t) { potion = t; }
    @Override public void setPower(int p) { power = p; }
    /**
     * No type check here; Bukkit throws IllegalArgumentException for a projectile that is not an
     * arrow or firework rocket.
     */
    @Override public void addChargedProjectile(ItemStack item) { charged.add(item.clone()); }
    @Override public void addItem(ItemStack item) { bundle.add(item.clone()); }

    /** A snapshot of the box this item holds; its inventory changes reach the item only through setBlockState. */
    @Override public BlockState getBlockState() {
        // Any material yields a ShulkerBox here; Paper builds the state of the item's own block.
        ShulkerBox box = new ShulkerBox(type);
        if (boxContents != null) box.getInventory().setContents(copy(boxContents));
        return box;
    }
    @Override public void setBlockState(BlockState state) {
        if (state instanceof ShulkerBox box) boxContents = box.getInventory().getContents();
    }

    private static List<ItemStack> copy(List<ItemStack> l) { List<ItemStack> out = new ArrayList<>(); for (ItemStack i : l) out.add(i.clone()); return out; }
    private static ItemStack[] copy(ItemStack[] a) { ItemStack[] out = new ItemStack[a.length]; for (int i = 0; i < a.length; i++) out[i] = a[i] == null ? null : a[i].clone(); return out; }

    public AnyItemMeta copy() {
        AnyItemMeta c = new AnyItemMeta(type);
        c.displayName = displayName; c.lore = lore == null ? null : new ArrayList<>(lore);
        c.flags = EnumSet.copyOf(flags); c.enchants = new LinkedHashMap<>(enchants);
        c.attributes = LinkedHashMultimap.create(attributes); c.data = data.copy();
        c.useCooldown = useCooldown == null ? null : useCooldown.copy(); c.itemModel = itemModel;
        c.owner = owner; c.profile = profile; c.trim = trim; c.potion = potion; c.power = power;
        c.charged = copy(charged); c.bundle = copy(bundle);
        c.boxContents = boxContents == null ? null : copy(boxContents);
        return c;
    }
}
