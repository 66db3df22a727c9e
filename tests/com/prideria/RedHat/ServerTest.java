package com.prideria.RedHat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server on this version's built plugin, in a folder of its own, as a server owner would. */
abstract class ServerTest {
    /**
     * Each test gets a fresh folder, so no settings file carries over.
     */
    @TempDir
    File root;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    Server server;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(root, new PrintStream(console, true));
        // This loads the compiled classes, so the build must run first.
        plugin = server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Types the lines at the server's console and returns what it printed since the last call. */
    String type(String... lines) {
        for (String line : lines) {
            server.dispatch(line);
        }
        String printed = console.toString();
        // Clearing the buffer makes the next call return only new output.
        console.reset();
        return printed;
    }

    PlayerInventory inventory(String player) {
        return server.getPlayer(player).getInventory();
    }

    void fillInventory(String player) {
        // This gives once per slot of the 36-slot main inventory.
        for (int slot = 0; slot < 36; slot++) {
            type("give " + player + " 1");
        }
    }
}
