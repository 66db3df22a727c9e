// Stand-in for the Minecraft server's plugin API (org.bukkit): an online player.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final World world;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();

    /** The player holds exactly the permission nodes given here; nodes ignore case, as on the server. */
    public Player(String name, Collection<String> permissions, World world, PrintStream out) {
        this.name = name;
        for (String node : permissions) {
            this.permissions.add(node.toLowerCase(Locale.ROOT));
        }
        this.world = world;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String node) {
        // Only the nodes given at join count; a real server also grants nodes through op status
        // and the defaults that plugin.yml declares.
        return permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public World getWorld() {
        return world;
    }

    /**
     * Always the same point, unlike a real player, whose location follows where they stand.
     */
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }
}
