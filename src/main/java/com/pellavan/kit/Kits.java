/*
 * Keeps the registry of duel kits in a static map keyed by id, in the order they are added, and
 * answers lookups by id or by menu slot. load() empties the map and refills it. Each kit is
 * assembled through Kit.Builder from a legend that maps short tokens to item suppliers, then row
 * strings of those tokens, an offhand token and four armor suppliers. The helpers here return
 * suppliers instead of finished stacks, so no ItemStack is made until the kit code calls one.
 * all(), get() and byMenuSlot() only read the map, so they see nothing until load() has run.
 */
package com.pellavan.kit;

import com.pellavan.Items;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionType;

/**
 * Static-only holder with no instances; all state lives in KITS and is changed only by load()
 * through add().
 */
public final class Kits {
    private Kits() {}

    /**
     * Insertion order is kept, so all() and byMenuSlot() walk kits in the order load() adds them.
     * Every id passed to Kit.builder below is lowercase, which matches the lowercasing in get().
     */
    private static final Map<String, Kit> KITS = new LinkedHashMap<>();

    /* ----------------------------------------------------------------------
     * Enchantment shorthand
     * ---------------------------------------------------------------------- */
    static final String UM = "unbreaking:3,mending";
    /**
     * Enchantment specs are comma-separated entries, either name:level or a bare name such as
     * mending, handed unchanged to Items.ench each time a supplier built by e() runs. The EM_ sets
     * feed elyGear() tools and weapons and the emArmor() pieces.
     */
    static final String EM_TOOL = "efficiency:5,unbreaking:3,silk_touch,mending";
    static final String EM_SWORD = "sharpness:5,fire_aspect:2,unbreaking:3,mending";
    /**
     * MB and MD in elyGear() are both maces and differ only in these two specs.
     */
    static final String MACE_BREACH = "breach:4,fire_aspect:1,unbreaking:3,mending";
    static final String MACE_DENSITY = "density:5,wind_burst:1,unbreaking:3,mending";
    /**
     * Also reused for the diamond armor of the Archer kit, so a change here touches more than
     * netherite gear.
     */
    static final String EM_HELM = "protection:4,unbreaking:3,mending,respiration:3,aqua_affinity";
    static final String EM_CHEST = "protection:4,unbreaking:3,mending";
    static final String EM_LEGS = "protection:4,swift_sneak:3,unbreaking:3,mending";
    static final String EM_BOOTS =
            "protection:4,feather_falling:4,depth_strider:3,soul_speed:3,unbreaking:3,mending";
    /**
     * StrengthSMP and Lifesteal register this under SW with def() after an elyGear() legend, which
     * already holds an EM_SWORD SW.
     */
    static final String SS_SWORD = "sharpness:4,knockback:1,unbreaking:3,mending";
    static final String SS_SPEAR = "sharpness:4,lunge:3,unbreaking:3,mending";
    /**
     * The SS_ armor specs go through armor(), netherite for StrengthSMP and diamond for Lifesteal.
     */
    static final String SS_HELM = "protection:3,respiration:3,unbreaking:3,mending";
    static final String SS_CHEST = "protection:3,unbreaking:3,mending";
    static final String SS_LEGS = "protection:3,swift_sneak:1,unbreaking:3,mending";
    static final String SS_BOOTS = "protection:3,feather_falling:4,unbreaking:3,mending";

    /**
     * Gives the map's live values view, not a copy, so it reflects later load() calls and iterates
     * in menu order.
     */
    public static Collection<Kit> all() {
        return KITS.values();
    }

    public static Kit get(String id) {
        // The null check avoids an exception from toLowerCase; Locale.ROOT keeps case mapping the
        // same on every server locale, so "NethPot" always becomes "nethpot". An unknown id
        // returns null.
        return id == null ? null : KITS.get(id.toLowerCase(Locale.ROOT));
    }

    public static Kit byMenuSlot(int slot) {
        // Linear scan that returns the first kit whose menuSlot matches. Slots run 0 to 17 and
        // then 19, so byMenuSlot(18) or any other unused slot returns null.
        for (Kit k : KITS.values()) if (k.menuSlot == slot) return k;
        return null;
    }

    /* ----------------------------------------------------------------------
     * Factory helpers (lambdas give lazy, freshly-built item suppliers)
     * ---------------------------------------------------------------------- */

    private static Supplier<ItemStack> e(Material m, String spec) {
        // The spec string is parsed on each supplier call, so a bad spec fails only when the item
        // is built, not in load().
        return () -> Items.ench(m, spec);
    }

    private static Supplier<ItemStack> s(Material m, int n) {
        // Plain stack of n items with no enchantments.
        return () -> Items.item(m, n);
    }

    private static Supplier<ItemStack> pot(PotionType t) {
        // Each call gives a fresh splash potion of the given type.
        return () -> Items.splash(t);
    }

    /** The shared consumable/material legend. */
    private static Map<String, Supplier<ItemStack>> common() {
        // A new HashMap on every call, so a kit or elyGear() can add or replace keys without
        // touching any other kit's legend. The keys are the tokens used in row and offhand
        // strings.
        Map<String, Supplier<ItemStack>> m = new HashMap<>();
        // Potions
        m.put("H", pot(PotionType.STRONG_HEALING));
        m.put("T", pot(PotionType.STRONG_STRENGTH));
        m.put("S2", pot(PotionType.STRONG_SWIFTNESS));
        m.put("S8", pot(PotionType.LONG_SWIFTNESS));
        m.put("F", pot(PotionType.LONG_FIRE_RESISTANCE));
        // I3 holds the base INVISIBILITY type and I8 the LONG variant.
        m.put("I3", pot(PotionType.INVISIBILITY));
        m.put("I8", pot(PotionType.LONG_INVISIBILITY));
        m.put("SL", pot(PotionType.LONG_SLOWNESS));
        m.put("WK", pot(PotionType.LONG_WEAKNESS));
        m.put("HA", pot(PotionType.STRONG_HARMING));
        m.put("PO", pot(PotionType.POISON));
        m.put("RE", pot(PotionType.LONG_REGENERATION));
        m.put("TM", pot(PotionType.STRONG_TURTLE_MASTER));
        m.put("WV", pot(PotionType.WEAVING));
        // Stackables
        m.put("G64", s(Material.GOLDEN_APPLE, 64));
        // The digits on a stackable token match the stack size, for example G32 builds 32 golden
        // apples and E4 builds 4 ender pearls.
        m.put("G32", s(Material.GOLDEN_APPLE, 32));
        m.put("G5", s(Material.GOLDEN_APPLE, 5));
        m.put("G4", s(Material.GOLDEN_APPLE, 4));
        m.put("E16", s(Material.ENDER_PEARL, 16));
        m.put("E4", s(Material.ENDER_PEARL, 4));
        m.put("WEB64", s(Material.COBWEB, 64));
        m.put("WEB8", s(Material.COBWEB, 8));
        m.put("WC64", s(Material.WIND_CHARGE, 64));
        m.put("BR64", s(Material.BREEZE_ROD, 64));
        m.put("X64", s(Material.EXPERIENCE_BOTTLE, 64));
        m.put("LOG64", s(Material.OAK_LOG, 64));
        m.put("A64", s(Material.ARROW, 64));
        m.put("A12", s(Material.ARROW, 12));
        m.put("A5", s(Material.ARROW, 5));
        m.put("COB64", s(Material.COBBLESTONE, 64));
        // OBS, CRY and GLO carry no count in the token, yet each builds a stack of 64.
        m.put("OBS", s(Material.OBSIDIAN, 64));
        m.put("CRY", s(Material.END_CRYSTAL, 64));
        m.put("GLO", s(Material.GLOWSTONE, 64));
        m.put("RAIL64", s(Material.RAIL, 64));
        m.put("ICE64", s(Material.BLUE_ICE, 64));
        // Buckets, totem, TNT minecart and flint and steel are single items, built with a count of
        // 1.
        m.put("WAT", s(Material.WATER_BUCKET, 1));
        m.put("LAV", s(Material.LAVA_BUCKET, 1));
        m.put("TOT", s(Material.TOTEM_OF_UNDYING, 1));
        m.put("CART", s(Material.TNT_MINECART, 1));
        m.put("FLINT", s(Material.FLINT_AND_STEEL, 1));
        // Composites
        m.put("FW64", () -> Items.rockets(64, 3));
        m.put("TOD", () -> Items.totemOfDeath(2));
        m.put("GH2", () -> Items.goldenHead(2));
        // The method references fit Supplier directly because these Items factories take no
        // arguments.
        m.put("BUN", Items::redBundleOfLogs);
        m.put("SHUL", Items::tntCartShulker);
        // Shields
        m.put("SH0", s(Material.SHIELD, 1));
        m.put("SH", e(Material.SHIELD, UM));
        return m;
    }

    /** The common legend plus netherite tools, sword, maces, elytra and spear. */
    private static Map<String, Supplier<ItemStack>> elyGear() {
        // Starts from a fresh common() map, so every elyGear() legend holds all common tokens plus
        // the netherite tools, sword, two maces, elytra and spear below.
        Map<String, Supplier<ItemStack>> m = common();
        m.put("AXE", e(Material.NETHERITE_AXE, EM_TOOL));
        m.put("PICK", e(Material.NETHERITE_PICKAXE, EM_TOOL));
        m.put("SW", e(Material.NETHERITE_SWORD, EM_SWORD));
        m.put("MB", e(Material.MACE, MACE_BREACH));
        m.put("MD", e(Material.MACE, MACE_DENSITY));
        m.put("ELY", e(Material.ELYTRA, UM));
        // SPEAR uses the SS_SPEAR spec, not an EM_ one, even inside this gear set.
        m.put("SPEAR", e(Material.NETHERITE_SPEAR, SS_SPEAR));
        return m;
    }

    /** Per-piece armor list for a tier+enchant spec, in helm/chest/legs/boots order. */
    private static Kit.Builder armor(Kit.Builder b, String tier, String helm, String chest,
                                     String legs, String boots) {
        // Material names are built from the tier text, e.g. "DIAMOND" gives DIAMOND_HELMET.
        // valueOf is case-sensitive and throws IllegalArgumentException if any of the four names
        // does not exist, which would abort load() partway through with KITS already cleared.
        Material h = Material.valueOf(tier + "_HELMET");
        Material c = Material.valueOf(tier + "_CHESTPLATE");
        Material l = Material.valueOf(tier + "_LEGGINGS");
        Material f = Material.valueOf(tier + "_BOOTS");
        // Hands the four suppliers to the builder in helm, chest, legs, boots order and returns
        // the builder, so callers still call build() themselves.
        return b.armor(e(h, helm), e(c, chest), e(l, legs), e(f, boots));
    }

    private static Kit.Builder emArmor(Kit.Builder b) {
        // Netherite armor with the EM_ specs, shared by ElyMace, Mace, SpearMace, SMP, Cart and
        // TridentMace.
        return armor(b, "NETHERITE", EM_HELM, EM_CHEST, EM_LEGS, EM_BOOTS);
    }

    private static void add(Kit k) {
        // put() replaces any kit with the same id while keeping its original place in the
        // iteration order.
        KITS.put(k.id, k);
    }

    /* ----------------------------------------------------------------------
     * Kit definitions, in menu order.
     * ---------------------------------------------------------------------- */

    public static void load() {
        // Clearing first lets load() run again to rebuild the registry instead of stacking up
        // duplicates. Between this call and the last add(), readers see only the kits added so
        // far. In each builder call the third argument is the menu slot that byMenuSlot() matches,
        // and each row string holds nine space-separated tokens taken from the legend or def()
        // entries. The _ token is never a legend key and marks a position with no named item.
        KITS.clear();

        // NethPot
        add(armor(Kit.builder("nethpot", "NethPot", 0, () -> Items.item(Material.GOLDEN_APPLE))
                .legend(common())
                .def("W", e(Material.NETHERITE_SWORD, "sharpness:4,unbreaking:3,mending,sweeping_edge:3"))
                .row(0, "W H H H H H H H H")
                .row(1, "H G64 H H H H H H T")
                .row(2, "H H H H H H H S2 T")
                .row(3, "H H H H H H H S2 T")
                .offhand("G64"),
                "NETHERITE", "protection:3,unbreaking:3,mending", "protection:3,unbreaking:3,mending",
                "protection:3,unbreaking:3,mending", "protection:3,unbreaking:3,mending")
                .build());

        // Archer
        add(armor(Kit.builder("archer", "Archer", 1, () -> Items.item(Material.BOW)).legend(common())
                .def("BOW", e(Material.BOW, "power:5,punch:2,unbreaking:3,mending"))
                .def("D", e(Material.DIAMOND_SWORD, "sharpness:3,unbreaking:3,mending,sweeping_edge:3"))
                .row(0, "BOW G64 D S8 F F F E16 F")
                .row(1, "_ _ _ _ _ _ _ _ _")
                .row(2, "_ _ _ _ A64 A64 T T T")
                .row(3, "F G64 S8 F S8 F F E16 F")
                .offhand("SH0"),
                "DIAMOND", EM_HELM, EM_CHEST, EM_LEGS, EM_BOOTS)
                .build());

        // Tank
        String tankName = "<gradient:#ff5555:#aa00aa>Tank";
        // Shared base spec for all four Tank pieces. Each piece appends its own extras, e.g. the
        // helmet spec becomes tankBase followed by ",respiration:3,aqua_affinity". tankName is
        // passed to Items.named on every piece.
        String tankBase = "protection:5,projectile_protection:4,fire_protection:4,mending,vanishing_curse";
        // Tank builds its armor inline instead of through armor() so that each piece can get a
        // trim and a name. The chestplate first gets a MOVEMENT_SPEED modifier of -0.05 with
        // ADD_SCALAR in the CHEST slot group, which Bukkit applies as a factor of 1 - 0.05 while
        // the piece is worn, so a base speed of 0.1 becomes 0.095. Enchanting, trimming and naming
        // then wrap that stack in that order. The kit's fourth argument reuses pot() with
        // STRONG_STRENGTH.
        add(Kit.builder("tank", "Tank", 2, pot(PotionType.STRONG_STRENGTH)).legend(common())
                .def("W", e(Material.NETHERITE_SWORD, EM_SWORD))
                .row(0, "W F F E16 WC64 BUN G64 WEB64 TOD")
                .row(1, "TOD T T T WEB64 E16 G64 WC64 X64")
                .row(2, "F T T T T E16 G64 WC64 X64")
                .row(3, "F T T T T E16 G64 WC64 X64")
                .offhand("SH")
                .armor(
                        () -> Items.named(Items.trim(Items.ench(Material.NETHERITE_HELMET,
                                tankBase + ",respiration:3,aqua_affinity"), "silence", "amethyst"), tankName),
                        () -> Items.named(Items.trim(Items.ench(Items.withExtraAttribute(
                                Items.item(Material.NETHERITE_CHESTPLATE), EquipmentSlot.CHEST,
                                Attribute.MOVEMENT_SPEED,
                                new AttributeModifier(new NamespacedKey("duels", "tank_chest_slow"),
                                        -0.05, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.CHEST)),
                                tankBase), "eye", "amethyst"), tankName),
                        () -> Items.named(Items.trim(Items.ench(Material.NETHERITE_LEGGINGS,
                                tankBase + ",swift_sneak:3"), "flow", "amethyst"), tankName),
                        () -> Items.named(Items.trim(Items.ench(Material.NETHERITE_BOOTS,
                                tankBase + ",feather_falling:5,depth_strider:3"), "silence", "amethyst"), tankName))
                .build());

        // Debuff
        add(Kit.builder("debuff", "Debuff", 3, pot(PotionType.POISON)).legend(common())
                .def("DS", e(Material.DIAMOND_SWORD, UM))
                .def("BOW", e(Material.BOW, "power:3,punch:2,unbreaking:3,mending"))
                .row(0, "SL DS BOW H H G4 E4 H H")
                .row(1, "_ _ PO HA HA WK A64 H H")
                .row(2, "RE RE PO HA HA WK A64 H H")
                .row(3, "RE RE PO HA HA SL SL H H")
                .offhand("SH0")
                .armor(s(Material.DIAMOND_HELMET, 1), s(Material.DIAMOND_CHESTPLATE, 1),
                        s(Material.DIAMOND_LEGGINGS, 1), s(Material.DIAMOND_BOOTS, 1))
                .build());

        // NethAxe
        add(Kit.builder("nethaxe", "NethAxe", 4, () -> Items.item(Material.NETHERITE_AXE)).legend(common())
                .def("AX", s(Material.NETHERITE_AXE, 1))
                .def("XB", () -> Items.loadedCrossbow(""))
                .def("NS", e(Material.NETHERITE_SWORD, "knockback:1"))
                .def("BOW", s(Material.BOW, 1))
                .row(0, "AX XB NS BOW _ _ _ _ A5")
                .offhand("SH0")
                .armor(s(Material.NETHERITE_HELMET, 1), s(Material.NETHERITE_CHESTPLATE, 1),
                        s(Material.NETHERITE_LEGGINGS, 1), s(Material.NETHERITE_BOOTS, 1))
                .build());

        // NethSword
        add(Kit.builder("nethsword", "NethSword", 5, () -> Items.item(Material.NETHERITE_SWORD)).legend(common())
                .def("NS", e(Material.NETHERITE_SWORD, "knockback:1"))
                .row(0, "NS _ _ _ _ _ _ _ _")
                .offhand("SH0")
                .armor(s(Material.NETHERITE_HELMET, 1), s(Material.NETHERITE_CHESTPLATE, 1),
                        s(Material.NETHERITE_LEGGINGS, 1), s(Material.NETHERITE_BOOTS, 1))
                .build());

        // ElyMace
        add(emArmor(Kit.builder("elymace", "ElyMace", 6, () -> Items.item(Material.ELYTRA)).legend(elyGear())
                .row(0, "AXE FW64 E16 MB G64 ELY MD SW SH")
                .row(1, "_ _ _ T T S2 WEB64 TOT X64")
                .row(2, "WC64 _ _ T T S2 S2 E16 X64")
                .row(3, "BR64 _ WAT T _ G64 PICK E16 X64")
                .offhand("TOT"))
                .build());

        // StrengthSMP
        add(armor(Kit.builder("strengthsmp", "StrengthSMP", 7, () -> Items.item(Material.BREEZE_ROD))
                .legend(elyGear())
                .def("SW", e(Material.NETHERITE_SWORD, SS_SWORD))
                .def("MCD", () -> Items.cooldownMace(15))
                .row(0, "SW BR64 G64 WEB64 WAT SPEAR MCD H AXE")
                .row(1, "I3 TM G64 LOG64 WAT H H T T")
                .row(2, "I3 TM TM T I3 H H H H")
                .row(3, "WEB64 S2 S2 T I3 H H H H")
                .offhand("SH0"),
                "NETHERITE", SS_HELM, SS_CHEST, SS_LEGS, SS_BOOTS)
                .build());

        // CPvP
        add(Kit.builder("cpvp", "CPvP", 8, () -> Items.item(Material.END_CRYSTAL)).legend(common())
                .def("SW", e(Material.NETHERITE_SWORD, "sharpness:5,fire_aspect:2,knockback:1,sweeping_edge:3,unbreaking:3,mending"))
                .def("PICK", e(Material.NETHERITE_PICKAXE, "efficiency:6"))
                .def("AXE", e(Material.NETHERITE_AXE, "efficiency:5"))
                .def("SHOV", e(Material.NETHERITE_SHOVEL, "efficiency:5"))
                .def("MACE", e(Material.MACE, "breach:4"))
                .row(0, "SW E16 G64 OBS OBS TOT CRY GLO SH0")
                .row(1, "PICK TOT TOT TOT TOT TOT TOT TOT X64")
                .row(2, "AXE TOT TOT TOT TOT TOT TOT TOT X64")
                .row(3, "SHOV MACE OBS OBS OBS CRY CRY GLO X64")
                .offhand("TOT")
                .armor(
                        () -> Items.trim(Items.ench(Material.NETHERITE_HELMET,
                                "protection:4,respiration:3,aqua_affinity,unbreaking:3,mending"),
                                "wayfinder", "redstone"),
                        () -> Items.trim(Items.ench(Material.NETHERITE_CHESTPLATE,
                                "protection:4,unbreaking:3,mending"), "sentry", "quartz"),
                        () -> Items.trim(Items.ench(Material.NETHERITE_LEGGINGS,
                                "blast_protection:4,swift_sneak:3,unbreaking:3,mending"), "silence", "netherite"),
                        () -> Items.trim(Items.ench(Material.NETHERITE_BOOTS,
                                "blast_protection:4,depth_strider:3,soul_speed:3,unbreaking:3,mending"),
                                "silence", "netherite"))
                .build());

        // Pot
        add(armor(Kit.builder("pot", "Pot", 9, pot(PotionType.STRONG_HEALING)).legend(common())
                .def("D", e(Material.DIAMOND_SWORD, "sharpness:4,sweeping_edge:3,unbreaking:3,mending"))
                .row(0, "H D H H H H H S2 T")
                .row(1, "H H H H H H H S2 T")
                .row(2, "H H H H H H H S2 T")
                .row(3, "H H H H H H H S2 T")
                .offhand("G32"),
                "DIAMOND", "protection:3,unbreaking:3,mending", "protection:3,unbreaking:3,mending",
                "protection:3,unbreaking:3,mending", "protection:3,unbreaking:3,mending")
                .build());

        // Mace
        add(emArmor(Kit.builder("mace", "Mace", 10, () -> Items.item(Material.MACE)).legend(elyGear())
                .row(0, "AXE WC64 E16 MB G64 ELY MD SW SH")
                .row(1, "TOT G64 _ _ T S2 _ _ _")
                .row(2, "_ _ _ _ T S2 _ E16 _")
                .row(3, "WC64 _ _ X64 T S2 X64 E16 _")
                .offhand("TOT"))
                .build());

        // SpearMace
        add(emArmor(Kit.builder("spearmace", "SpearMace", 11, () -> Items.item(Material.NETHERITE_SPEAR))
                .legend(elyGear())
                .row(0, "SPEAR WC64 E16 AXE LOG64 G64 MD SW SH")
                .row(1, "_ WC64 E16 _ X64 G64 T S2 TOT")
                .row(2, "WC64 WC64 E16 _ T T T S2 S2")
                .row(3, "_ _ _ _ T T _ _ _")
                .offhand("TOT"))
                .build());

        // UHC
        add(armor(Kit.builder("uhc", "UHC", 12, () -> Items.goldenHead(1)).legend(common())
                .def("DS", e(Material.DIAMOND_SWORD, "sharpness:4,sweeping_edge:3,unbreaking:3,mending"))
                .def("DAXE", e(Material.DIAMOND_AXE, "sharpness:4,efficiency:5,unbreaking:3"))
                .def("XB", e(Material.CROSSBOW, "piercing:4"))
                .def("BOW", s(Material.BOW, 1))
                .row(0, "DS G5 GH2 WEB8 COB64 WAT LAV XB DAXE")
                .row(1, "_ _ _ _ _ WAT LAV A12 _")
                .row(2, "_ _ _ _ _ WAT _ BOW _")
                .row(3, "_ _ _ _ _ WAT _ _ _")
                .offhand("SH"),
                "DIAMOND", "protection:4,unbreaking:3,mending", "protection:4,unbreaking:3,mending",
                "protection:4,unbreaking:3,mending", "protection:4,unbreaking:3,mending")
                .build());

        // Sword
        add(Kit.builder("sword", "Sword", 13, () -> Items.item(Material.DIAMOND_SWORD)).legend(common())
                .def("DS", s(Material.DIAMOND_SWORD, 1))
                .row(0, "DS _ _ _ _ _ _ _ _")
                .armor(s(Material.DIAMOND_HELMET, 1), s(Material.DIAMOND_CHESTPLATE, 1),
                        s(Material.DIAMOND_LEGGINGS, 1), s(Material.DIAMOND_BOOTS, 1))
                .build());

        // Axe
        add(Kit.builder("axe", "Axe", 14, () -> Items.item(Material.DIAMOND_AXE)).legend(common())
                .def("DAXE", s(Material.DIAMOND_AXE, 1))
                .def("XB", () -> Items.loadedCrossbow(""))
                .def("DS", s(Material.DIAMOND_SWORD, 1))
                .def("BOW", s(Material.BOW, 1))
                .row(0, "DAXE XB DS BOW _ _ _ _ A5")
                .offhand("SH0")
                .armor(s(Material.DIAMOND_HELMET, 1), s(Material.DIAMOND_CHESTPLATE, 1),
                        s(Material.DIAMOND_LEGGINGS, 1), s(Material.DIAMOND_BOOTS, 1))
                .build());

        // SMP
        add(emArmor(Kit.builder("smp", "SMP", 15, () -> Items.item(Material.COBWEB)).legend(elyGear())
                .row(0, "SW G64 E16 WEB64 WAT LOG64 X64 AXE PICK")
                .row(1, "_ T T S2 S2 T T E16 _")
                .row(2, "_ T S2 S2 S2 T T E16 _")
                .row(3, "WEB64 _ _ _ _ _ G64 E16 X64")
                .offhand("SH"))
                .build());

        // Cart
        add(emArmor(Kit.builder("cart", "Cart", 16, () -> Items.item(Material.TNT_MINECART)).legend(elyGear())
                .def("XB", e(Material.CROSSBOW, "quick_charge:3,piercing:4,unbreaking:3,mending"))
                .def("BOW", e(Material.BOW, "power:5,punch:2,flame,unbreaking:3,mending"))
                .def("LEGS", e(Material.NETHERITE_LEGGINGS, "protection:4,swift_sneak:3,unbreaking:3,mending"))
                .row(0, "SW E16 XB FLINT CART RAIL64 SH G64 BOW")
                .row(1, "LEGS TOT S2 I8 CART CART CART CART E16")
                .row(2, "TOT F T CART CART CART CART A64 E16")
                .row(3, "TOT T T CART CART SHUL _ CART E16")
                .offhand("TOT"))
                .build());

        // TridentMace
        add(emArmor(Kit.builder("tridentmace", "TridentMace", 17, () -> Items.item(Material.TRIDENT))
                .legend(elyGear())
                .def("TRI", e(Material.TRIDENT, "riptide:3,unbreaking:3,mending"))
                .row(0, "TRI MD AXE G64 G64 _ WEB64 E16 WAT")
                .row(1, "_ _ _ _ _ T T T TOT")
                .row(2, "_ _ _ _ SH T T S2 TOT")
                .row(3, "_ _ _ _ T S2 T T WAT")
                .offhand("TOT"))
                .build());

        // Lifesteal
        add(armor(Kit.builder("lifesteal", "Lifesteal", 19, pot(PotionType.INVISIBILITY)).legend(elyGear())
                .def("SW", e(Material.NETHERITE_SWORD, SS_SWORD))
                .row(0, "SW WC64 G64 WEB64 WAT ICE64 I3 E16 AXE")
                .row(1, "_ _ _ _ _ _ _ _ _")
                .row(2, "_ _ _ T I3 H WV TM WAT")
                .row(3, "TOT BR64 S8 S8 T H WV TM WAT")
                .offhand("SH0"),
                "DIAMOND", SS_HELM, SS_CHEST, SS_LEGS, SS_BOOTS)
                .build());
    }
}
