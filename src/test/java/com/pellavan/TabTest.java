/* Tab completion for /duel, /party and /arena, and commands typed at the server console. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TabTest extends ServerTest {

    @Test
    void completesNamesSubcommandsAndArenas() {
        arena();
        // The results are expected in this order. /duel lists online names, then accept and deny,
        // and after accept only names. "b" narrows the list to bob. "IN" matches invite regardless
        // of case. kick lists online names. /arena lists its subcommands and tp lists arena
        // numbers. After "set 1" it offers spawn 1 or 2, and after "tp 1" nothing.
        String out = run("alice tab /duel ", "alice tab /duel accept ", "alice tab /duel b", "alice tab /party IN", "alice tab /party kick ",
                "alice tab /arena ", "alice tab /arena tp ", "alice tab /arena set 1 ", "alice tab /arena tp 1 ");
        for (String s : new String[] { "[alice, bob, accept, deny]", "[alice, bob]", "[bob]", "[invite]", "[alice, bob]",
                "[set, remove, tp, list]", "[1]", "[1, 2]", "[]" })
            assertTrue(out.contains("alice tab: " + s + "\n"), s + "\n" + out);
    }

    @Test
    void consoleSenderIsTurnedAway() {
        // The console is refused each of the four commands, and the refused /arena set stores no
        // arena.
        String out = run("/duel bob", "/arena set 1", "/party create", "/kit");
        assertTrue(out.lines().filter(l -> l.equals("console: Players only.")).count() == 4, out);
        assertTrue(run("join alice", "op alice", "alice /arena list").contains("No arenas yet"));
    }
}
