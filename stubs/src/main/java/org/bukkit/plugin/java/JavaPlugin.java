// Stand-in for the Minecraft server's plugin API (org.bukkit): the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader jar;
    private FileConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader jar) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.jar = jar;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** plugins/NAME, NAME as plugin.yml gives it. */
    public File getDataFolder() {
        return dataFolder;
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = jar.findResource("config.yml").openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The data folder's config.yml, read once; keys that it lacks come from the jar's config.yml. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration();
        FileConfiguration defaults = new FileConfiguration();
        File file = new File(dataFolder, "config.yml");
        // The data file is read only after the jar's defaults have loaded. A jar without
        // config.yml fails here, whereas Bukkit then loads the file without defaults.
        try (InputStream in = jar.findResource("config.yml").openStream()) {
            defaults.load(in);
            config.setDefaults(defaults);
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException e) {
            Logger.getLogger("Minecraft").severe("Cannot load " + file + ": " + e.getMessage());
        }
    }
}
