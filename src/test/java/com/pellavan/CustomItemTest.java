/* Totem of Death, Golden Head and Cooldown Mace, as the Tank, UHC and StrengthSMP kits hand them out. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.AnyItemMeta;
import org.junit.jupiter.api.Test;

/**
 * The number given to duel is a slot in the kit menu. Here 2, 6, 12 and 7 pick the kits that carry
 * a Totem of Death, a plain totem, the Golden Head and the mace.
 */
class CustomItemTest extends ServerTest {

    @Test
    void totemOfDeathSavesTwice() {
        arena();
        duel(2);
        Player alice = player("alice");
        // "wait 60" lets the countdown end so that hits count. The first lethal hit spends one of
        // two uses, leaving alice at 1.0 health and the totem in slot 8 at "Uses: 1/2".
        String out = run("wait 60", "alice hold 8", "bob hit alice 100", "alice look");
        assertTrue(out.contains("alice health: 1.0") && out.contains("alice   8: TOTEM_OF_UNDYING x1 Totem of Death (Saves you from death twice. / Uses: 1/2)"), out);
        // The second save spends the last use, so slot 8 is left empty.
        out = run("bob hit alice 100", "alice look");
        assertTrue(out.contains("alice health: 1.0") && !out.contains("alice   8:"), out);
        // A second totem is moved into the held slot and damage is dealt directly. Stone then
        // fills slot 8 before the next tick, so after "wait 1" the totem with one use left comes
        // back in slot 9 instead.
        alice.getInventory().setItem(8, alice.getInventory().getItem(9));
        alice.getInventory().setItem(9, null);
        alice.damage(100, player("bob"));
        alice.getInventory().setItem(8, new ItemStack(Material.STONE));
        out = run("wait 1", "alice look");
        assertTrue(out.contains("alice   9: TOTEM_OF_UNDYING x1 Totem of Death (Saves you from death twice. / Uses: 1/2)"), out);
    }

    @Test
    void plainTotemGivesNothingBack() {
        arena();
        duel(6);
        String out = run("wait 60", "alice hold 2", "bob hit alice 100", "alice look");
        // A vanilla totem still saves alice, but nothing is handed back into the offhand, slot 40.
        assertTrue(out.contains("alice health: 1.0") && !out.contains("alice   40:"), out);
    }

    @Test
    void goldenHeadIsEatenNotPlaced() throws Exception {
        arena();
        duel(12);
        Player alice = player("alice");
        // The Golden Head is a player head whose item model is set to gold_block.
        assertEquals(NamespacedKey.minecraft("gold_block"), ((AnyItemMeta) alice.getInventory().getItem(2).getItemMeta()).getItemModel());
        // Only one burp comes from this sequence. The left click does not eat, and the second
        // right click straight after the first does not eat either. Placing at 5 64 5 leaves air,
        // and the stack drops by one.
        String out = run("wait 60", "alice hold 2", "alice use left", "alice use", "alice use", "alice place 5 64 5", "alice look");
        assertEquals(1, out.lines().filter(l -> l.equals("alice sound: ENTITY_PLAYER_BURP")).count(), out);
        assertTrue(out.contains("block 5 64 5: AIR") && out.contains("alice   2: PLAYER_HEAD x1 Golden Head"), out);
        // Eating gives Regeneration at level 2 and Absorption at level 1, as printed in the
        // effects list.
        assertTrue(out.contains("effects [REGENERATION 2 ") && out.contains("ABSORPTION 1 "), out);
        assertTrue(run("wait 10", "alice use").contains("alice sound: ENTITY_PLAYER_BURP"));
        // The stack began with two heads: one is left after the first bite and none after the
        // second.
        assertNull(alice.getInventory().getItem(2));
        // golden-head-texture is read at start, so after the restart the head's "textures"
        // property carries the configured value.
        Files.writeString(new File(dir, "plugins/Duels/config.yml").toPath(), "golden-head-texture: abc123\n");
        restart();
        arena();
        duel(12);
        AnyItemMeta meta = (AnyItemMeta) player("alice").getInventory().getItem(2).getItemMeta();
        assertEquals("abc123", meta.getPlayerProfile().getProperty("textures").value());
    }

    @Test
    void cooldownMaceCancelsHitsUntilItEnds() {
        arena();
        duel(7);
        // With the mace in slot 6, the first hit lands (19.0). The next hit is cancelled, and a
        // hit after 290 more ticks is still cancelled, so 18.0 never shows.
        String out = run("wait 60", "bob hold 6", "bob hit alice 1", "bob hit alice 1", "wait 290", "bob hit alice 1");
        assertTrue(out.contains("alice health: 19.0") && out.contains("bob's hit on alice was cancelled"), out);
        assertFalse(out.contains("alice health: 18.0"), out);
        // After 10 more ticks the mace hit lands (18.0). Two hits of 1 with the slot 0 item then
        // bring alice to 16.0.
        out = run("wait 10", "bob hit alice 1", "bob hold 0", "bob hit alice 1", "bob hit alice 1");
        assertTrue(out.contains("alice health: 18.0") && out.contains("alice health: 16.0"), out);
    }
}
