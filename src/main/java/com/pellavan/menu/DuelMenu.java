/*
 * Builds the 54-slot main menu: the top five rows show one head per other online player on the
 * current page, and the bottom row holds the party, kit-edit and paging buttons. render records
 * which slot holds which player in heads, and onClick reads that map back, so a click always acts
 * on what the last render drew. A head click hands the target's UUID to a DUEL-mode KitMenu, and
 * paging opens a fresh DuelMenu.
 */
package com.pellavan.menu;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.game.PartyManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Main menu: a paged grid of online players to duel (head click -> kit menu), plus
 * party controls and a button to edit kits.
 */
public final class DuelMenu extends Menu {

    /**
     * Heads fill raw slots 0-44, the rows above the button row that starts at 45.
     */
    public static final int PER_PAGE = 45;
    static final int PARTY_SLOT = 45;
    static final int EDIT_SLOT = 49;
    static final int PREV_SLOT = 52;
    static final int NEXT_SLOT = 53;

    private final int page;
    private final Map<Integer, UUID> heads = new HashMap<>();

    public DuelMenu(Player viewer, int page) {
        super(viewer, 54, Items.mm("<dark_gray>Duel a Player"));
        // Negative page numbers are clamped to the first page.
        this.page = Math.max(0, page);
    }

    /**
     * A fresh snapshot on each call, so it reflects whoever is online at render time; lowercasing
     * with Locale.ROOT makes the sort ignore case.
     */
    private List<Player> targets() {
        List<Player> list = new ArrayList<>(Bukkit.getOnlinePlayers());
        list.remove(viewer);
        list.sort(Comparator.comparing(p -> p.getName().toLowerCase(Locale.ROOT)));
        return list;
    }

    @Override
    protected void render() {
        inv.clear();
        heads.clear();
        DuelsPlugin plugin = DuelsPlugin.get();
        List<Player> list = targets();
        // Example: page 2 starts at target 90 and shows at most 90-134; a page past the end shows
        // no heads but still offers Previous.
        int start = page * PER_PAGE;
        for (int i = 0; i < PER_PAGE && start + i < list.size(); i++) {
            Player t = list.get(start + i);
            // Busy players only get a different lore line and stay clickable.
            boolean busy = plugin.matches().inMatch(t);
            inv.setItem(i, Items.head(t, "<yellow>" + t.getName(),
                    busy ? "<red>In a match" : "<gray>Click to choose a kit and duel"));
            heads.put(i, t.getUniqueId());
        }

        // Party controls: without a party the viewer can create one; with a party they
        // see its status (managing members happens in PartyMenu).
        PartyManager.Party party = plugin.parties().get(viewer.getUniqueId());
        if (party == null) {
            inv.setItem(PARTY_SLOT, Items.button(Material.GRAY_DYE, "<gray>Party",
                    "<yellow>Left-click <gray>to create a party"));
        } else {
            inv.setItem(PARTY_SLOT, Items.button(Material.GREEN_DYE,
                    "<green>Party <gray>(" + party.members.size() + " members)",
                    "<yellow>Right-click <gray>to open the party menu",
                    party.open ? "<green>Open party" : "<gray>Invite only"));
        }
        inv.setItem(EDIT_SLOT, Items.button(Material.CHEST, "<gold>Edit Kits", "<gray>Change your kit layouts"));

        // Labels are one-based: on page index 1, Previous reads Page 1 and Next reads Page 3.
        if (page > 0)
            inv.setItem(PREV_SLOT, Items.button(Material.ARROW, "<yellow>Previous Page", "<gray>Page " + page));
        // Next appears only when targets remain past this page: 46 targets on page 0 gives 45 <
        // 46, so it shows.
        if (start + PER_PAGE < list.size())
            inv.setItem(NEXT_SLOT, Items.button(Material.COMPARATOR, "<yellow>Next Page", "<gray>Page " + (page + 2)));
    }

    @Override
    protected void onClick(InventoryClickEvent e) {
        // Cancelling already happened in Menu.Listen; clicks in the player's own inventory are
        // ignored here.
        if (e.getClickedInventory() != inv) return;
        int slot = e.getRawSlot();
        DuelsPlugin plugin = DuelsPlugin.get();

        if (heads.containsKey(slot)) {
            Player t = Bukkit.getPlayer(heads.get(slot));
            // The target left since the last render, so redraw the list instead of opening a kit
            // menu.
            if (t == null) { render(); return; }
            new KitMenu(viewer, KitMenu.Mode.DUEL, t.getUniqueId()).open();
            return;
        }
        switch (slot) {
            case PARTY_SLOT -> {
                PartyManager.Party party = plugin.parties().get(viewer.getUniqueId());
                if (party == null) {
                    if (e.isLeftClick()) {
                        plugin.parties().create(viewer);
                        render();
                    }
                } else if (e.isRightClick()) {
                    // Party management lives in its own dedicated menu.
                    new PartyMenu(viewer).open();
                } else {
                    viewer.sendMessage(Items.mm("<gray>Right-click the green dye to open the party menu."));
                }
            }
            case EDIT_SLOT -> new KitMenu(viewer, KitMenu.Mode.EDIT, null).open();
            case PREV_SLOT -> {
                // The slot is empty when there is no previous page, so a click there does nothing.
                if (inv.getItem(PREV_SLOT) != null) new DuelMenu(viewer, page - 1).open();
            }
            case NEXT_SLOT -> {
                if (inv.getItem(NEXT_SLOT) != null) new DuelMenu(viewer, page + 1).open();
            }
            default -> { }
        }
    }
}
