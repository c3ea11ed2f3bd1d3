/*
 * Test helper: starts the plug-in in the stand-in server the way the console does, from the
 * plugin.yml on the class path, in a fresh server folder, and plays console lines.
 */
package com.pellavan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

abstract class ServerTest {
    @TempDir File dir;
    Console console;
    private ByteArrayOutputStream out;

    @BeforeEach
    void start() throws Exception {
        out = new ByteArrayOutputStream();
        console = new Console(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        console.server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() { console.server.stop(); }

    /** Stops the server and starts a new one on the same folder. */
    void restart() throws Exception { stop(); start(); }

    /** Plays the lines and returns what they printed. */
    String run(String... lines) {
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String l : lines) console.run(l);
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    String log() { return out.toString(StandardCharsets.UTF_8); }

    Player player(String name) { return Bukkit.getPlayerExact(name); }

    /** alice (op) and bob online, arena 1 with spawn 1 at the world spawn and spawn 2 at 20 64 0. */
    void arena() {
        run("join alice", "op alice", "join bob", "alice /arena set 1", "alice move 20 64 0", "alice /arena set 1 2", "alice move 0.5 64 0.5");
    }

    /** alice challenges bob with the kit at that menu slot, bob accepts; returns what that printed. */
    String duel(int kitSlot) { return run("alice /duel bob", "alice click " + kitSlot, "bob /duel accept alice"); }
}
