/* Stand-in for the Paper API: an event about a player's open view. */
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {
    private final InventoryView view;

    public InventoryEvent(InventoryView view) { this.view = view; }

    public InventoryView getView() { return view; }
}
