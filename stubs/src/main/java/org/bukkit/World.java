// Stand-in for the Minecraft server's plugin API (org.bukkit): a world where items can be dropped.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final PrintStream out;

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /** The item lands on the ground at the location; the server prints it. */
    public void dropItemNaturally(Location location, ItemStack item) {
        // The item is only printed; Bukkit spawns an Item entity and returns it.
        out.println("Dropped " + item + " at " + location);
    }
}
