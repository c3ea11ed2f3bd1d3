/*
 * Gives every GUI a fixed viewer and an inventory it owns as holder, and routes Bukkit's click,
 * drag and close events to whichever menu owns the top inventory. Subclasses implement render and
 * onClick; open always renders before showing, and clicks reach them already cancelled.
 */
package com.pellavan.menu;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Base for all plugin GUIs. Tracks itself as the inventory holder so the shared
 * listener ({@link Listen}) can route clicks back to the concrete menu without
 * any static dispatch tables.
 */
public abstract class Menu implements InventoryHolder {

    protected final Player viewer;
    protected final Inventory inv;

    protected Menu(Player viewer, int size, Component title) {
        this.viewer = viewer;
        // Passing this as holder is what lets Listen recognise the inventory later.
        this.inv = Bukkit.createInventory(this, size, title);
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public void open() {
        render();
        // render runs first so the contents are in place before the view opens.
        viewer.openInventory(inv);
    }

    /** Lay out current state (called on each open). */
    protected abstract void render();

    protected abstract void onClick(InventoryClickEvent event);

    /**
     * Cancelled by default so nothing can be dragged into or across a menu.
     */
    protected void onDrag(InventoryDragEvent event) {
        event.setCancelled(true);
    }

    protected void onClose(InventoryCloseEvent event) {
    }

    /** Dispatches every menu's interactions. */
    public static final class Listen implements Listener {

        @EventHandler
        public void click(InventoryClickEvent e) {
            if (e.getView().getTopInventory().getHolder() instanceof Menu m) {
                // The test is on the top inventory, so clicks in the player's own inventory below
                // a menu are cancelled too; each menu then decides whether to react.
                e.setCancelled(true);
                m.onClick(e);
            }
        }

        @EventHandler
        public void drag(InventoryDragEvent e) {
            if (e.getView().getTopInventory().getHolder() instanceof Menu m) {
                m.onDrag(e);
            }
        }

        @EventHandler
        public void close(InventoryCloseEvent e) {
            if (e.getView().getTopInventory().getHolder() instanceof Menu m) {
                m.onClose(e);
            }
        }
    }
}
