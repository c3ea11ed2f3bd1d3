/* /arena set, list, tp and remove, kept in arenas.yml. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Each test gets an empty server folder, so arenas.yml holds nothing until a test stores an arena
 * with /arena set.
 */
class ArenaTest extends ServerTest {

    @Test
    void setListTeleportAndReload() throws Exception {
        // alice joins at the world spawn, so "set 1" stores 0 64 0 as spawn 1. Moving to 20 64
        // -3.5 and running "set 1 2" stores spawn 2, which the list shows as block -4. "set 2"
        // then gives arena 2 only a first spawn.
        String out = run("join alice", "op alice", "alice /arena list", "alice /arena set 1", "alice move 20 64 -3.5", "alice /arena set 1 2",
                "alice /arena set 2", "alice /arena list", "alice /arena tp 1", "alice look");
        assertTrue(out.contains("alice: No arenas yet."), out);
        assertTrue(out.contains("Set the opponent's spawn with /arena set 1 2"), out);
        assertTrue(out.contains("alice: Arena 1: spawn 1 world 0 64 0, spawn 2 world 20 64 -4 (free)"), out);
        assertTrue(out.contains("alice: Arena 2: spawn 1 world 20 64 -4, spawn 2 not set (both players use spawn 1) (free)"), out);
        // The teleport lands on the block centre, 0.5 64.0 0.5, not on the stored whole-block 0 64
        // 0.
        assertTrue(out.contains("at world 0.5 64.0 0.5"), out);
        restart();
        // After the restart the arenas are read back from arenas.yml, so the start line counts
        // both of them next to the kits.
        assertTrue(log().contains("Loaded 19 kits and 2 arenas."));
        out = run("join alice", "op alice", "alice /arena list", "alice /arena remove 2", "alice /arena list");
        assertTrue(out.contains("alice: Arena 1: spawn 1 world 0 64 0, spawn 2 world 20 64 -4 (free)"), out);
        assertTrue(out.contains("alice: Removed arena 2."), out);
        // Only one "Arena" line is left once arena 2 is removed.
        assertEquals(1, run("alice /arena list").lines().filter(l -> l.startsWith("alice: Arena")).count());
    }

    @Test
    void refusals() {
        arena();
        String out = run("join carol", "carol /arena list", "carol /arena set 3", "alice /arena set x", "alice /arena", "alice /arena tp 7", "alice /arena remove 7");
        // carol is not op, so both her list and her set are refused. alice's "set x", bare
        // "/arena", "tp 7" and "remove 7" each bring a different message.
        assertEquals(2, out.lines().filter(l -> l.equals("carol: No permission.")).count(), out);
        assertTrue(out.contains("alice: x is not a number."), out);
        assertTrue(out.contains("alice: Usage: /arena set <number>"), out);
        assertTrue(out.contains("alice: Arena 7 isn't set."), out);
        assertTrue(out.contains("alice: Arena 7 doesn't exist or is in use."), out);
        // duel(13) takes arena 1, so the list marks it "(in use)" and remove refuses it with the
        // same message as for a missing arena.
        duel(13);
        out = run("alice /arena list", "alice /arena remove 1");
        assertTrue(out.contains("(in use)") && out.contains("alice: Arena 1 doesn't exist or is in use."), out);
    }
}
