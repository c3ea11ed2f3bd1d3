/* Stand-in for the Paper API: numbered slots of item stacks; a stack at amount 0 leaves its slot empty. */
package org.bukkit.inventory;

import java.util.Arrays;
import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) { this.holder = holder; this.items = new ItemStack[size]; this.title = title; }

    public InventoryHolder getHolder() { return holder; }
    public Component getTitle() { return title; }
    public int getSize() { return items.length; }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && (items[slot].getAmount() <= 0 || items[slot].getType().isAir())) items[slot] = null;
        return items[slot];
    }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }

    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < out.length; i++) out[i] = getItem(i);
        return out;
    }
    public void setContents(ItemStack[] contents) { clear(); for (int i = 0; i < contents.length && i < items.length; i++) items[i] = contents[i]; }

    /** Puts each stack in the first empty storage slot; what finds no room is dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack it : add)
            for (int i = 0; i < Math.min(36, items.length); i++) if (getItem(i) == null) { items[i] = it; break; }
    }
}
