/* /kit: the sort menu, saved layouts in layouts.yml, and the layout a match applies. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LayoutTest extends ServerTest {

    @Test
    void saveLayoutAndUseItInADuel() throws Exception {
        run("join alice");
        // Kit slot 13 opens the 54-slot sort menu for the sword kit. Armour is shown in the bottom
        // row, from the helmet at 45 to the boots at 48.
        String out = run("alice /kit", "alice click 13");
        assertTrue(out.contains("alice view: Sort Kit: sword (54 slots)") && out.contains("alice   0: DIAMOND_SWORD x1"), out);
        assertTrue(out.contains("alice   45: DIAMOND_HELMET x1") && out.contains("alice   48: DIAMOND_BOOTS x1"), out);
        // Clicking 0 picks up the sword. Saving with 52 is refused while it is held, then clicking
        // 5 puts it down and a second 52 saves.
        out = run("alice click 0", "alice look", "alice click 52", "alice click 5", "alice click 52");
        assertTrue(out.contains("alice cursor: DIAMOND_SWORD x1"), out);
        assertTrue(out.contains("alice: Put the item you're holding down first.") && out.contains("alice: Saved your Sword layout."), out);
        // layouts.yml keeps the saved layout under the kit's id, "sword".
        assertTrue(Files.readString(new File(dir, "plugins/Duels/layouts.yml").toPath()).contains("sword:"));
        restart();
        arena();
        // The layout survives the restart. In the duel alice's sword is in slot 5, while bob, who
        // has no layout, gets it in slot 0.
        assertTrue(run("alice /kit", "alice click 13").contains("alice   5: DIAMOND_SWORD x1"));
        duel(13);
        Player alice = player("alice");
        assertEquals(Material.DIAMOND_SWORD, alice.getInventory().getItem(5).getType());
        assertNull(alice.getInventory().getItem(0));
        assertEquals(Material.DIAMOND_SWORD, player("bob").getInventory().getItem(0).getType());
    }

    @Test
    void resetCancelAndClose() {
        run("join alice");
        // The sword is moved to slot 7, then 51 resets the layout: the cursor is empty and the
        // sword is back in slot 0.
        String out = run("alice /kit", "alice click 13", "alice click 0", "alice click 7", "alice click 51", "alice look");
        assertTrue(out.contains("alice cursor: null"), out);
        // Only the view printed last, the one after the reset, is checked.
        assertTrue(out.substring(out.lastIndexOf("alice view: Sort Kit")).contains("alice   0: DIAMOND_SWORD x1"), out);
        // 53 cancels, and closing the menu while holding the sword leaves no item in slot 7.
        // Nothing was saved, so layouts.yml is never created.
        out = run("alice click 0", "alice click 7", "alice click 53", "alice /kit", "alice click 13", "alice click 0", "alice close",
                "alice look", "alice /kit", "alice click 13");
        assertTrue(out.contains("alice cursor: null") && !out.contains("alice   7: DIAMOND_SWORD"), out);
        assertFalse(new File(dir, "plugins/Duels/layouts.yml").exists());
    }

    @Test
    void layoutRulesInMatches() throws Exception {
        File layouts = new File(dir, "plugins/Duels/layouts.yml");
        // This builds the name-based UUID for "OfflinePlayer:alice", so the hand-written entry
        // belongs to alice.
        String uuid = java.util.UUID.nameUUIDFromBytes("OfflinePlayer:alice".getBytes()).toString();
        // Each list has 37 entries: 36 times -1, then 0. The same list is written for the sword
        // kit and for nethsword, which duel(5) uses.
        Files.writeString(layouts.toPath(), uuid + ":\n  sword: [" + "-1, ".repeat(36) + "0]\n  nethsword: [" + "-1, ".repeat(36) + "0]\n");
        restart();
        arena();
        duel(5);
        Player alice = player("alice");
        assertEquals(Material.NETHERITE_SWORD, alice.getInventory().getItem(0).getType(), "a layout that doesn't fit is ignored");
        // With the layout ignored, the shield stays in the offhand (40) and armour stays in its
        // slots, from 39 down to 36.
        assertEquals(Material.SHIELD, alice.getInventory().getItem(40).getType());
        assertEquals(Material.NETHERITE_HELMET, alice.getInventory().getItem(39).getType());
        assertEquals(Material.NETHERITE_BOOTS, alice.getInventory().getItem(36).getType());
        // The party menu's 53 opens the duel menu, its 49 opens the kit editor, and choosing a kit
        // there is refused during the match.
        String out = run("alice /party", "alice click 53", "alice click 49", "alice click 13");
        assertTrue(out.contains("alice: You can't edit kits during a match."), out);
    }

    @Test
    void everyKitOpensInTheSortMenu() {
        run("join alice");
        // There are 19 slots, one for each kit in the 27-slot kit menu.
        for (int slot : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19 }) {
            String out = run("alice /kit", "alice click " + slot);
            assertTrue(out.contains("alice view: Sort Kit: ") && out.contains("alice   45: ") && out.contains("alice   48: "), out);
            // The regex matches slots 0 to 39 and 49, so each kit must put at least one item
            // outside the armour row.
            assertTrue(out.lines().filter(l -> l.matches("alice   ([0-9]|[1-3][0-9]|49): .*")).count() > 0, out);
        }
        // Opening every kit must log neither "broken item" nor SEVERE.
        assertFalse(log().contains("broken item") || log().contains("SEVERE"));
    }
}
