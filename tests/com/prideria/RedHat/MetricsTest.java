/*
 * Tests that the plugin's metrics settings file controls its reporting. Each test gets a local
 * HTTP server whose /report handler queues every request body, so a test can wait on the queue for
 * what the plugin sent. restartWith points the settings file at that server, then restarts so the
 * plugin rereads it.
 */
package com.prideria.RedHat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Enabling the plugin reports to the statistics server that the shared settings file names. */
class MetricsTest extends ServerTest {
    /**
     * Thread-safe, because the handler adds from the HTTP server's threads while the test polls.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer statistics;

    @BeforeEach
    void listen() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        statistics = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statistics.createContext("/report", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 tells the exchange that no response body follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        statistics.start();
    }

    @AfterEach
    void close() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        statistics.stop(0);
    }

    private Path settings() {
        return root.toPath().resolve("plugins/PluginMetrics/config.yml");
    }

    /** Writes the settings file with this test's listener as url, then starts the server again. */
    private void restartWith(boolean optOut) throws Exception {
        Files.writeString(settings(), "opt-out: " + optOut + "\nguid: test-guid\nurl: http://127.0.0.1:"
                + statistics.getAddress().getPort() + "/report\n");
        // Stopping first lets start() load the plugin afresh, so it reads the file just written.
        type("stop");
        start();
    }

    @Test
    void enablingReportsTheGuidAndThePluginsNameAndVersion() throws Exception {
        restartWith(false);
        assertTrue(type().contains("Metrics started successfully for RedHat"));
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertTrue(report.contains("guid=test-guid&plugin=RedHat&version=" + plugin.getDescription().getVersion()), report);
    }

    @Test
    void nothingIsSentWhenTheOwnerOptedOut() throws Exception {
        restartWith(true);
        // A null after one second means no report arrived in that window.
        assertNull(reports.poll(1, TimeUnit.SECONDS));
    }

    @Test
    void theSettingsFileIsWrittenOnceAndKeepsItsGuid() throws Exception {
        String first = Files.readString(settings());
        // (?s) lets .* span lines, and 36 hex digits or hyphens fit a UUID-form guid.
        assertTrue(first.contains("opt-out: false") && first.matches("(?s).*guid: [0-9a-f-]{36}.*"), first);
        type("stop");
        start();
        assertEquals(first, Files.readString(settings()));
    }
}
