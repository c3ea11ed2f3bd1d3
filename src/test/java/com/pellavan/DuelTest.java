/* /duel: the menu, challenges and answers, and a match from countdown to restore. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class DuelTest extends ServerTest {

    @Test
    void duelFromMenuToRestore() {
        // arena() leaves alice and bob online and arena 1 set, with spawn 2 at x 20.
        arena();
        Player bob = player("bob");
        // bob's level and his stack of 5 stone are set before the duel so the test can check
        // afterwards that they come back.
        bob.setLevel(7);
        bob.getInventory().setItem(3, new ItemStack(Material.STONE, 5));
        // The duel menu lists players other than alice as heads from slot 0, here bob then carol,
        // with the kit editor chest at 49.
        String out = run("join carol", "alice /duel");
        assertTrue(out.contains("alice   0: PLAYER_HEAD x1 bob (Click to choose a kit and duel)"), out);
        assertTrue(out.contains("alice   1: PLAYER_HEAD x1 carol") && out.contains("alice   49: CHEST x1 Edit Kits"), out);
        // Clicking bob's head opens the kit menu. Slot 13 is the Sword kit, as the later "Duel
        // (Sword, Arena 1)" line shows.
        out = run("alice click 0", "alice click 13");
        assertTrue(out.contains("bob: [ACCEPT] [DENY] (expires in 60s) [click: /duel accept alice] [click: /duel deny alice]"), out);
        // Accepting starts the match. bob is sent to spawn 2 and given the Sword kit, and the
        // countdown title starts at 3.
        out = run("bob /duel accept alice");
        assertTrue(out.contains("bob: Duel (Sword, Arena 1): alice vs bob") && out.contains("bob title: 3 | Sword"), out);
        assertEquals(20.0, bob.getLocation().getX());
        assertEquals(Material.DIAMOND_SWORD, bob.getInventory().getItem(0).getType());
        assertEquals(Material.DIAMOND_HELMET, bob.getInventory().getItem(39).getType());
        // The 60 ticks cover the remaining titles 2 and 1, and then FIGHT!, in that order.
        out = run("wait 60");
        assertTrue(out.indexOf("bob title: 2") < out.indexOf("bob title: 1") && out.contains("bob title: FIGHT!"), out);
        // 30 damage kills bob. The death message goes to the match players only, not to carol, and
        // bob respawns at the world spawn.
        out = run("alice hit bob 30");
        assertTrue(out.contains("alice: bob was killed by alice") && !out.contains("carol: bob was killed"), out);
        assertTrue(out.contains("alice title: Match Over | alice wins!") && out.contains("bob respawned at world 0.5 64.0 0.5"), out);
        // One tick later bob has level 7 and his 5 stone back, the kit sword is gone, and no item
        // entities lie in the world.
        run("wait 1");
        assertEquals(7, bob.getLevel());
        assertEquals(5, bob.getInventory().getItem(3).getAmount());
        assertNull(bob.getInventory().getItem(0));
        assertTrue(bob.getWorld().getEntities().stream().noneMatch(e -> e instanceof org.bukkit.entity.Item), "loser dropped nothing");
        // alice keeps her kit until 60 more ticks pass. After that her slot 0 is empty and arena 1
        // is listed free again.
        run("wait 60");
        assertNull(player("alice").getInventory().getItem(0));
        assertTrue(run("alice /arena list").contains("(free)"));
    }

    @Test
    void requestsAreAnsweredOnceAndExpire() throws Exception {
        arena();
        // Challenging yourself or an offline player fails before any request exists, so bob's
        // accept finds nothing.
        String out = run("alice /duel alice", "alice /duel zed", "bob /duel accept alice");
        assertTrue(out.contains("alice: You can't duel yourself.") && out.contains("alice: zed is not online."), out);
        assertTrue(out.contains("bob: You have no duel request from alice."), out);
        // Denying removes the request, so the accept after it finds none, and alice is told of the
        // denial.
        out = run("alice /duel bob", "alice click 13", "bob /duel deny alice", "bob /duel accept alice");
        assertTrue(out.contains("bob: Duel request denied.") && out.contains("alice: bob denied your duel request."), out);
        assertTrue(out.contains("bob: You have no duel request from alice."), out);
        // With request-timeout 0 a request lapses at once, so even the 5 ms sleep below is enough
        // for bob's accept to find nothing.
        Files.writeString(new File(dir, "plugins/Duels/config.yml").toPath(), "request-timeout: 0\n");
        restart();
        out = run("join alice", "join bob", "alice /duel bob", "alice click 13");
        Thread.sleep(5);
        assertTrue(run("bob /duel accept alice").contains("bob: You have no duel request from alice."));
    }

    @Test
    void busyPlayersAndNoFreeArena() {
        arena();
        // carol challenges dave first, then duel(13) takes the only arena. When dave accepts, both
        // players are told there is no free arena.
        run("join carol", "join dave", "carol /duel dave", "carol click 13");
        duel(13);
        String out = run("dave /duel accept carol");
        assertTrue(out.contains("carol: No free arenas right now.") && out.contains("dave: No free arenas right now."), out);
        // A challenge to a player who is in a match is refused after the kit is chosen.
        out = run("carol /duel bob", "carol click 13");
        assertTrue(out.contains("carol: bob is already in a match."), out);
        // /duel, /kit, /kits and /kiteditor are each refused during alice's match, giving four
        // identical lines.
        out = run("alice /duel carol", "alice /kit", "alice /kits", "alice /kiteditor");
        assertEquals(4, out.lines().filter(l -> l.equals("alice: You can't do that during a match.")).count(), out);
    }

    @Test
    void freezeAndPvpRules() {
        arena();
        run("join carol");
        duel(13);
        // During the countdown bob's move is undone to spawn 2, though he keeps the new yaw and
        // pitch, and neither hit lowers his health from 20.
        String out = run("bob move 25 64 5 90 10", "alice hit bob 5", "carol hit bob 5");
        assertTrue(out.contains("bob is at world 20.0 64.0 0.0 yaw 90.0 pitch 10.0"), out);
        assertEquals(20.0, player("bob").getHealth());
        // After the countdown, hits between a match player and an outsider are cancelled both
        // ways. bob can move, and alice's hit of 5 takes him to 15.
        out = run("wait 60", "carol hit bob 5", "bob hit carol 5", "bob move 25 64 5", "alice hit bob 5");
        assertTrue(out.contains("carol's hit on bob was cancelled") && out.contains("bob's hit on carol was cancelled"), out);
        assertTrue(out.contains("bob is at world 25.0 64.0 5.0") && out.contains("bob health: 15.0"), out);
        // A kill by projectile is still credited to alice.
        out = run("alice shoot bob 20");
        assertTrue(out.contains("bob: bob was killed by alice"), out);
    }

    @Test
    void quitAndStopRestorePlayers() {
        arena();
        Player alice = player("alice");
        // Game mode, an absorption effect and food level 10 are set before the duel, so the checks
        // after quitting show they come back.
        alice.setGameMode(GameMode.CREATIVE);
        alice.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 1000, 0));
        alice.setFoodLevel(10);
        duel(13);
        // Quitting counts as elimination. bob wins, and alice's mode, food and effects are
        // restored.
        String out = run("alice quit");
        assertTrue(out.contains("bob: alice was eliminated.") && out.contains("bob title: Match Over | bob wins!"), out);
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertEquals(10, alice.getFoodLevel());
        assertFalse(alice.getActivePotionEffects().isEmpty());
        // After 60 ticks the arena is free again. alice rejoins and duels carol, so a match is
        // running when the server stops.
        run("wait 60", "join alice", "join carol", "alice /duel carol", "alice click 13", "carol /duel accept alice");
        assertEquals(Material.DIAMOND_SWORD, alice.getInventory().getItem(0).getType());
        // Stopping the server mid-match restores the players: alice is back in creative and carol
        // has no kit sword.
        console.run("stop");
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertNull(player("carol").getInventory().getItem(0));
    }

    @Test
    void menuPagesPastFortyFivePlayers() {
        // This joins 47 players named paa, pab and so on up to pbu (i = 46 gives 'b' and 'u'). paa
        // sees the 46 others, 45 of them on page 1, so pbu moves to slot 0 of page 2.
        for (int i = 0; i < 47; i++) run("join p" + (char) ('a' + i / 26) + (char) ('a' + i % 26));
        String out = run("paa /duel");
        // Page 1 has the Next button at 53 and no Previous button at 52.
        assertTrue(out.contains("paa   53: COMPARATOR x1 Next Page (Page 2)") && !out.contains("paa   52:"), out);
        out = run("paa click 53");
        assertTrue(out.contains("paa   0: PLAYER_HEAD x1 pbu") && out.contains("paa   52: ARROW x1 Previous Page (Page 1)"), out);
    }
}
