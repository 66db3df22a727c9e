/*
 * Implements a server plugin whose /hat command puts items on a player's head. onEnable writes the
 * default config.yml when none exists and starts Metrics, reporting the outcome to the log.
 * onCommand checks permissions, then dispatches on the first argument to help, hand, item, reload
 * or listblocked. The hand and item subcommands both read the same blocked-items list of numeric
 * IDs from the config before changing the helmet slot. A player must hold at least one of the
 * RedHat.hand, RedHat.item, RedHat.admin or RedHat.list nodes to use any of it, while the console
 * may only reload.
 */
package com.prideria.RedHat;

import com.prideria.Metrics.Metrics;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; Bukkit calls onEnable and onDisable around the plugin's lifetime and routes
 * every registered command to onCommand.
 */
public class RedHat extends JavaPlugin {

    /**
     * Set to the enabling instance in onEnable and handed to Metrics; it stays null until onEnable
     * has run.
     */
    public static RedHat plugin;  
    /**
     * Uses the shared logger named "Minecraft", so these lines appear in the server's main log.
     */
    Logger log = Logger.getLogger("Minecraft");
    
    @Override
    public void onDisable() {
        log.info("ExampleDev's RedHat disabled :(");
    }
    
    @Override
    public void onEnable() {
        
        log.info("ExampleDev's RedHat Enabled :D");
        
        //Create config if it does not exist
        File configFile = new File(getDataFolder() +"/config.yml");
        // saveDefaultConfig copies the config.yml bundled in the plugin jar, so an existing file
        // with an admin's edits is left untouched.
        if (!configFile.exists()) {
            saveDefaultConfig();
        }
        
        //metrics
        plugin = this;
        try {
           // The static plugin field is set to this enabling instance just above. A failure to
           // start is logged as a warning and does not stop enabling.
           if (plugin != null) {
               Metrics metrics = new Metrics(plugin);
               metrics.start();
               log.info("Metrics started successfully for RedHat");
           }
        } catch (IOException x) {
           log.warning("Metrics failed to initialise properly for RedHat.");
        }
    }
    
    @Override 
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Any other command name falls through to the final return false.
        if (cmd.getName().equalsIgnoreCase("hat")) {
            if (sender instanceof Player) { 
                
                 // Holding any one of the four nodes is enough to get past this gate; each
                 // subcommand then checks its own node.
                 if (!sender.hasPermission("RedHat.hand") && !sender.hasPermission("RedHat.item") && !sender.hasPermission("RedHat.admin") && !sender.hasPermission("RedHat.list")) {
                         sender.sendMessage(ChatColor.RED + "You do not have permission for this command!");
                         return true;
                 }
                
                String[] subs = { "help", "hand", "item", "reload", "listblocked" };
                try {
                    // With no arguments, reading args[0] throws ArrayIndexOutOfBoundsException, so
                    // the help text normally comes from the catch block below rather than from
                    // this branch.
                    if (args[0] == null) {
                       sender.sendMessage(ChatColor.GREEN + "Help for " + ChatColor.DARK_RED + "RedHat:");
                       if (sender.hasPermission("RedHat.hand")) sender.sendMessage(ChatColor.BLUE + "/hat hand" + ChatColor.AQUA + "    <- Puts the item in your hand on your head");
                       if (sender.hasPermission("RedHat.item")) sender.sendMessage(ChatColor.BLUE + "/hat item <itemid> " + ChatColor.AQUA + "    <- Puts the item with the specified ID on your head.");
                       if (sender.hasPermission("RedHat.admin")) sender.sendMessage(ChatColor.BLUE + "/hat reload " + ChatColor.AQUA + "    <- Reloads the plugin configuration file");
                       if (sender.hasPermission("RedHat.list")) sender.sendMessage(ChatColor.BLUE + "/hat listblocked " + ChatColor.AQUA + "    <- Lists all disallowed items.");
                       return true;
                    }               
                } catch (Exception z) {
                    sender.sendMessage(ChatColor.GREEN + "Help for " + ChatColor.DARK_RED + "RedHat:");
                    if (sender.hasPermission("RedHat.hand")) sender.sendMessage(ChatColor.BLUE + "/hat hand" + ChatColor.AQUA + "    <- Puts the item in your hand on your head");
                    if (sender.hasPermission("RedHat.item")) sender.sendMessage(ChatColor.BLUE + "/hat item <itemid> " + ChatColor.AQUA + "    <- Puts the item with the specified ID on your head.");
                    if (sender.hasPermission("RedHat.admin")) sender.sendMessage(ChatColor.BLUE + "/hat reload " + ChatColor.AQUA + "    <- Reloads the plugin configuration file");
                    if (sender.hasPermission("RedHat.list")) sender.sendMessage(ChatColor.BLUE + "/hat listblocked " + ChatColor.AQUA + "    <- Lists all disallowed items.");
                    return true;
                }
                   
                // The help branch returns only inside the RedHat.list test; without that node
                // control falls through, and since "help" is in subs the final check returns true
                // silently.
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.GREEN + "Help for " + ChatColor.DARK_RED + "RedHat:");
                    if (sender.hasPermission("RedHat.hand")) sender.sendMessage(ChatColor.BLUE + "/hat hand" + ChatColor.AQUA + "    <- Puts the item in your hand on your head");
                    if (sender.hasPermission("RedHat.item")) sender.sendMessage(ChatColor.BLUE + "/hat item <itemid> " + ChatColor.AQUA + "    <- Puts the item with the specified ID on your head.");
                    if (sender.hasPermission("RedHat.admin")) sender.sendMessage(ChatColor.BLUE + "/hat reload " + ChatColor.AQUA + "    <- Reloads the plugin configuration file");
                    if (sender.hasPermission("RedHat.list")) {
                        sender.sendMessage(ChatColor.BLUE + "/hat listblocked " + ChatColor.AQUA + "    <- Lists all disallowed items.");
                        return true;
                    }
                }
                
                if (args[0].equalsIgnoreCase("hand")) {
                    boolean denied = false;
                    if (!sender.hasPermission("RedHat.hand")) {
                        sender.sendMessage(ChatColor.DARK_RED + "You do not have permission for this command.");
                        return true;
                    }
                    Player player = (Player) sender;
                    ItemStack inHand = player.getItemInHand();
                    // Blocked items are matched by numeric type ID, so each blocked-items entry
                    // must parse as an int, for example "46".
                    int id = inHand.getTypeId();
                    
                     List<String> blocked = getConfig().getStringList("blocked-items");

                     try {
                         // Every matching entry sends its own message, so a duplicated ID in
                         // blocked-items produces duplicate messages. A non-numeric entry throws
                         // and ends the loop, leaving later entries unchecked, so the hat is denied.
                         for (String string : blocked) {
                             // For example, with blocked-items ["46", "7"] and a held item of ID
                             // 7, the second entry matches and the swap below is skipped.
                             int testID = Integer.parseInt(string);
                             if (testID == id) {
                               player.sendMessage(ChatColor.AQUA + "Your server owner has disallowed the use of the item " + ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
                               denied = true;
                             }
                         }   
                    } catch (Exception x) {
                        player.sendMessage(ChatColor.DARK_RED + "Please speak to a server administrator " +
                                "about formatting the RedHat config properly.");
                        denied = true;
                    }   
                    // The helmet and the held stack trade places, so the old helmet ends up in the
                    // hand slot and nothing is dropped or added elsewhere.
                    if (!denied) {
                        
                      ItemStack helmetOld = player.getInventory().getHelmet();
                      player.getInventory().setHelmet(inHand);
                      player.getInventory().setItemInHand(helmetOld);
                      player.sendMessage(ChatColor.AQUA + "Enjoy your new hat! Your old hat item is now in your hand!");
                    
                    }
                   
                }
                
                if (args[0].equalsIgnoreCase("item")) {
                    boolean denied = false;
                    if (!sender.hasPermission("RedHat.item")) { 
                        sender.sendMessage(ChatColor.DARK_RED +"You do not have permission for this command.");
                        return true;
                    }
                    try {
                        // This message does not end the branch: an empty argument then makes
                        // parseInt throw, so the outer catch also reports an unrecognized item
                        // code.
                        if (args[1].isEmpty() || args[1] == null || args[1].trim().isEmpty()) sender.sendMessage(ChatColor.RED + "You did not specify an itemID!");
                        // "/hat item" with no ID throws here or above with
                        // ArrayIndexOutOfBoundsException, and "/hat item abc" throws
                        // NumberFormatException; both end in the catch at the end of this branch.
                        int item = Integer.parseInt(args[1]);
                        ItemStack hat = new ItemStack(item, 1);
                        Player player = (Player) sender;
                        ItemStack hatOld = player.getInventory().getHelmet();
                        PlayerInventory inv = player.getInventory();
                        // The contents are read before the helmet changes, so the free-slot scan
                        // below reflects the inventory as it was when the command arrived.
                        ItemStack[] oldInv = player.getInventory().getContents();
                        
                        List<String> blocked = getConfig().getStringList("blocked-items");
                        try {
                            for (String string : blocked) {
                                int testID = Integer.parseInt(string);
                                
                                if (testID == item) {
                                  player.sendMessage(ChatColor.AQUA + "Your server owner has disallowed the use of the item " + ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
                                  denied = true;
                                }
                            }   
                        } catch (Exception x) {
                            player.sendMessage(ChatColor.DARK_RED + "Please speak to a server administrator " +
                              "about formatting the RedHat config properly.");
                            denied = true;
                        }   
                        
		
                        if (!denied) {
                        boolean hasEmptySlot = false;
                        // A null entry in the contents array marks an empty slot; a single one is
                        // enough for the old helmet to be added back.
                        for (ItemStack is : oldInv) {
                            if (is == null) {
                                hasEmptySlot = true;
                            }
                        }
                        // The new helmet is set before the old one is placed anywhere, and the
                        // hatOld reference taken earlier keeps the old item available.
                        player.getInventory().setHelmet(hat);
                        // With no previous helmet, or an air one, there is nothing to give back,
                        // so the command ends here without a confirmation message.
                        if (hatOld == null || hatOld.getType() == null || hatOld.getType() == Material.AIR) { 
                              return true;
                        }
                        if (!hasEmptySlot) {
                            player.sendMessage(ChatColor.AQUA + "You didn't have any space in your inventory for your old helmet, dropping it on ground");
                            // The old helmet is dropped at the player's location as a new
                            // ItemStack built from it.
                            player.getWorld().dropItemNaturally(player.getLocation(), new ItemStack(hatOld));
                            inv.setHelmet(hat);
                            return true;
                        }
                        // addItem places the old helmet into the inventory, using the empty slot
                        // found by the scan.
                        inv.addItem(hatOld);
                        player.sendMessage(ChatColor.AQUA + "Enjoy your new hat! Your old hat item is in your inventory");
               
                    } // if (!denied)
                  } catch (Exception exc) {
			// The length check is needed because the exception may have come from args[1] being
			// absent; in that case the message ends with an empty code.
			sender.sendMessage(ChatColor.RED + "Error: Unrecognized item code: " + ChatColor.AQUA + (args.length > 1 ? args[1] : ""));
                  }
                }
                
                if (args[0].equalsIgnoreCase("reload")) {
                    if (!sender.hasPermission("RedHat.admin")) {
                        sender.sendMessage(ChatColor.DARK_RED + "You do not have permission for this command.");
                        return true;
                    }
                    // reloadConfig rereads config.yml from disk, so later calls to getConfig see
                    // edited blocked-items without a server restart.
                    this.reloadConfig();
                    sender.sendMessage(ChatColor.AQUA + "RedHat reloaded");
                    return true;
                }
                
                if (args[0].equalsIgnoreCase("listblocked")) {
                    if (!sender.hasPermission("RedHat.list")) {
                       sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
                       return true;
                    }
                    List<String> blocked = getConfig().getStringList("blocked-items");
                    try {
                        sender.sendMessage(ChatColor.GREEN + "Disallowed items for RedHat: ");
                        // k is the one-based position shown beside each entry, for example " 1:
                        // 46".
                        int k = 1;
                        for (String s : blocked) {
                            // A non-numeric entry throws here after the earlier entries have
                            // already been sent, so the list stops partway and the formatting
                            // message follows.
                            int item = Integer.parseInt(s);
                            sender.sendMessage(ChatColor.RED + " " + k + ": " + ChatColor.AQUA + item);
                            k++;
                        }         
                        // This node is only reported to the sender here; the message tells them
                        // the listed restrictions do not apply to them.
                        if (sender.hasPermission("RedHat.ignoreRestrictions")) sender.sendMessage(ChatColor.GREEN + "Please note that as you have a specific permission node, these restrictions do not apply to you.");
                    } catch (Exception e) {
                       sender.sendMessage(ChatColor.RED + "Talk to your server owner about formatting his RedHat config properly");
                    }
                    return true;
                }
                
                    
                
                // Recognised subcommands whose branches fall through without returning (hand,
                // item, and help without RedHat.list) end here with true. Anything else, such as
                // "/hat foo", gets the unrecognized-subcommand message.
                if (args[0].equalsIgnoreCase(subs[0]) || args[0].equalsIgnoreCase(subs[1]) 
                        || args[0].equalsIgnoreCase(subs[2])
                        || args[0].equalsIgnoreCase(subs[3]) || args[0].equalsIgnoreCase(subs[4])) {
                    return true;
                } else {
                    sender.sendMessage(ChatColor.AQUA + "Unrecognized hats subcommand: " + ChatColor.RED + args[0]);
                    return true;
                }
              
            } else if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                this.reloadConfig();
                sender.sendMessage(ChatColor.AQUA + "RedHat reloaded");
		return true;
            } else {
                sender.sendMessage(ChatColor.DARK_RED + "This command cannot be issued from the console");
                return true;
            }
        }
    // Returning false makes Bukkit show the command's usage text, but only commands other than hat
    // reach this line.
    return false;
    }
}
