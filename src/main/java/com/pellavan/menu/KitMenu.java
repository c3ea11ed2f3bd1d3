/*
 * Shows every kit at its configured menu slot with one shared action line. A click maps the slot
 * back to a kit and routes it by mode: a duel request to the stored target, a team fight for the
 * party leader, or the layout editor. Mode and target are fixed at construction.
 */
package com.pellavan.menu;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.game.PartyManager;
import com.pellavan.kit.Kit;
import com.pellavan.kit.Kits;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

/** Pick a kit — used for starting a 1v1 (DUEL), a party team fight (PARTY_FIGHT), or editing a layout (EDIT). */
public final class KitMenu extends Menu {

    public enum Mode { DUEL, PARTY_FIGHT, EDIT }

    private final Mode mode;
    /**
     * DuelMenu and PartyMenu pass null here for EDIT and PARTY_FIGHT.
     */
    private final UUID target; // the player to duel when mode == DUEL

    public KitMenu(Player viewer, Mode mode, UUID target) {
        super(viewer, 27, Items.mm("<dark_gray>Kits"));
        this.mode = mode;
        this.target = target;
    }

    @Override
    protected void render() {
        inv.clear();
        String action = switch (mode) {
            case DUEL -> {
                Player t = target == null ? null : Bukkit.getPlayer(target);
                // The name is looked up at render time; if the target is offline the line ends
                // without a name.
                yield "<yellow>Click <gray>to duel " + (t == null ? "" : "<yellow>" + t.getName());
            }
            case PARTY_FIGHT -> "<yellow>Click <gray>to start a Red vs Blue fight";
            case EDIT -> "<yellow>Click <gray>to edit your layout";
        };
        for (Kit k : Kits.all()) {
            ItemStack icon = k.icon();
            icon.editMeta(meta -> {
                meta.displayName(Items.mm("<aqua>" + k.displayName));
                meta.lore(List.of(Items.mm(action)));
                // Adding every ItemFlag hides the icon's extra tooltip sections, leaving the name
                // and the action line.
                meta.addItemFlags(ItemFlag.values());
            });
            inv.setItem(k.menuSlot, icon);
        }
    }

    @Override
    protected void onClick(InventoryClickEvent e) {
        if (e.getClickedInventory() != inv) return;
        // byMenuSlot gives null for slots without a kit, so clicks on empty slots do nothing.
        Kit kit = Kits.byMenuSlot(e.getRawSlot());
        if (kit == null) return;
        DuelsPlugin plugin = DuelsPlugin.get();

        switch (mode) {
            case DUEL -> {
                Player t = Bukkit.getPlayer(target);
                // The menu closes before the offline check, so the viewer is left in the world
                // either way.
                viewer.closeInventory();
                if (t == null) {
                    viewer.sendMessage(Items.mm("<red>That player went offline."));
                    return;
                }
                plugin.matches().sendRequest(viewer, t, kit);
            }
            case PARTY_FIGHT -> {
                viewer.closeInventory();
                PartyManager.Party party = plugin.parties().get(viewer.getUniqueId());
                // Leadership is checked again because the party may have changed since the fight
                // button in PartyMenu was clicked.
                if (party == null || !party.leader.equals(viewer.getUniqueId())) {
                    viewer.sendMessage(Items.mm("<red>Only the party leader can start a fight."));
                    return;
                }
                plugin.matches().startPartyFight(viewer, party, kit);
            }
            case EDIT -> {
                if (plugin.matches().inMatch(viewer)) {
                    viewer.sendMessage(Items.mm("<red>You can't edit kits during a match."));
                    return;
                }
                // Opening the sort menu replaces this view, so no explicit close is needed here.
                new SortKitMenu(viewer, kit).open();
            }
        }
    }
}
