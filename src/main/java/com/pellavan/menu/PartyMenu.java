/*
 * Draws the viewer's party as heads split between a red and a blue zone and lets members be
 * reassigned by a two-click pickup and drop. Clicking a head stores its UUID in held, redraws
 * without that member and puts a copy on the cursor next tick; the next click on a top slot goes
 * to drop, which sets the team from the zone and redraws. The party is looked up fresh on every
 * render and click, and a missing party closes the menu.
 */
package com.pellavan.menu;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.game.PartyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The party "war room": a dedicated menu for managing your party.
 * <p>The top 45 slots are split <b>4 columns Red | dividing line | 4 columns Blue</b>
 * (columns 0-3 red, column 4 the dividing line, columns 5-8 blue). Move a head —
 * your own or, if you're the leader, anyone's — into a zone to change their team.</p>
 */
public final class PartyMenu extends Menu {

    // Action slots in the bottom row.
    static final int INVITE = 45;
    /**
     * Buttons sit in the bottom row 45-53; slots 47, 48, 50 and 52 stay empty.
     */
    static final int OPEN = 46;
    static final int FIGHT = 49;
    static final int LEAVE = 51;
    static final int BACK = 53;

    /** heads placed at slot -> the player they represent. */
    private final Map<Integer, UUID> heads = new HashMap<>();

    /** The head the viewer has picked up, waiting to be dropped into a zone. */
    private UUID held;

    public PartyMenu(Player viewer) {
        super(viewer, 54, Items.mm("<dark_gray>Party  <red>Red</red> | <blue>Blue"));
    }

    private PartyManager.Party party() {
        // Null when the viewer is in no party, for example after leaving or a disband.
        return DuelsPlugin.get().parties().get(viewer.getUniqueId());
    }

    /** In the top 45 slots, columns 0-3 are the RED zone; column 4 is the divider; columns 5-8 are BLUE. */
    private static boolean redZone(int slot) {
        // Example: slot 13 is row 1, column 4, so it is the divider; slot 14 is column 5 and blue;
        // nothing from 45 up is in either zone.
        return slot < 45 && slot % 9 < 4;
    }

    private static boolean blueZone(int slot) {
        return slot < 45 && slot % 9 > 4;
    }

    @Override
    public void open() {
        // With no party there is nothing to show, so the menu does not open at all.
        if (party() != null) super.open();
    }

    @Override
    protected void render() {
        inv.clear();
        heads.clear();
        PartyManager.Party party = party();
        if (party == null) {
            // With no party there is nothing to draw, so the menu closes.
            viewer.closeInventory();
            return;
        }

        // Top 5 rows: red zone | divider | blue zone.
        for (int s = 0; s < 45; s++) {
            if (redZone(s)) {
                inv.setItem(s, Items.button(Material.RED_STAINED_GLASS_PANE, "<red>Red Team",
                        "<gray>Drop a head here to move them to Red"));
            } else if (blueZone(s)) {
                inv.setItem(s, Items.button(Material.BLUE_STAINED_GLASS_PANE, "<blue>Blue Team",
                        "<gray>Drop a head here to move them to Blue"));
            } else {
                inv.setItem(s, Items.button(Material.BLACK_STAINED_GLASS_PANE, " "));
            }
        }

        // Collect free slots per zone, then place each member in a free slot of their team.
        Iterator<Integer> red = zoneSlots(true).iterator();
        // Slots come out in ascending order, so members fill each zone row by row in the order
        // party.members iterates.
        Iterator<Integer> blue = zoneSlots(false).iterator();
        for (Map.Entry<UUID, PartyManager.Team> entry : party.members.entrySet()) {
            if (entry.getKey().equals(held)) continue; // currently in the cursor
            Iterator<Integer> it = entry.getValue() == PartyManager.Team.RED ? red : blue;
            // Each zone has 20 slots (4 columns by 5 rows); a team's members past the 20th get no
            // head and cannot be picked up here.
            if (!it.hasNext()) continue;
            int slot = it.next();
            OfflinePlayer op = Bukkit.getOfflinePlayer(entry.getKey());
            boolean leader = entry.getKey().equals(party.leader);
            String color = entry.getValue() == PartyManager.Team.RED ? "<red>" : "<blue>";
            inv.setItem(slot, Items.head(op, color + op.getName() + (leader ? " <gold>★ Leader" : ""),
                    op.isOnline() ? "<green>Online" : "<gray>Offline",
                    "<yellow>Click <gray>to pick up, then click the other side"));
            heads.put(slot, entry.getKey());
        }

        // Bottom row actions.
        boolean isLeader = party.leader.equals(viewer.getUniqueId());
        inv.setItem(INVITE, Items.button(Material.NAME_TAG, "<green>Invite Player",
                "<gray>Type a player's name in chat", "<gray>or use <yellow>/party invite <name>"));
        // A non-leader viewing an open party gets an empty second lore line.
        inv.setItem(OPEN, party.open
                ? Items.button(Material.LIME_DYE, "<green>Party: Open", "<gray>Anyone can join with /party join " + Bukkit.getOfflinePlayer(party.leader).getName(),
                        isLeader ? "<yellow>Click <gray>to make invite only" : "")
                : Items.button(Material.GRAY_DYE, "<gray>Party: Invite Only",
                        isLeader ? "<yellow>Click <gray>to open it to everyone" : "<gray>Only the leader can change this"));
        inv.setItem(FIGHT, Items.button(Material.DIAMOND_SWORD, "<gold>Start Team Fight",
                "<red>Red Team <gray>vs <blue>Blue Team",
                isLeader ? "<yellow>Click <gray>to choose a kit" : "<gray>Only the leader can start"));
        inv.setItem(LEAVE, Items.button(Material.BARRIER, isLeader ? "<red>Disband Party" : "<red>Leave Party"));
        inv.setItem(BACK, Items.button(Material.ARROW, "<yellow>Back"));
    }

    /** Every slot in the given zone: red = columns 0-3, blue = columns 5-8. */
    private static List<Integer> zoneSlots(boolean red) {
        List<Integer> out = new ArrayList<>();
        for (int s = 0; s < 45; s++) {
            if (red ? redZone(s) : blueZone(s)) out.add(s);
        }
        return out;
    }

    /** Drop the held head into {@code slot}, reassigning the team by which side of the divider. */
    private void drop(int slot) {
        PartyManager.Party party = party();
        UUID moving = held;
        // held is cleared first so the render at the end draws the moved head again instead of
        // skipping it.
        held = null;
        viewer.setItemOnCursor(null); // the temporary pickup must not linger
        // Re-clear next tick too, in case Bukkit restores the cursor after this event.
        Bukkit.getScheduler().runTask(DuelsPlugin.get(), () -> viewer.setItemOnCursor(null));
        if (party != null && moving != null) {
            // A drop on the divider or bottom row changes no team; the head simply reappears in
            // its zone on render.
            if (redZone(slot)) DuelsPlugin.get().parties().setTeam(party, moving, PartyManager.Team.RED);
            else if (blueZone(slot)) DuelsPlugin.get().parties().setTeam(party, moving, PartyManager.Team.BLUE);
        }
        render();
    }

    @Override
    protected void onClick(InventoryClickEvent e) {
        PartyManager.Party party = party();
        // Checked before the inventory filter, so even a click in the player's own inventory
        // closes the menu once the party is gone.
        if (party == null) { viewer.closeInventory(); return; } // disbanded while open
        if (e.getClickedInventory() != inv) return; // ignore clicks in the player's own inventory

        int slot = e.getRawSlot();
        boolean isLeader = party.leader.equals(viewer.getUniqueId());

        // Second click of a pickup: drop into this slot.
        if (held != null) {
            // While holding, every top slot counts as a drop, including the action buttons, whose
            // actions then do not run.
            drop(slot);
            return;
        }

        // Picking up a head (own head, or any head if you're the leader).
        if (heads.containsKey(slot)) {
            UUID who = heads.get(slot);
            // Non-leaders may pick up only their own head.
            if (!isLeader && !who.equals(viewer.getUniqueId())) {
                viewer.sendMessage(Items.mm("<red>Only the party leader can move other players."));
                return;
            }
            held = who;
            // Put a copy of the head on the cursor next tick, after the cancelled
            // click has been processed; drop() clears it again.
            ItemStack item = inv.getItem(slot);
            render(); // the head slot shows as a free pane while in hand
            Bukkit.getScheduler().runTask(DuelsPlugin.get(), () -> {
                // Skips the cursor copy if, during the tick, the pickup was dropped or cancelled
                // or the viewer left this menu.
                if (held != null && viewer.getOpenInventory().getTopInventory() == inv) {
                    viewer.setItemOnCursor(item);
                }
            });
            return;
        }

        DuelsPlugin plugin = DuelsPlugin.get();
        switch (slot) {
            case INVITE -> {
                if (!isLeader) {
                    viewer.sendMessage(Items.mm("<red>Only the party leader can invite."));
                    return;
                }
                viewer.closeInventory();
                viewer.sendMessage(Items.mm("<green>Type the name of the player to invite in chat. <gray>(type <yellow>cancel</yellow> to stop)"));
                // The menu closes so the answer can be typed in chat; the callback opens a new
                // PartyMenu after any answer except cancel.
                plugin.prompt(viewer, name -> {
                    if (name.equalsIgnoreCase("cancel")) {
                        viewer.sendMessage(Items.mm("<gray>Invite cancelled."));
                        return;
                    }
                    Player t = Bukkit.getPlayerExact(name.trim());
                    // The typed name is escaped before going into MiniMessage so tags in it print
                    // as plain text.
                    if (t == null) viewer.sendMessage(Items.mm("<red>" + MiniMessage.miniMessage().escapeTags(name) + " is not online."));
                    else plugin.parties().invite(viewer, t);
                    new PartyMenu(viewer).open(); // reopen our menu
                });
            }
            case OPEN -> {
                // Non-leaders are ignored silently; the button's lore already tells them only the
                // leader can change it.
                if (!isLeader) return;
                plugin.parties().toggleOpen(viewer);
                render();
            }
            case FIGHT -> {
                if (!isLeader) {
                    viewer.sendMessage(Items.mm("<red>Only the party leader can start a fight."));
                    return;
                }
                new KitMenu(viewer, KitMenu.Mode.PARTY_FIGHT, null).open();
            }
            case LEAVE -> {
                viewer.closeInventory();
                plugin.parties().leave(viewer);
            }
            // Back always returns to the first page of the duel menu.
            case BACK -> new DuelMenu(viewer, 0).open();
            default -> { }
        }
    }

    @Override
    protected void onDrag(InventoryDragEvent e) {
        e.setCancelled(true);
        // If a drag dumped the held head on a menu slot, treat it as a drop.
        if (held == null) return;
        // Raw slots below the menu's size belong to this inventory; the first such slot the set
        // yields becomes the drop target.
        for (int raw : e.getRawSlots()) {
            if (raw < inv.getSize()) {
                // The drop runs next tick, after the cancelled drag has been processed.
                Bukkit.getScheduler().runTask(DuelsPlugin.get(), () -> drop(raw));
                return;
            }
        }
    }

    @Override
    protected void onClose(InventoryCloseEvent e) {
        // Closing while holding a head cancels the move — forget the pickup and
        // make sure the cursor is clear.
        if (held != null) {
            // Clearing held also stops a pending pickup task from putting the head back on the
            // cursor.
            held = null;
            viewer.setItemOnCursor(null);
        }
    }
}
