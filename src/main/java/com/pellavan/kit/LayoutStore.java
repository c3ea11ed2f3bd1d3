/*
 * Keeps each player's chosen arrangement for each kit in one YAML config held in memory and
 * rewritten to disk on every change. A layout maps each destination slot to the kit slot whose
 * item goes there. get returns the stored layout only when it has 37 entries and isValid accepts
 * it, and otherwise returns identity; apply resolves a layout through get and rebuilds the live
 * inventory from it.
 */
package com.pellavan.kit;

import com.pellavan.DuelsPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Saves per-player, per-kit inventory layouts to a single YAML file
 * (layouts.yml in the plugin's data folder).
 *
 * Layout format: a flat list of 37 integer slot indexes —
 *   index 0-8   hotbar slots 0..8
 *   index 9-35  storage slots 9..35
 *   index 36    offhand (-1 = empty / n-a)
 *
 * Armor is NOT part of a layout; it always comes straight from the kit.
 */
public final class LayoutStore {

    /** Total slots in a layout: 9 hotbar + 27 storage + 1 offhand. */
    public static final int SIZE = 37;

    private final File file;
    /**
     * Read once in the constructor; later reads use this in-memory copy, and the file is only ever
     * written.
     */
    private final YamlConfiguration yml;

    public LayoutStore(DuelsPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "layouts.yml");
        this.yml = YamlConfiguration.loadConfiguration(file);
    }

    /** The saved layout for this player+kit, or the kit's default if none is valid. */
    public int[] get(UUID player, Kit kit) {
        // A missing entry gives an empty list, which fails the size check and falls back to the
        // default.
        List<Integer> raw = yml.getIntegerList(player + "." + kit.id);
        if (raw.size() == SIZE && isValid(kit, raw)) {
            int[] out = new int[SIZE];
            for (int i = 0; i < SIZE; i++) out[i] = raw.get(i);
            return out;
        }
        return identity(kit);
    }

    /** Persist a layout. Caller is responsible for it being a valid permutation. */
    public void save(UUID player, Kit kit, int[] layout) {
        List<Integer> list = new ArrayList<>();
        for (int v : layout) list.add(v);
        // Nothing is checked here, so an invalid layout is stored as is and get later ignores it
        // in favour of the default.
        yml.set(player + "." + kit.id, list);
        flush();
    }

    /** Wipe any saved layout for this kit — the kit reverts to its default arrangement. */
    public void reset(UUID player, Kit kit) {
        yml.set(player + "." + kit.id, null); // clears the path; it simply ceases to persist
        flush();
    }

    /** Write to disk, logging rather than silently swallowing a failure. */
    private void flush() {
        try {
            yml.save(file);
        } catch (IOException e) {
            // The change stays in the in-memory config, so it is still served and reaches disk
            // with the next successful flush.
            DuelsPlugin.get().getLogger().warning("Could not save layouts.yml: " + e.getMessage());
        }
    }

    /** The "as configured" layout — each occupied slot belongs to itself. */
    public static int[] identity(Kit kit) {
        int[] out = new int[SIZE];
        // Example: a kit with items only in slots 0 and 36 gives 0 at index 0, 36 at index 36 and
        // -1 everywhere else.
        for (int i = 0; i < SIZE; i++) out[i] = kit.hasItem(i) ? i : -1;
        return out;
    }

    /** A saved layout is only usable if it's a permutation over exactly the kit's real slots. */
    public static boolean isValid(Kit kit, List<Integer> layout) {
        boolean[] seen = new boolean[SIZE];
        for (int v : layout) {
            if (v < 0) continue; // empty
            // For a kit with items in 0 and 1, [1, 0, -1, ...] passes, while [0, 0, ...] fails on
            // the repeated 0.
            if (v >= SIZE || seen[v] || !kit.hasItem(v)) return false;
            seen[v] = true;
        }
        for (int i = 0; i < SIZE; i++) {
            if (kit.hasItem(i) && !seen[i]) return false; // an item fell off the layout
        }
        return true;
    }

    /** Places this player's layout (falling back to the kit default) onto their live inventory. */
    public void apply(Player p, Kit kit) {
        int[] layout = get(p.getUniqueId(), kit);
        PlayerInventory inv = p.getInventory();
        inv.clear();
        for (int dest = 0; dest < SIZE; dest++) {
            int src = layout[dest];
            // If layout[0] is 5, the kit's slot-5 item lands in hotbar slot 0.
            ItemStack item = src < 0 ? null : kit.defaultItem(src);
            if (dest == Kit.OFFHAND) inv.setItemInOffHand(item);
            else inv.setItem(dest, item); // 0-8 hotbar, 9-35 storage
        }
        // armor() must hold at least four entries, read in helmet, chestplate, leggings, boots
        // order.
        ItemStack[] armor = kit.armor();
        inv.setHelmet(armor[0]);
        inv.setChestplate(armor[1]);
        inv.setLeggings(armor[2]);
        inv.setBoots(armor[3]);
        p.updateInventory();          // flush the armor/offhand slots to the client
    }
}
