// Stand-in for the Minecraft server's plugin API (org.bukkit): who typed a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String node);
}
