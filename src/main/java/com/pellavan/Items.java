/*
 * Builds the item stacks used for menus and duel kits, giving every name and lore line MiniMessage
 * formatting with italics turned off. Custom items are tagged in their persistent data container,
 * and totemUses, isGoldenHead and hitCooldownTicks read those tags back. init must run before any
 * builder or reader, because the static keys stay null until then. Most builders edit the stack's
 * meta in one editMeta call and return the same stack, so calls like ench followed by named can be
 * chained on one item.
 */
package com.pellavan;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.CrossbowMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.components.UseCooldownComponent;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionType;

/** All item construction helpers (MiniMessage names, NBT keys, totems, heads, maces). */
public final class Items {

    private Items() {}

    private static final MiniMessage MM = MiniMessage.miniMessage();

    /**
     * Static and non-final: these stay null until init assigns them, and every tag written or read
     * in this class goes through them.
     */
    public static NamespacedKey KEY_TOTEM_USES;
    public static NamespacedKey KEY_GOLDEN_HEAD;
    public static NamespacedKey KEY_HIT_COOLDOWN;
    public static NamespacedKey KEY_MENU;

    /**
     * The plugin instance supplies the namespace for all four keys, so tags written under one
     * plugin's keys are only found by readers using the same namespace.
     */
    static void init(DuelsPlugin plugin) {
        KEY_TOTEM_USES = new NamespacedKey(plugin, "totem_uses");
        KEY_GOLDEN_HEAD = new NamespacedKey(plugin, "golden_head");
        KEY_HIT_COOLDOWN = new NamespacedKey(plugin, "hit_cooldown");
        KEY_MENU = new NamespacedKey(plugin, "menu_item");
    }

    /** Deserialize MiniMessage without inheriting the default italic tag. */
    public static Component mm(String s) {
        // The leading "<!italic>" negates italics for the whole string, because Minecraft renders
        // custom item names and lore in italics by default.
        return MM.deserialize("<!italic>" + s);
    }

    // ---- Basics --------------------------------------------------------------

    public static ItemStack item(Material m) { return new ItemStack(m); }

    public static ItemStack item(Material m, int amount) { return new ItemStack(m, amount); }

    /** Flag-hidden, plugin-owned menu button. */
    public static ItemStack button(Material m, String name, String... lore) {
        ItemStack it = new ItemStack(m);
        it.editMeta(meta -> {
            meta.displayName(mm(name));
            // Lore is set only when lines are given, so a button without lore has no empty lore
            // list.
            if (lore.length > 0) {
                var l = new ArrayList<Component>();
                for (String s : lore) l.add(mm(s));
                meta.lore(l);
            }
            // Hiding every ItemFlag suppresses enchantment, attribute and other tooltip lines, and
            // the KEY_MENU byte lets other code tell plugin menu buttons apart from ordinary
            // items.
            meta.addItemFlags(ItemFlag.values());
            meta.getPersistentDataContainer().set(KEY_MENU, PersistentDataType.BYTE, (byte) 1);
        });
        return it;
    }

    public static ItemStack head(OfflinePlayer p, String name, String... lore) {
        // Built through button, so the head keeps the hidden flags and the KEY_MENU marker; only
        // the skull owner is added here.
        ItemStack it = button(Material.PLAYER_HEAD, name, lore);
        it.editMeta(SkullMeta.class, meta -> meta.setOwningPlayer(p));
        return it;
    }

    // ---- Enchants & trims ----------------------------------------------------

    /** Resolve an enchantment (minecraft:<key>). */
    @SuppressWarnings("deprecation")
    public static Enchantment enchant(String key) {
        Enchantment e = RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.ENCHANTMENT).get(NamespacedKey.minecraft(key));
        // Throws rather than returning null, so ench never passes a null enchantment to
        // addEnchant.
        if (e == null) throw new IllegalArgumentException("Unknown enchantment " + key);
        return e;
    }

    /** Apply "enchant:level,enchant2:level" specs to an item. */
    public static ItemStack ench(ItemStack it, String spec) {
        // A null or blank spec returns the stack untouched, which lets loadedCrossbow build an
        // unenchanted crossbow.
        if (spec == null || spec.isBlank()) return it;
        it.editMeta(meta -> {
            for (String part : spec.split(",")) {
                // Each part is trimmed before splitting. For example, "sharpness:5, unbreaking"
                // gives sharpness 5 and unbreaking 1. A non-numeric level throws
                // NumberFormatException from parseInt, and the true flag allows levels above the
                // vanilla maximum.
                String[] kv = part.trim().split(":");
                meta.addEnchant(enchant(kv[0]), kv.length > 1 ? Integer.parseInt(kv[1]) : 1, true);
            }
        });
        return it;
    }

    public static ItemStack ench(Material m, String spec) { return ench(new ItemStack(m), spec); }

    public static ItemStack trim(ItemStack it, String pattern, String material) {
        // Both lookups use the minecraft namespace, and the argument order differs from the
        // ArmorTrim constructor, which takes the material first and then the pattern.
        TrimPattern p = RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.TRIM_PATTERN).get(NamespacedKey.minecraft(pattern));
        TrimMaterial m = RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.TRIM_MATERIAL).get(NamespacedKey.minecraft(material));
        it.editMeta(ArmorMeta.class, meta -> meta.setTrim(new ArmorTrim(m, p)));
        return it;
    }

    public static ItemStack named(ItemStack it, String name) {
        it.editMeta(meta -> meta.displayName(mm(name)));
        return it;
    }

    // ---- Potions & fireworks -------------------------------------------------

    public static ItemStack splash(PotionType type) {
        ItemStack it = new ItemStack(Material.SPLASH_POTION);
        it.editMeta(PotionMeta.class, meta -> meta.setBasePotionType(type));
        return it;
    }

    /**
     * amount is the stack size, while flight is written as the firework power, the value behind
     * the rocket's flight duration.
     */
    public static ItemStack rockets(int amount, int flight) {
        ItemStack it = new ItemStack(Material.FIREWORK_ROCKET, amount);
        it.editMeta(FireworkMeta.class, meta -> meta.setPower(flight));
        return it;
    }

    /** Crossbow pre-loaded with one arrow. */
    public static ItemStack loadedCrossbow(String spec) {
        // The crossbow is enchanted first and then given one charged arrow, so it can fire without
        // being loaded first.
        ItemStack it = ench(Material.CROSSBOW, spec);
        it.editMeta(CrossbowMeta.class, meta ->
                meta.addChargedProjectile(new ItemStack(Material.ARROW)));
        return it;
    }

    public static ItemStack redBundleOfLogs() {
        ItemStack it = new ItemStack(Material.RED_BUNDLE);
        it.editMeta(BundleMeta.class, meta -> meta.addItem(new ItemStack(Material.OAK_LOG, 48)));
        return it;
    }

    public static ItemStack tntCartShulker() {
        ItemStack it = new ItemStack(Material.RED_SHULKER_BOX);
        it.editMeta(BlockStateMeta.class, meta -> {
            // getBlockState returns a snapshot, so the 27 box slots filled here reach the item
            // only through setBlockState on the following lines.
            ShulkerBox box = (ShulkerBox) meta.getBlockState();
            for (int i = 0; i < 27; i++) box.getInventory().setItem(i, new ItemStack(Material.TNT_MINECART));
            meta.setBlockState(box);
        });
        return it;
    }

    // ---- Totem of Death ------------------------------------------------------

    public static ItemStack totemOfDeath(int uses) {
        ItemStack it = new ItemStack(Material.TOTEM_OF_UNDYING);
        it.editMeta(meta -> {
            meta.displayName(mm("<dark_red><bold>Totem of Death"));
            meta.lore(List.of(mm("<gray>Saves you from death twice."),
                              mm("<gray>Uses: <red>" + uses + "/2")));
            meta.getPersistentDataContainer().set(KEY_TOTEM_USES, PersistentDataType.INTEGER, uses);
            // KEY_TOTEM_USES only supplies the namespace for the modifier keys built in mod.
            NamespacedKey base = KEY_TOTEM_USES;
            // The ADD_NUMBER modifiers add flat values, such as 4 attack damage. The ADD_SCALAR
            // ones add 0.2 times the base value, so 0.1 base movement speed gains 0.02.
            meta.addAttributeModifier(Attribute.ATTACK_DAMAGE,
                    mod(base, "dmg", 4, AttributeModifier.Operation.ADD_NUMBER));
            meta.addAttributeModifier(Attribute.MAX_HEALTH,
                    mod(base, "hp", 4, AttributeModifier.Operation.ADD_NUMBER));
            meta.addAttributeModifier(Attribute.ARMOR,
                    mod(base, "armor", 3, AttributeModifier.Operation.ADD_NUMBER));
            meta.addAttributeModifier(Attribute.MOVEMENT_SPEED,
                    mod(base, "speed", 0.2, AttributeModifier.Operation.ADD_SCALAR));
            meta.addAttributeModifier(Attribute.ATTACK_SPEED,
                    mod(base, "aspeed", 0.2, AttributeModifier.Operation.ADD_SCALAR));
        });
        return it;
    }

    /**
     * Each modifier gets its own key, "tod_" plus id in the plugin's namespace, such as tod_speed.
     * The HAND slot group makes the bonuses apply only while the item is held in either hand.
     */
    private static AttributeModifier mod(NamespacedKey base, String id, double amount,
                                         AttributeModifier.Operation op) {
        return new AttributeModifier(new NamespacedKey(base.getNamespace(), "tod_" + id),
                amount, op, EquipmentSlotGroup.HAND);
    }

    public static int totemUses(ItemStack it) {
        // Null, metaless and untagged stacks all return 0, so a result of 0 does not separate a
        // spent totem from an ordinary item.
        if (it == null || !it.hasItemMeta()) return 0;
        Integer v = it.getItemMeta().getPersistentDataContainer()
                .get(KEY_TOTEM_USES, PersistentDataType.INTEGER);
        return v == null ? 0 : v;
    }

    // ---- Golden Head ---------------------------------------------------------

    public static ItemStack goldenHead(int amount) {
        ItemStack it = new ItemStack(Material.PLAYER_HEAD, amount);
        // The config is read on every call; a missing or blank value selects the gold block model
        // branch below.
        String texture = DuelsPlugin.get().getConfig().getString("golden-head-texture", "");
        it.editMeta(SkullMeta.class, meta -> {
            meta.displayName(mm("<gold>Golden Head <dark_gray>(<red>❤❤❤❤<yellow>❤❤<dark_gray>)"));
            meta.lore(List.of(mm("<gray>Dynamic")));
            meta.getPersistentDataContainer().set(KEY_GOLDEN_HEAD, PersistentDataType.BYTE, (byte) 1);
            if (texture != null && !texture.isBlank()) {
                PlayerProfile profile = Bukkit.createProfile(
                        UUID.nameUUIDFromBytes("duels-golden-head".getBytes()), "GoldenHead");
                // The configured value is stored unchanged as the profile's "textures" property.
                profile.setProperty(new ProfileProperty("textures", texture));
                meta.setPlayerProfile(profile);
            } else {
                // Without a texture, the head renders with the vanilla gold block item model
                // instead of a skin.
                meta.setItemModel(NamespacedKey.minecraft("gold_block"));
            }
        });
        return it;
    }

    public static boolean isGoldenHead(ItemStack it) {
        // Only the marker byte is checked; the name, lore and texture play no part in recognition.
        return it != null && it.hasItemMeta() && it.getItemMeta().getPersistentDataContainer()
                .has(KEY_GOLDEN_HEAD, PersistentDataType.BYTE);
    }

    // ---- Cooldown Mace -------------------------------------------------------

    public static ItemStack cooldownMace(int seconds) {
        ItemStack it = new ItemStack(Material.MACE);
        it.editMeta(meta -> {
            // The tag stores ticks at 20 per second, so 3 seconds becomes 60, while the lore and
            // the use cooldown work in seconds.
            meta.getPersistentDataContainer().set(KEY_HIT_COOLDOWN, PersistentDataType.INTEGER, seconds * 20);
            meta.lore(List.of(mm("<gray>" + seconds + "s cooldown after each hit")));
            UseCooldownComponent cd = meta.getUseCooldown();
            cd.setCooldownSeconds(seconds);
            // Every mace built here shares this cooldown group, so using one puts all of them on
            // cooldown together.
            cd.setCooldownGroup(new NamespacedKey(DuelsPlugin.get(), "mace_cooldown"));
            meta.setUseCooldown(cd);
        });
        return it;
    }

    public static int hitCooldownTicks(ItemStack it) {
        // Returns 0 for null, metaless or untagged stacks, the same convention as totemUses.
        if (it == null || !it.hasItemMeta()) return 0;
        Integer v = it.getItemMeta().getPersistentDataContainer()
                .get(KEY_HIT_COOLDOWN, PersistentDataType.INTEGER);
        return v == null ? 0 : v;
    }

    // ---- Vanilla-default + custom attribute ---------------------------------

    public static ItemStack withExtraAttribute(ItemStack it, EquipmentSlot slot,
                                               Attribute attr, AttributeModifier extra) {
        it.editMeta(meta -> {
            // Once an item has explicit attribute modifiers, its vanilla defaults no longer apply.
            // The slot's defaults, such as a sword's base attack damage, are copied first so that
            // the extra modifier adds to them rather than replacing them.
            var defaults = it.getType().getDefaultAttributeModifiers(slot);
            for (var e : defaults.entries()) meta.addAttributeModifier(e.getKey(), e.getValue());
            meta.addAttributeModifier(attr, extra);
        });
        return it;
    }

    // ---- Item copying --------------------------------------------------------

    public static ItemStack[] copy(ItemStack[] arr) {
        // Returns a new array of cloned stacks and keeps null slots as null, so positions match
        // the source array.
        return Arrays.stream(arr).map(i -> i == null ? null : i.clone()).toArray(ItemStack[]::new);
    }
}
