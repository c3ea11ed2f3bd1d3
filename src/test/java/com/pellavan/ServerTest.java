/*
 * Test helper: starts the plug-in in the stand-in server the way the console does, from the
 * plugin.yml on the class path, in a fresh server folder, and plays console lines.
 */
package com.pellavan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
}
