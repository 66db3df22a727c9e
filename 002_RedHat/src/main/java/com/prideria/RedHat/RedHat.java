/*
 * A Bukkit plugin that lets players wear items as helmets through a single /hat command. On enable
 * it writes the default config.yml if none exists and starts Metrics. onCommand then routes the
 * first argument to sub-commands: help, wear the held item, wear an item by numeric id (optionally
 * id:subtype), reload, list blocked ids, give or remove another player's hat, and remove one's
 * own. Each wear path reads the "blocked-items" string list from the config on every call and
 * parses its entries as integer ids, so a reload takes effect at once. ShowHelp and ListBlocked
 * are helpers called from the help and listblocked paths.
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

public class RedHat extends JavaPlugin {

	/**
	 * Shared server logger named "Minecraft", used only for the enable, disable and Metrics status
	 * lines.
	 */
	Logger log = Logger.getLogger("Minecraft");

	@Override
	public void onDisable() {
		log.info("PrideRia's RedHat disabled :(");
	}

	@Override
	public void onEnable() {
		log.info("[RedHat] PrideRia's RedHat Enabled :D");
		
		// The bundled default config is written only when no config.yml exists yet, so an edited
		// file is kept across restarts.
		File configCheck = new File(this.getDataFolder() + "/config.yml");
		if (configCheck.exists() == false) {
			this.saveDefaultConfig();
		}
		try {	
			if (this == null) {
				log.warning("Metrics failed to initialise properly for RedHat -- plugin is null?");
			}
			// Metrics construction and start may throw IOException; that failure is only logged
			// and the plugin stays enabled.
			Metrics metrics=new Metrics(this);
			metrics.start();
			log.info("[RedHat] Metrics started successfully for RedHat");
		}
		catch(IOException x) {
			log.warning("Metrics failed to initialise properly for RedHat.");
		}
	}

	/**
	 * Handles /hat only. It returns false just for other command names, which lets Bukkit show the
	 * usage text. Every /hat path returns true, including those that send an error and then fall
	 * through to the final return.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("hat")) {

			// The console may only reload. It skips every permission check, and any other argument
			// gets a refusal because the remaining paths cast the sender to Player.
			if (!(sender instanceof Player)) {
				if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
					this.reloadConfig();
					sender.sendMessage(ChatColor.AQUA + "RedHat reloaded");
					return true;
				} else {
					sender.sendMessage(ChatColor.DARK_RED + "This command cannot be issued from the console");
					return true;
				}
			}
			
			// Gate before any sub-command: the player needs at least one of these four nodes. A
			// player whose only nodes are RedHat.remove or RedHat.other.give is refused here, even
			// though those sub-commands have their own checks further down.
			if (!sender.hasPermission("RedHat.hand") && !sender.hasPermission("RedHat.item") && !sender.hasPermission("RedHat.admin") && !sender.hasPermission("RedHat.list")) {
				sender.sendMessage(ChatColor.RED + "You do not have permission for this command!");
				return true;
			}       
	
			// Index order matters. The branches below refer to these words by position, and the
			// last check uses all six to decide whether to report an unknown sub-command.
			String[] subs = {"help", "hand", "item", "reload", "listblocked", "other"};
			
			// Show help when the command is just /hat
			try {
				// With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which the
				// catch turns into the help text.
				String test = args[0];
				if (test == null) {
					Player player = (Player) sender;
					ShowHelp(player);
					return true;
				}
			} catch(Exception z) {
				Player player = (Player) sender;
				ShowHelp(player);
				return true;
			}
			
			// Handle /hat help
			if (args[0].equalsIgnoreCase(subs[0])) {
				Player player = (Player) sender;
				ShowHelp(player);
				return true;
			}
			
			// Handle /hat hand
			if (args[0].equalsIgnoreCase(subs[1])) {
				
				// Set by any matching blocked id. When it is set, no helmet change happens and
				// control runs on to the final return true.
				boolean denied = false;
	
				if (!sender.hasPermission("RedHat.hand")) {
					sender.sendMessage(ChatColor.DARK_RED + "You do not have permission for this command.");
					return true;
				}
	
				Player player = (Player) sender;
				// The held stack goes to the helmet slot as it is, amount included, and the old
				// helmet goes back into the hand, so nothing is added to or dropped from the
				// inventory.
				ItemStack item = player.getItemInHand();
				int id = item.getTypeId();
	
				// Read fresh from the config each time. Unlike the item and other paths, this one
				// has no RedHat.ignoreRestrictions bypass.
				List<String> list = this.getConfig().getStringList("blocked-items");
	
				try {
					// The loop does not stop at a match, so an id listed twice sends the refusal
					// twice. A non-numeric entry throws NumberFormatException and aborts with the
					// config message.
					for (String s : list) {
						int testID = Integer.parseInt(s);
	
						if (testID == id) {
							player.sendMessage(ChatColor.AQUA + "Your server owner has disallowed the use of the item " + ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
							denied = true;
						}
					}
				}
				catch (Exception x) {
					player.sendMessage(ChatColor.DARK_RED + "Please speak to a server administrator about formatting the RedHat config properly.");
					return true;
				}
	
				if (!denied) {
					ItemStack oldHelmet = player.getInventory().getHelmet();
					player.getInventory().setHelmet(item);
	
					player.getInventory().setItemInHand(oldHelmet);
					player.sendMessage(ChatColor.AQUA + "Enjoy your new hat! Your old hat item is now in your hand!");
					return true;
				}
			}
			
			if (args[0].equalsIgnoreCase(subs[2])) {
				
				if (!sender.hasPermission("RedHat.item")) {
					sender.sendMessage(ChatColor.DARK_RED + "You do not have permission for this command.");
					return true;
				}
						
				// Make sure an item ID was given after /hat item
				try {
					
					//Set this to args[1], where item id will be stored.
					String test = args[1];
					
					// A blank or whitespace-only second argument is refused here; a missing one
					// throws on args[1] and lands in the catch with the same message.
					if (test.isEmpty() || (test == null) || (test.trim().isEmpty() == true)) {
						sender.sendMessage(ChatColor.RED + "You did not specify " +
								"an itemID!");
						return true;
					}
				}
				catch(Exception x) {
					sender.sendMessage(ChatColor.RED + "You did not specify an " +
							"itemID!");
					return true;
				}
				
				// Join the remaining arguments into one item string
				String item = "";
				// Concatenates args[1] onwards with no separator: "/hat item 35:14" gives "35:14",
				// and "/hat item 35 :14" also gives "35:14".
				StringBuilder s = new StringBuilder(20);
				for (int p = 1; p < args.length; p++) {
					item = s.append(args[p]).toString();
				}
				
				// Item with a subtype, written as itemID:subtype
				if (item.matches("\\d{1,4}:\\d{1,3}")) {
					// Reached when the joined text is one to four digits, a colon and one to three
					// digits. For "35:14", the id is 35 and the subtype, passed as the damage
					// value, is 14.
					try {
						Player player = (Player) sender;
						String[] idinfo = item.split(":");
						int id = Integer.parseInt(idinfo[0]);
						short type = Short.parseShort(idinfo[1]);
						ItemStack oldhat = player.getInventory().getHelmet();
						
						// Holders of RedHat.ignoreRestrictions skip both the blocked-id check and
						// the full-inventory check and go straight to the swap below.
						if (!sender.hasPermission("RedHat.ignoreRestrictions")) {
						
							//check for config stuff
							List<String> list = this.getConfig().getStringList("blocked-items");
							
							try {
								for (String q : list) {
									int testID = Integer.parseInt(q);
									
									if (testID == id) {
										sender.sendMessage(ChatColor.AQUA + "Your server " +
										"owner has disallowed the use of the item " + 
										ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
										return true;
									}
								}
							}
							catch (Exception x) {
								sender.sendMessage(ChatColor.DARK_RED + "Please speak to" +
										" a server administrator about formatting the " +
										"RedHat config properly.");
								return true;
							}
						
							//Check to see if the player's inventory is full
							PlayerInventory inventory = player.getInventory();
							ItemStack[] items = inventory.getContents();
							boolean hasEmpty = false;
							
							// A null entry in the contents array is taken as an empty slot; a
							// single one is enough for the old hat to be added back later.
							for (ItemStack is : items) {
							  if (is == null) {
							    hasEmpty = true;
							  }
							}
							
							// With no free slot and an existing helmet, the new hat is still put
							// on, and the old one is dropped at the player's location instead of
							// being added.
							if (!hasEmpty && oldhat != null) {
								player.getInventory().setHelmet(new ItemStack(id, 1, type));
								player.sendMessage(ChatColor.AQUA + "You didn't have room for your old hat" +
										" in your inventory, dropping it on the ground.");
								player.getWorld().dropItemNaturally(player.getLocation(), oldhat);
								return true;
							}
						}
						
						try {
							// Builds a single item of the parsed id with the subtype as its damage
							// value.
							ItemStack newhat = new ItemStack(id, 1, type);
							PlayerInventory inventory = player.getInventory();
							inventory.setHelmet(newhat);
							
							// An AIR helmet is not given back, so the inventory only gains real
							// items.
							if (oldhat != null && oldhat.getType() != Material.AIR) {
								inventory.addItem(oldhat);
							}
							sender.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
							return true;
						} catch (Exception x) {
							// This failure does not return; execution falls through to the final
							// return true.
							sender.sendMessage(ChatColor.RED + "Either not a valid item or subtype.");
						}
					} catch (Exception x) {
						sender.sendMessage(ChatColor.RED + 
								"Proper usage: /hat item itemID:subtype");
						return true;
					}
				}
				
				// Item without a subtype
				else {
					// Anything not matching id:subtype lands here, and only args[1] is parsed. So
					// "/hat item 35 14" joins to "3514", fails the pattern, and wears id 35 with
					// no subtype. A non-number throws into the usage message.
					Player player = (Player) sender;
					try {
						int id = Integer.parseInt(args[1]);
						ItemStack oldhat = player.getInventory().getHelmet();
						
						if (!sender.hasPermission("RedHat.ignoreRestrictions")) {
						
							//check for config stuff
							List<String> list = this.getConfig().getStringList("blocked-items");
							
							try {
								for (String q : list) {
									int testID = Integer.parseInt(q);
									
									if (testID == id) {
										sender.sendMessage(ChatColor.AQUA + "Your server " +
										"owner has disallowed the use of the item " + 
										ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
										return true;
									}
								}
							}
							catch (Exception x) {
								sender.sendMessage(ChatColor.DARK_RED + "Please speak to" +
										" a server administrator about formatting the " +
										"RedHat config properly.");
								return true;
							}
						
							//Check to see if the player's inventory is full
							PlayerInventory inventory = player.getInventory();
							ItemStack[] items = inventory.getContents();
							boolean hasEmpty = false;
							
							for (ItemStack is : items) {
							  if (is == null) {
							    hasEmpty = true;
							  }
							}
							
							// Same rule as the subtype path: the new hat is worn and the old one
							// dropped at the player's feet.
							if (!hasEmpty && oldhat != null) {
								player.getInventory().setHelmet(new ItemStack(id, 1));
								player.sendMessage(ChatColor.AQUA + "You didn't have room for your old hat" +
										" in your inventory, dropping it on the ground.");
								player.getWorld().dropItemNaturally(player.getLocation(), oldhat);
								return true;
							}
						}
						
						PlayerInventory inventory = player.getInventory();
						ItemStack newhat = new ItemStack(id, 1);
						inventory.setHelmet(newhat);
						
						if (oldhat != null && oldhat.getType() != Material.AIR) {
							inventory.addItem(oldhat);
						}
						sender.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
						return true;
					} catch (Exception x) {
						player.sendMessage(ChatColor.RED + "Proper usage: /hat item itemID");
					}
				}
	
			}
			
			// Reload from a player needs RedHat.admin; the console path above reloads without any
			// check.
			if (args[0].equalsIgnoreCase(subs[3])) {
				
				if (!sender.hasPermission("RedHat.admin")) {
					sender.sendMessage(ChatColor.DARK_RED + "You do not have permission for this command.");
					return true;
				}
				
				this.reloadConfig();
				sender.sendMessage(ChatColor.AQUA + "RedHat reloaded");
				return true;
			} 
			
			if (args[0].equalsIgnoreCase(subs[4])) {
				
				if (!sender.hasPermission("RedHat.list")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
					return true;
				}
				
				Player player = (Player) sender;
				// ListBlocked reads and prints the config list itself, so this branch only checks
				// the permission.
				ListBlocked(player);
				return true;
			}
			
			// Expected form: /hat other <player> <id | id:subtype | remove>. A fourth argument is
			// allowed by the length check but never read.
			if (args[0].equalsIgnoreCase("other")) {
				
				if (!sender.hasPermission("RedHat.other.give")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
					return true;
				}
				
				if (args.length < 3 || args.length > 4) {
					sender.sendMessage(ChatColor.RED + "Proper usage: /hat other [player] [itemID]");
					return true;
				}
				
				// Only an online player matched by this name is used; a null result gets the
				// not-online message in the else branch.
				Player player = getServer().getPlayer(args[1]);
				
				if (player != null) {
					try {
						ItemStack oldhat = player.getInventory().getHelmet();
						PlayerInventory inventory = player.getInventory();
						
						// Free-slot state is taken before the helmet changes and is consulted only
						// when the target already wears a non-AIR hat.
						ItemStack[] items = inventory.getContents();
						boolean hasEmpty = false;
						
						for (ItemStack is : items) {
							if (is == null) {
								hasEmpty = true;
							}
						}
						
						//So far we've gotten the target and the old hat. Now lets see if this is a paired item.
						if (args[2].matches("\\d{1,4}:\\d{1,3}")) {
							
							//Because it's a paired item
							String[] idargs = args[2].split(":");
							int id = Integer.parseInt(idargs[0]);
							short type = Short.parseShort(idargs[1]);
							
							//Next, check for blocked items!
							//The first place we need to check for this is BEFORE they are wearing a hat.
							if (!sender.hasPermission("RedHat.ignoreRestrictions")) {
								//check for config stuff
								List<String> list = this.getConfig().getStringList("blocked-items");
								
								try {
									for (String q : list) {
										int testID = Integer.parseInt(q);
										
										if (testID == id) {
											sender.sendMessage(ChatColor.AQUA + "Your server " +
											"owner has disallowed the use of the item " + 
											ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
											return true;
										}
									}
								}
								catch (Exception x) {
									sender.sendMessage(ChatColor.DARK_RED + "Please speak to" +
											" a server administrator about formatting the " +
											"RedHat config properly.");
									return true;
								}
							}
							
							// With no current hat (null or AIR), the new one is simply put on and
							// nothing needs storing.
							if (oldhat == null || oldhat.getType() == Material.AIR) {
								ItemStack newhat = new ItemStack(id, 1, type);
								inventory.setHelmet(newhat);
								player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
								sender.sendMessage(ChatColor.AQUA + player.getName() + " has a new hat");
								return true;
							}
							else {
								if (!hasEmpty) {
									ItemStack newhat = new ItemStack(id, 1, type);
									inventory.setHelmet(newhat);
									player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
									player.sendMessage(ChatColor.AQUA + "You didn't have room for your old " +
											"hat in your inventory, dropping it on the ground.");
									player.getWorld().dropItemNaturally(player.getLocation(), oldhat);
									return true;
								}
								ItemStack newhat = new ItemStack(id, 1, type);
								inventory.setHelmet(newhat);
								inventory.addItem(oldhat);
								player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
								sender.sendMessage(ChatColor.AQUA + player.getName() + " has a new hat");
								return true;
							}
						}
						
						// Item without a subtype
						else if (args[2].matches("\\d{1,4}")) {
							
							// Plain ids of one to four digits; for example "35" becomes id 35 with
							// no subtype.
							int id = Integer.parseInt(args[2]);
							
							//Next, check for blocked items!
							//The first place we need to check for this is BEFORE they are wearing a hat.
							if (!sender.hasPermission("RedHat.ignoreRestrictions")) {
								//check for config stuff
								List<String> list = this.getConfig().getStringList("blocked-items");
								
								try {
									for (String q : list) {
										int testID = Integer.parseInt(q);
										
										if (testID == id) {
											sender.sendMessage(ChatColor.AQUA + "Your server " +
											"owner has disallowed the use of the item " + 
											ChatColor.RED + testID + ChatColor.AQUA + " as a hat.");
											return true;
										}
									}
								}
								catch (Exception x) {
									sender.sendMessage(ChatColor.DARK_RED + "Please speak to" +
											" a server administrator about formatting the " +
											"RedHat config properly.");
									return true;
								}
							}
							
							if (oldhat == null || oldhat.getType() == Material.AIR) {
								ItemStack newhat = new ItemStack(id, 1);
								inventory.setHelmet(newhat);
								player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
								sender.sendMessage(ChatColor.AQUA + player.getName() + " has a new hat");
								return true;
							}
							else {
								if (!hasEmpty) {
									ItemStack newhat = new ItemStack(id, 1);
									inventory.setHelmet(newhat);
									player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
									player.sendMessage(ChatColor.AQUA + "You didn't have room for your old " +
											"hat in your inventory, dropping it on the ground.");
									player.getWorld().dropItemNaturally(player.getLocation(), oldhat);
									return true;
								}
								ItemStack newhat = new ItemStack(id, 1);
								inventory.setHelmet(newhat);
								inventory.addItem(oldhat);
								player.sendMessage(ChatColor.AQUA + "Enjoy your new hat!");
								sender.sendMessage(ChatColor.AQUA + player.getName() + " has a new hat");
								return true;
							}
						}
						
						//Case for remove command
						else if (args[2].equalsIgnoreCase("remove")) {
							
							// Needs RedHat.other.remove on top of RedHat.other.give, which was
							// already checked above. The target is then looked up again by the
							// same name.
							if (!sender.hasPermission("RedHat.other.remove")) {
								sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
								return true;
							}
							
							Player t = getServer().getPlayer(args[1]);
							
							if (t == null) {
								sender.sendMessage(ChatColor.AQUA + "Sorry, the player " + ChatColor.RED + args[1] + ChatColor.AQUA + " either does not exist or is offline.");
								return true;
							}
							
							// So we've passed the first test, they exist. YAY!
							PlayerInventory targetInventory = t.getInventory();
							// Type id 0 is the value the check below reads as no hat, so this
							// empties the helmet slot before the old hat is placed elsewhere.
							ItemStack remove = new ItemStack(0, 1);
							ItemStack oldhat2 = targetInventory.getHelmet();
							targetInventory.setHelmet(remove);
							
							// Free slots are counted after the helmet was cleared, separately from
							// the count taken at the start of this branch.
							ItemStack[] items2 = targetInventory.getContents();
							boolean hasEmpty2 = false;
							
							for (ItemStack is : items2) {
								if (is == null) {
									hasEmpty2 = true;
								}
							}
							
							// TEST 2 - did they have a hat?
							if (oldhat2 == null || oldhat2.getTypeId() == 0) {
								t.sendMessage(ChatColor.AQUA + "An administrator has removed your hat.");
								sender.sendMessage(ChatColor.AQUA + t.getName() + "'s hat has been removed.");
								return true;
							}
							
							// Test 3 - they had a hat, and room in their inventory.
							if (hasEmpty2) {
								targetInventory.addItem(oldhat2);
								t.sendMessage(ChatColor.AQUA + "An administrator has removed your hat.");
								sender.sendMessage(ChatColor.AQUA + t.getName() + "'s hat has been removed.");
								return true;
							}
							
							// Test 4 - No room in their inventory
							if (!hasEmpty2) {
								t.sendMessage(ChatColor.AQUA + "An administrator has removed your hat, but you didn't have any space in your inventory.");
								t.sendMessage(ChatColor.AQUA + "Dropping it on the ground in front of you...");
								t.getWorld().dropItemNaturally(t.getLocation(), oldhat2);
								sender.sendMessage(ChatColor.AQUA + t.getName() + "'s hat has been removed.");
								return true;
							}
						}
						
						else {
							sender.sendMessage(ChatColor.RED + "Proper format: /hat other username itemID");
							return true;
						}
						
					} catch (Exception x) {
						// Any exception thrown in this branch sends the usage text and falls
						// through to the final return true.
						sender.sendMessage(ChatColor.RED + "Proper usage: /hat other username itemID");
					}
				}
				//No player, no fun.
				else {
					sender.sendMessage(ChatColor.AQUA + "The player " + ChatColor.RED + args[1] + ChatColor.AQUA + " either does not exist or is not online.");
					return true;
				}
			}
			
			/**
			 * Handle case for removing the players hat
			 */
			if (args[0].equalsIgnoreCase("remove")) {
				
				// Needs RedHat.remove, but the gate at the top of the method still requires one of
				// the four base nodes as well. "remove" is not in subs, so only this branch
				// handles it.
				if (!(sender.hasPermission("RedHat.remove"))) {
					sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
					return true;
				}

				Player player = (Player) sender;
				//For easy remove
				ItemStack air = new ItemStack(Material.AIR, 1);
				
				//Check if the players inventory is full for dropping item on ground.
				PlayerInventory inventory = player.getInventory();
				ItemStack oldhat = inventory.getHelmet();
				ItemStack[] items = inventory.getContents();
				boolean hasEmpty = false;
				
				for (ItemStack is : items) {
					if (is == null) {
						hasEmpty = true;
					}
				}
				
				//In case the player tries to remove with no hat. 
				//WITHOUT THIS, THE PLUGIN CRAPS OUT.
				boolean oldhatnull = false;
				
				// A missing helmet or type id 0 counts as no hat. Returning early keeps an empty
				// stack from being dropped or added.
				if (oldhat == null || oldhat.getTypeId() == 0) {
					oldhatnull = true;
				}
				
				if (oldhatnull) {
					// No need to test further
					inventory.setHelmet(air);
					player.sendMessage(ChatColor.AQUA + "You did not have a hat, so there was nothing to remove");
					return true;
				} 
				    
				// If the player has no room in their inventory
				if (!hasEmpty) {
					inventory.setHelmet(air);
					player.getWorld().dropItemNaturally(player.getLocation(), oldhat);
					player.sendMessage(ChatColor.AQUA + "Your hat has been removed.");
					player.sendMessage(ChatColor.AQUA + "You did not have room in your inventory for your hat, dropping it on the ground in front of you.");
					return true;
				} 
				    
				// If the player DOES have room in their inventory
				if (hasEmpty) {
					// The helmet slot is emptied first, then the saved stack goes into the
					// inventory, which the scan above showed has a null slot.
					inventory.setHelmet(air);
					player.sendMessage(ChatColor.AQUA + "Your hat has been removed. It is in your inventory.");
					inventory.addItem(oldhat);
					return true;
				}
			}
			
			else if (!args[0].equalsIgnoreCase(subs[0]) && !args[0].equalsIgnoreCase(subs[1]) && !args[0].equalsIgnoreCase(subs[2]) && !args[0].equalsIgnoreCase(subs[3]) && !args[0].equalsIgnoreCase(subs[4]) && !args[0].equalsIgnoreCase(subs[5])) {
				// Only words outside subs and "remove" reach this. A known word such as "hand"
				// with a blocked id also ends up below, but without this message.
				sender.sendMessage(ChatColor.AQUA + "Unrecognized hats subcommand: " + ChatColor.RED + args[0]);
			}
			
			// Because every /hat path ends with true, Bukkit never prints the plugin.yml usage
			// line for a bad sub-command.
			return true;
			
		} else {
			return false;
		}
	}	

	/**
	 * Prints only the lines whose permission the player holds. The "/hat other" line depends on
	 * RedHat.other.give, and no line covers remove.
	 */
	public void ShowHelp(Player player) {
		player.sendMessage(ChatColor.GREEN + "Help for " + ChatColor.DARK_RED + "RedHat:");
		
		if (player.hasPermission("RedHat.hand")) {
			player.sendMessage(ChatColor.BLUE + "/hat hand" + ChatColor.AQUA + "    <- Puts the item in your hand on your head");
		}       
		
		if (player.hasPermission("RedHat.item")) {
			player.sendMessage(ChatColor.BLUE + "/hat item <itemid> " + ChatColor.AQUA + "    <- Puts the item with the specified ID on your head.");
		}       
		
		if (player.hasPermission("RedHat.admin")) {
			player.sendMessage(ChatColor.BLUE + "/hat reload " + ChatColor.AQUA + "    <- Reloads the plugin configuration file");
		}
		
		if (player.hasPermission("RedHat.list")) {
			player.sendMessage(ChatColor.BLUE + "/hat listblocked " + ChatColor.AQUA + "    <- Lists all disallowed items.");
		}
		
		if (player.hasPermission("RedHat.other.give")) {
			player.sendMessage(ChatColor.BLUE + "/hat other" + ChatColor.AQUA + "    <- Gives the specified player a hat.");
		}
	}

	/**
	 * Numbers the entries from 1: ["35", "46"] prints "1: 35" and "2: 46". A non-numeric entry
	 * stops the listing there with the config message, after the earlier lines were already sent.
	 */
	public void ListBlocked(Player player) {
		List<String> list = this.getConfig().getStringList("blocked-items");
		
		try {
			player.sendMessage(ChatColor.GREEN + "Disallowed items for RedHat: ");
			
			int k = 1;
			
			for (String s : list) {
				int item = Integer.parseInt(s);
				player.sendMessage(ChatColor.RED + " " + k + ": " + ChatColor.AQUA + item);
				k++;
			}
			
			// Notes the bypass that the item and other paths grant for RedHat.ignoreRestrictions;
			// the hand path does not check it.
			if (player.hasPermission("RedHat.ignoreRestrictions")) {
				player.sendMessage(ChatColor.GREEN + "Please note that as you have a specific permission node, these restrictions do not apply to you.");
			}
		}
		catch(Exception e) {
			player.sendMessage(ChatColor.RED + "Talk to your server owner about formatting his RedHat config properly");
		}
	}
}
