/*
 * Dispatches the /sg subcommands by first argument, ignoring case: setspawn, setlobby and
 * sethologram copy the player's current world and position into the spawns config and save it to
 * spawnsfile; license records one accepted key in cfg4; help prints a command list whose layout
 * depends on that stored key and on mysql.active; debug echoes the chest item list. All config
 * objects are static fields of RttSurvival, and every path returns true.
 */
package dev.rtt.survivalgames.commands;

import dev.rtt.survivalgames.main.RttSurvival;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SGCommands implements CommandExecutor {

	private RttSurvival plugin;

	public SGCommands(RttSurvival main) {

		this.plugin = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Every subcommand either reads the sender's location or messages them as a Player, so
		// non-players stop here.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use this command");
			return true;
		}
		Player p = (Player) sender;
		
		// The prefix is colour-translated once and prepended to the replies below.
		String prefixrare = (String) RttSurvival.messagescfg.get("messages.prefix");
		final String prefix = ChatColor.translateAlternateColorCodes('&', prefixrare);
		
		// A bare /sg, like an unknown subcommand, does nothing.
		if(args.length == 0) {
			return true;
		}
		// A first argument that matches no branch falls through all of them and ends silently at
		// the final return.
		if(args[0].equalsIgnoreCase("setspawn")) {
			
			if(p.hasPermission("rttsurvival.admin")) {
				
				if(args.length == 2) {
					
					// Only the exact strings 1 through 24 pass; forms such as 01 or +5 are
					// rejected, and since digits have no case, equalsIgnoreCase acts like equals.
					// The string itself becomes the config key, so spawn 7 lands under
					// SpawnLocation.7.
					if(args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") ||
							args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6") || args[1].equalsIgnoreCase("7") || args[1].equalsIgnoreCase("8") ||
							args[1].equalsIgnoreCase("9") || args[1].equalsIgnoreCase("10") || args[1].equalsIgnoreCase("11") || args[1].equalsIgnoreCase("12") ||
							args[1].equalsIgnoreCase("13") || args[1].equalsIgnoreCase("14") || args[1].equalsIgnoreCase("15") || args[1].equalsIgnoreCase("16") ||
							args[1].equalsIgnoreCase("17") || args[1].equalsIgnoreCase("18") || args[1].equalsIgnoreCase("19") || args[1].equalsIgnoreCase("20") ||
							args[1].equalsIgnoreCase("21") || args[1].equalsIgnoreCase("22") || args[1].equalsIgnoreCase("23") || args[1].equalsIgnoreCase("24")) {
						
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".World", p.getWorld().getName());
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".X" , p.getLocation().getX());
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".Y", p.getLocation().getY());
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".Z", p.getLocation().getZ());
						// Yaw and pitch are floats on Location; widening to double stores them as
						// the same numeric type as X, Y and Z.
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".Yaw", (double) p.getLocation().getYaw());
						RttSurvival.spawnscfg.set("SpawnLocation." + args[1] + ".Pitch", (double) p.getLocation().getPitch());
						try {
							// All values are set in memory first and written in one save; if
							// saving throws, the in-memory config keeps the new spawn but the
							// player gets no reply.
							RttSurvival.spawnscfg.save(RttSurvival.spawnsfile);
							p.sendMessage(prefix + "§aYou successfully set §eSpawnLocation " + args[1]);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
					else {
						
						p.sendMessage(prefix + "§cThe spawnlocation must be §a1-24");
					}
				}
				else {
					
					p.sendMessage(prefix + "§cUsage: /sg setspawn <1-24>");
				}
			}
			else {
				
				p.sendMessage(prefix + "§cNo Permission");
			}
		}
		else if(args[0].equalsIgnoreCase("setlobby")) {
			
			if(p.hasPermission("rttsurvival.admin")) {
				
				// An extra argument after setlobby is a usage error, not ignored.
				if(args.length == 1) {
					
					RttSurvival.spawnscfg.set("Lobby.World", p.getWorld().getName());
					RttSurvival.spawnscfg.set("Lobby.X" , p.getLocation().getX());
					RttSurvival.spawnscfg.set("Lobby.Y", p.getLocation().getY());
					RttSurvival.spawnscfg.set("Lobby.Z", p.getLocation().getZ());
					RttSurvival.spawnscfg.set("Lobby.Yaw", (double) p.getLocation().getYaw());
					RttSurvival.spawnscfg.set("Lobby.Pitch", (double) p.getLocation().getPitch());
					try {
						RttSurvival.spawnscfg.save(RttSurvival.spawnsfile);
						p.sendMessage(prefix + "§aYou successfully set §eWaiting lobby");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else {
					
					p.sendMessage(prefix + "§cUsage: /sg setlobby");
				}
			}
			else {
				
				p.sendMessage(prefix + "§cNo Permission");
			}
		}
		else if(args[0].equalsIgnoreCase("sethologram")) {
			
			// Guarded by its own permission, rttsurvival.setholo, not rttsurvival.admin.
			if(p.hasPermission("rttsurvival.setholo")) {
				
				if(args.length == 1) {
					
					// Only World and X/Y/Z are kept for the hologram, with no Yaw or Pitch; the
					// position is saved even though the reply only reports that holograms are
					// under development.
					RttSurvival.spawnscfg.set("Hologram.World", p.getWorld().getName());
					RttSurvival.spawnscfg.set("Hologram.X", p.getLocation().getX());
					RttSurvival.spawnscfg.set("Hologram.Y", p.getLocation().getY());
					RttSurvival.spawnscfg.set("Hologram.Z", p.getLocation().getZ());
					try {
						RttSurvival.spawnscfg.save(RttSurvival.spawnsfile);
						p.sendMessage(prefix + "§cHologram is still under development");
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				}
				else {
					
					p.sendMessage(prefix + "§cUsage: /sg sethologram");
				}
			}
			else {
				p.sendMessage(prefix + "§cNo Permission");
			}
		}
		else if(args[0].equalsIgnoreCase("license")) {
			
			if(p.hasPermission("rttsurvival.admin")) {
				
				if(args.length == 2) {
					
					// The comparison ignores case, but the fixed spelling is what gets written, so
					// the case-sensitive equals check in help matches however the key was typed.
					if(args[1].equalsIgnoreCase("LICENSE_KEY_PLACEHOLDER")) {
						
						RttSurvival.cfg4.set("CommandActivator.key", "LICENSE_KEY_PLACEHOLDER");
						try {
							RttSurvival.cfg4.save(RttSurvival.file4);
							p.sendMessage(prefix + "§aThanks for using RttSurvival");
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					}
					else {
						p.sendMessage(prefix + "§cContact ExampleDev on Discord");
					}
				}
				else {
					
					p.sendMessage(prefix + "§cUsage: /sg license <key>");
				}
			}
			else {
				
				p.sendMessage(prefix + "§cNo Permission");
			}
		}
		else if(args[0].equalsIgnoreCase("help")) {
			
			// Three layouts: a stored key equal to the accepted value drops the license line; a
			// different stored key shows the license command with the accepted key filled in; no
			// stored key shows it with a generic <key> argument.
			if(RttSurvival.cfg4.contains("CommandActivator.key")) {
				
				if(RttSurvival.cfg4.get("CommandActivator.key").equals("LICENSE_KEY_PLACEHOLDER")) {
					
						p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
						p.sendMessage(prefix + "§7");
						// Stats lines appear only when mysql.active holds the string true; a YAML
						// boolean loads as Boolean, which never equals a String.
						if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")) {
							
							p.sendMessage(prefix + "§a/Stats §eShow your Stats");
							p.sendMessage(prefix + "§a/Stats <name> §eShow stats of other players");
						}
						p.sendMessage(prefix + "§a/sg setlobby §eSet the lobby");
						p.sendMessage(prefix + "§a/sg setspawn <1-24> §eSet the Spawn Locations");
						p.sendMessage(prefix + "§a/forcestart §eForce start the game");
						p.sendMessage(prefix + "§7");
						p.sendMessage(prefix + "§aVersion: §c1.0 ");
						p.sendMessage(prefix + "§7");
						p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
				}
				else {
					
					p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
					p.sendMessage(prefix + "§7");
					if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")) {
						
						p.sendMessage(prefix + "§a/Stats §eShow your Stats");
						p.sendMessage(prefix + "§a/Stats <name> §eShow stats of other players");
					}
					p.sendMessage(prefix + "§a/sg license LICENSE_KEY_PLACEHOLDER §eActive commands key :)");
					p.sendMessage(prefix + "§a/sg setlobby §eSet the lobby");
					p.sendMessage(prefix + "§a/sg setspawn <1-24> §eSet the Arena Spawn Locations");
					p.sendMessage(prefix + "§a/forcestart §eForce start the game");
					p.sendMessage(prefix + "§7");
					p.sendMessage(prefix + "§aVersion: §c1.0 ");
					p.sendMessage(prefix + "§7");
					p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
				}
			}
			else {
				
				p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
				p.sendMessage(prefix + "§7");
				if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")) {
					
					p.sendMessage(prefix + "§a/Stats §eShow your Stats");
					p.sendMessage(prefix + "§a/Stats <name> §eShow stats of other players");
				}
				p.sendMessage(prefix + "§a/sg license <key> §eActive commands key :)");
				p.sendMessage(prefix + "§a/sg setlobby §eSet the lobby");
				p.sendMessage(prefix + "§a/sg setspawn <1-24> §eSet the Arena Spawn Locations");
				p.sendMessage(prefix + "§a/forcestart §eForce start the game");
				p.sendMessage(prefix + "§7");
				p.sendMessage(prefix + "§aVersion: §c1.0 ");
				p.sendMessage(prefix + "§7");
				p.sendMessage(prefix + "§7§m-------------------§r §aRttSurvival Help §7§m-------------------");
			}
		}
		else if(args[0].equalsIgnoreCase("debug")) {
			
			// getStringList gives an empty list when Items is absent, so nothing is sent; entries
			// go out raw, one message each, without the prefix.
			for(String items : RttSurvival.chestscfg.getStringList("Items")) {
				
				p.sendMessage(items);
			}
		}
		// Returning true in every case stops Bukkit from showing the command's usage text.
		return true;
	}

}
