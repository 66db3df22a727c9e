// Stand-in for the Minecraft server: loads one plugin jar as a server does and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File root;
    private final PrintStream out;
    private final World world;
    private final Map<String, Player> players = new HashMap<>();
    private final Logger log = Logger.getLogger("Minecraft");
    private final Handler console;
    private final CommandSender consoleSender;
    private JavaPlugin plugin;

    /** A server whose working folder is root, printing its console to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        world = new World("world", out);
        console = new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        log.setUseParentHandlers(false);
        log.addHandler(console);
        consoleSender = new CommandSender() {
            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public void sendMessage(String message) {
                out.println(ChatColor.stripColor(message));
            }

            @Override
            public boolean hasPermission(String node) {
                return true;
            }
        };
    }

    public String getVersion() {
        // Always this fixed text, whereas a real server reports its own version string.
        return "stand-in 1.0";
    }

    /** The online player of that name, case ignored; null when none. */
    public Player getPlayer(String name) {
        // Only an exact name matches here, with case ignored, whereas the real server's getPlayer
        // also accepts the start of an online player's name.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Reads the jar's plugin.yml, makes plugins/NAME, creates the main class and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        File dataFolder = new File(root, "plugins/" + description.getName());
        dataFolder.mkdirs();
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder, loader);
        log.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            // "Name: command" runs the command as that joined player, and join, give and inv add
            // players, items and inventory dumps. None of these are console commands on a real
            // server, where players join from clients and permissions come from elsewhere.
            if (words[0].endsWith(":")) {
                perform(online(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
            } else if (words[0].equals("join") && words.length > 1) {
                players.put(words[1].toLowerCase(Locale.ROOT),
                        new Player(words[1], Arrays.asList(words).subList(2, words.length), world, out));
                out.println(words[1] + " joined the game");
            } else if (words[0].equals("give") && words.length == 3) {
                String[] item = words[2].split(":");
                online(words[1]).getInventory().addItem(
                        new ItemStack(Integer.parseInt(item[0]), 1, item.length > 1 ? Short.parseShort(item[1]) : 0));
            } else if (words[0].equals("inv") && words.length == 2) {
                PlayerInventory inventory = online(words[1]).getInventory();
                ItemStack[] contents = inventory.getContents();
                StringBuilder text = new StringBuilder(words[1] + ": helmet "
                        + (inventory.getHelmet() == null ? "none" : inventory.getHelmet()) + ", hand " + inventory.getItemInHand());
                for (int slot = 1; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        text.append(", slot " + slot + " " + contents[slot]);
                    }
                }
                out.println(text);
            } else if (words[0].equals("stop")) {
                stop();
                return false;
            } else if (!words[0].isEmpty()) {
                perform(consoleSender, line);
            }
        } catch (IllegalArgumentException e) {
            out.println("Error: " + e.getMessage());
        }
        return true;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name + " is online");
        }
        return player;
    }

    /** A command reaches the plugin only when its plugin.yml declares it. */
    private void perform(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        String name = words[0].toLowerCase(Locale.ROOT);
        Map<String, Object> declared = plugin.getDescription().getCommands().get(name);
        if (declared == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return;
        }
        try {
            if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", words[0]));
            }
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
    }

    public void stop() {
        plugin.onDisable();
        log.info("Server stopped");
        log.removeHandler(console);
    }

    /** java -jar stand-in-server.jar PLUGIN.jar, in the folder that is to hold plugins/. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("").getAbsoluteFile(), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.dispatch(line)) {
                return;
            }
        }
        server.stop();
    }
}
