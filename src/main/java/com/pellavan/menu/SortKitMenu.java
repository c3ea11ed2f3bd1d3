/*
 * Lets a player rearrange a kit's stock items in a 54-slot chest view and save that arrangement
 * for themselves. The constructor loads the player's layout array, render places tagged copies of
 * the defaults, each click swaps a slot's item with the one being held, and save reads the tags
 * back into a new array that is validated and stored. The held item exists only in the holding
 * field, and the real cursor just mirrors it a tick later.
 */
package com.pellavan.menu;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.kit.Kit;
import com.pellavan.kit.LayoutStore;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Grid view of a kit's stock loadout. Clicking an item picks it up / drops it
 * into another slot. Items are identified by their stock source slot through a
 * hidden PDC tag, so moving them never loses track of what belongs where.
 */
public final class SortKitMenu extends Menu {

    /**
     * The off-hand sits beside the armour row in 45–48; slots 36–44 and 50 stay empty and inert.
     */
    static final int OFFHAND_SLOT = 49, RESET = 51, SAVE = 52, CANCEL = 53;

    /**
     * Static and created by the first constructor, then shared by every instance.
     */
    private static NamespacedKey slotKey;

    private final Kit kit;
    /**
     * Indexed by destination (0–36); each value is the stock source slot shown there, or -1 for
     * empty.
     */
    private int[] layout;
    /**
     * While held, the item is in no slot of inv.
     */
    private ItemStack holding;

    public SortKitMenu(Player viewer, Kit kit) {
        super(viewer, 54, Items.mm("<dark_gray>Sort Kit: <aqua>" + kit.id));
        this.kit = kit;
        this.layout = DuelsPlugin.get().layouts().get(viewer.getUniqueId(), kit);
        if (slotKey == null) slotKey = new NamespacedKey(DuelsPlugin.get(), "kit_slot");
    }

    /** Layout index (quick-bar 0–8, storage 9–35, off-hand 36) → menu slot. */
    private static int menuSlot(int layoutIndex) { return layoutIndex == Kit.OFFHAND ? OFFHAND_SLOT : layoutIndex; }

    /**
     * Inverse of menuSlot: 49 gives 36, while armour, buttons and unused slots such as 40 give -1
     * so clicks there fall through to the switch.
     */
    private static int layoutIndex(int menuSlot) {
        if (menuSlot >= 0 && menuSlot < 36) return menuSlot;
        if (menuSlot == OFFHAND_SLOT) return Kit.OFFHAND;
        return -1;
    }

    private ItemStack tagged(int source) {
        ItemStack it = kit.defaultItem(source);
        it.editMeta(meta -> meta.getPersistentDataContainer().set(slotKey, PersistentDataType.INTEGER, source));
        return it;
    }

    @Override
    protected void render() {
        // Wipes any moved items so a reset redraws purely from layout.
        inv.clear();
        // dynamic items at their custom positions
        for (int dest = 0; dest < LayoutStore.SIZE; dest++) {
            if (layout[dest] < 0) continue;
            inv.setItem(menuSlot(dest), tagged(layout[dest]));
        }
        // armour display — not movable, always shows the kit defaults
        ItemStack[] armor = kit.armor();
        // Slots 45–48 map to -1 in layoutIndex, so clicking armour does nothing.
        for (int i = 0; i < 4; i++) if (armor[i] != null) inv.setItem(45 + i, armor[i]);

        inv.setItem(RESET, Items.button(Material.CHEST, "<gold>Reset to Default", "<gray>Put every item back where it started"));
        inv.setItem(SAVE, Items.button(Material.LIME_CANDLE, "<green>Save Layout", "<gray>Use this layout in your " + kit.displayName + " duels"));
        inv.setItem(CANCEL, Items.button(Material.RED_CANDLE, "<red>Cancel", "<gray>Close without saving"));
    }

    /** Mirror the picked-up item onto the viewer's actual cursor on the next tick. */
    private void syncCursor() {
        // Captured now because holding may change before the task runs.
        ItemStack h = holding;
        Bukkit.getScheduler().runTask(DuelsPlugin.get(), () -> {
            // Skipped if this menu was closed meanwhile, so the item never lands on a cursor in
            // another inventory.
            if (viewer.getOpenInventory().getTopInventory() == inv) viewer.setItemOnCursor(h);
        });
    }

    @Override
    protected void onClick(InventoryClickEvent e) {
        if (e.getClickedInventory() != inv) return; // clicks on the player's own inventory are ignored
        int slot = e.getRawSlot();

        // Swap: holding a sword and clicking empty slot 5 puts the sword there and leaves holding
        // null; clicking an occupied slot exchanges the two.
        if (layoutIndex(slot) >= 0) {
            ItemStack inSlot = inv.getItem(slot);
            inv.setItem(slot, holding);
            holding = inSlot;
            syncCursor();
            return;
        }
        switch (slot) {
            case RESET -> {
                holding = null;
                syncCursor();
                // Dropping the held item is harmless because everything is redrawn from the
                // identity layout.
                layout = LayoutStore.identity(kit);
                render();
                viewer.playSound(viewer.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            }
            case SAVE -> save();
            case CANCEL -> viewer.closeInventory();
            default -> {}
        }
    }

    private void save() {
        // The held item is not in inv, so its source would be missing from the saved layout.
        if (holding != null) {
            viewer.sendMessage(Items.mm("<red>Put the item you're holding down first."));
            return;
        }
        int[] out = new int[LayoutStore.SIZE];
        List<Integer> list = new ArrayList<>();
        for (int dest = 0; dest < LayoutStore.SIZE; dest++) {
            ItemStack it = inv.getItem(menuSlot(dest));
            // An item without meta or tag counts as an empty slot.
            Integer src = (it == null || !it.hasItemMeta()) ? null
                    : it.getItemMeta().getPersistentDataContainer().get(slotKey, PersistentDataType.INTEGER);
            out[dest] = (src == null) ? -1 : src;
            list.add(out[dest]);
        }
        // On failure nothing is stored and the menu stays open.
        if (!LayoutStore.isValid(kit, list)) {
            viewer.sendMessage(Items.mm("<red>Something went wrong with that layout. Click the chest to reset it."));
            return;
        }
        DuelsPlugin.get().layouts().save(viewer.getUniqueId(), kit, out);
        this.layout = out;
        viewer.sendMessage(Items.mm("<green>Saved your <aqua>" + kit.displayName + "</aqua> layout."));
        viewer.playSound(viewer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.5f);
        viewer.closeInventory();
    }

    @Override
    protected void onDrag(InventoryDragEvent e) {
        // Items may move only through the click swap, which keeps tags and holding consistent.
        e.setCancelled(true);
    }

    @Override
    protected void onClose(InventoryCloseEvent e) {
        // Drop the held item off the cursor; unsaved changes are discarded.
        holding = null;
        // Cleared at once so the player never keeps the mirrored copy.
        viewer.setItemOnCursor(null);
    }
}
