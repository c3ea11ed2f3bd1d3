/*
 * Kit defines an immutable loadout assembled through its Builder. Legend entries map tokens to
 * item suppliers, and each row or offhand call resolves its tokens right away. The legend must
 * therefore hold a token before any row uses it. Build copies the slot and armor arrays into a
 * Kit, which calls the stored supplier every time an item is requested.
 */
package com.pellavan.kit;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.inventory.ItemStack;

/**
 * A loadout definition. The layout holds one item supplier per player inventory slot
 * (slots 0-8 hotbar, 9-35 storage, 36 offhand) plus four armor pieces. A {@code null}
 * slot means the kit leaves that slot empty. Row tokens are resolved through the builder's
 * item legend.
 */
public final class Kit {

    /**
     * Row r fills slots r*9 to r*9+8, so rows 0-3 cover slots 0-35 and index 36 holds the offhand.
     */
    public static final int SIZE = 37;          // 36 storage+hotbar slots + offhand slot 36
    public static final int OFFHAND = 36;

    public final String id;
    public final String displayName;
    public final int menuSlot;

    private final Supplier<ItemStack> icon;
    private final Supplier<ItemStack>[] layout;   // length SIZE, null = empty slot
    private final Supplier<ItemStack>[] armor;    // 0 HELMET, 1 CHEST, 2 LEGS, 3 BOOTS

    private Kit(Builder b) {
        this.id = b.id;
        this.displayName = b.displayName;
        this.menuSlot = b.menuSlot;
        this.icon = b.icon;
        // The arrays are cloned so that later builder calls cannot change a kit already built,
        // though the supplier objects themselves are shared.
        this.layout = b.layout.clone();
        this.armor = b.armor.clone();
    }

    public ItemStack icon() {
        return icon.get();
    }

    /** Returns the supplied item for a kit-defined slot, or null if the slot is empty. */
    public ItemStack defaultItem(int slot) {
        // Any slot outside 0-36 throws ArrayIndexOutOfBoundsException.
        Supplier<ItemStack> s = layout[slot];
        return s == null ? null : s.get();
    }

    public boolean hasItem(int slot) {
        return layout[slot] != null;
    }

    /** Armor in helmet, chest, leggings, boots order; any slot may be null. */
    public ItemStack[] armor() {
        ItemStack[] out = new ItemStack[4];
        // A new array is filled on every call, and empty armor slots stay null.
        for (int i = 0; i < 4; i++) out[i] = armor[i] == null ? null : armor[i].get();
        return out;
    }

    public static Builder builder(String id, String displayName, int menuSlot, Supplier<ItemStack> icon) {
        return new Builder(id, displayName, menuSlot, icon);
    }

    public static final class Builder {
        private final String id;
        private final String displayName;
        private final int menuSlot;
        private final Supplier<ItemStack> icon;

        private final Map<String, Supplier<ItemStack>> legend = new HashMap<>();
        private final Supplier<ItemStack>[] layout = new Supplier[SIZE];
        private final Supplier<ItemStack>[] armor = new Supplier[4];

        private Builder(String id, String displayName, int menuSlot, Supplier<ItemStack> icon) {
            this.id = id;
            this.displayName = displayName;
            this.menuSlot = menuSlot;
            this.icon = icon;
        }

        public Builder legend(Map<String, Supplier<ItemStack>> map) {
            // putAll overwrites tokens that already exist, but rows resolved earlier keep the
            // suppliers they looked up at that time.
            legend.putAll(map);
            return this;
        }

        public Builder def(String token, Supplier<ItemStack> item) {
            legend.put(token, item);
            return this;
        }

        /** One grid row of nine tokens; "_" leaves the slot empty. */
        public Builder row(int row, String tokens) {
            // Runs of whitespace count as one separator, so "a   b" gives two tokens. A blank
            // string gives one empty token and fails the count check.
            String[] t = tokens.trim().split("\\s+");
            if (t.length != 9) throw new IllegalArgumentException(id + " row " + row + " has " + t.length + " tokens");
            // For example, row 2, column 4 writes to slot 2*9+4 = 22.
            for (int c = 0; c < 9; c++) layout[row * 9 + c] = lookup(t[c]);
            return this;
        }

        public Builder offhand(String token) {
            layout[OFFHAND] = lookup(token);
            return this;
        }

        public Builder armor(Supplier<ItemStack> helmet, Supplier<ItemStack> chest,
                             Supplier<ItemStack> legs, Supplier<ItemStack> boots) {
            armor[0] = helmet;
            armor[1] = chest;
            armor[2] = legs;
            armor[3] = boots;
            return this;
        }

        private Supplier<ItemStack> lookup(String token) {
            // "_" is checked before the legend, so a legend entry named "_" is never returned.
            if (token.equals("_")) return null;
            Supplier<ItemStack> s = legend.get(token);
            // An unknown token fails while the row is being defined, and the message names the kit
            // id.
            if (s == null) throw new IllegalArgumentException(id + ": unknown item token " + token);
            return s;
        }

        public Kit build() {
            // The builder can be reused after build, because the constructor takes copies of its
            // arrays.
            return new Kit(this);
        }
    }
}
