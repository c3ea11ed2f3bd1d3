/* The plug-in starts from its plugin.yml: 19 kits, the four commands with the kit aliases, and a kept config. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesWithKitsAndCommands() throws Exception {
        // A fresh folder starts with 19 kits, no arenas and no broken items.
        assertTrue(log().contains("Loaded 19 kits and 0 arenas."));
        assertFalse(log().contains("broken item"));
        for (String c : new String[] { "duel", "party", "arena", "kit" }) assertTrue(DuelsPlugin.get().getCommand(c) != null, c);
        run("join alice");
        // The three names open the same 27-slot kit menu with one item per kit.
        for (String c : new String[] { "/kit", "/kits", "/kiteditor" }) {
            String out = run("alice " + c);
            assertTrue(out.contains("alice view: Kits (27 slots)"), out);
            assertEquals(19, out.lines().filter(l -> l.matches("alice   \\d+: .*")).count(), out);
        }
        File config = new File(dir, "plugins/Duels/config.yml");
        // A config written before the restart must come through unchanged, so the plugin doesn't
        // overwrite an existing config.yml.
        Files.writeString(config.toPath(), "countdown: 5\n");
        restart();
        assertEquals("countdown: 5\n", Files.readString(config.toPath()));
    }
}
