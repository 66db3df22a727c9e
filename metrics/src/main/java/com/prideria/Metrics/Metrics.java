package com.prideria.Metrics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reports a plugin's use to a statistics server. The settings are shared by every plugin that
 * reports, in plugins/PluginMetrics/config.yml: opt-out, the guid that names this server, and the
 * url that reports go to.
 */
public class Metrics {

    /** Minutes between two reports. */
    private static final int PING_INTERVAL = 10;

    /**
     * Written into a new settings file, and used when an existing file names no url.
     */
    private static final String DEFAULT_URL = "http://127.0.0.1:8870/report";

    Logger log = Logger.getLogger("Minecraft");
    private final JavaPlugin plugin;
    private final FileConfiguration configuration = new FileConfiguration();

    /** Reads the settings file, or writes it with its defaults when it is missing. */
    public Metrics(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
        // The data folder is plugins/NAME, so its parent is plugins/ and every reporting plugin
        // shares this one file and one guid.
        File configurationFile = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
        if (configurationFile.exists()) {
            configuration.load(configurationFile);
        } else {
            configuration.set("opt-out", false);
            // The random guid is made only when the file is first written; later starts read the
            // same one back.
            configuration.set("guid", UUID.randomUUID().toString());
            configuration.set("url", DEFAULT_URL);
            configuration.save(configurationFile);
        }
    }

    /** Unless the owner opted out, reports now and then every PING_INTERVAL minutes, in the background. */
    public void start() {
        if (configuration.getBoolean("opt-out", false)) {
            return;
        }
        final String name = plugin.getDescription().getName();
        // As a daemon thread the timer never keeps the JVM alive. The first report goes at once,
        // then one every 10 * 60 * 1000 = 600000 ms; the L keeps that product a long.
        new Timer("Metrics for " + name, true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    postPlugin();
                } catch (IOException e) {
                    // Only IOException is caught here; an unchecked exception would end the timer
                    // thread and every later report with it.
                    log.warning("Metrics could not report for " + name + ": " + e);
                }
            }
        }, 0, PING_INTERVAL * 60 * 1000L);
    }

    private void postPlugin() throws IOException {
        PluginDescriptionFile description = plugin.getDescription();
        String data = "guid=" + encode(configuration.getString("guid", null))
                + "&plugin=" + encode(description.getName())
                + "&version=" + encode(description.getVersion())
                + "&server=" + encode(plugin.getServer().getVersion());
        HttpURLConnection connection = (HttpURLConnection) new URL(configuration.getString("url", DEFAULT_URL)).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        // This sends the request and waits for the answer; it must come before disconnect.
        int code = connection.getResponseCode();
        connection.disconnect();
        // Any 2xx answer counts as success, e.g. 204 / 100 = 2.
        if (code / 100 != 2) {
            throw new IOException("the statistics server answered " + code);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
