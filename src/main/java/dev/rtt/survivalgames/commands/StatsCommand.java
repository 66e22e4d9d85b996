/*
 * Shows kills, deaths, wins and games played through the Stats class, for the sender with no
 * argument or for a named player with one. Lookups happen only when mysql.active is the string
 * true, and the key passed to Stats is a UUID string or a name depending on whether mysql.format
 * is exactly UUID or Username; any other format, two or more arguments, or inactive MySQL sends
 * nothing.
 */
package dev.rtt.survivalgames.commands;

import dev.rtt.survivalgames.main.RttSurvival;
import dev.rtt.survivalgames.mysql.Stats;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {
	
	private RttSurvival plugin;

	public StatsCommand(RttSurvival main) {

		this.plugin = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The no-argument form needs the sender's own UUID and name, so non-players are refused.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use this command");
			return true;
		}
		Player p = (Player) sender;
		
		String prefixrare = (String) RttSurvival.messagescfg.get("messages.prefix");
		final String prefix = ChatColor.translateAlternateColorCodes('&', prefixrare);
		
		if(args.length == 0) {
			
			// mysqlcfg.get returns an Object, so a YAML boolean true, loaded as Boolean, fails
			// this equals check and nothing is shown.
			if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")) {
				
				if(RttSurvival.mysqlcfg.get("mysql.format").equals("UUID")) {
					
					String uuidconv = p.getUniqueId().toString();
					p.sendMessage("");
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("§aPlayer Name: §e" + p.getName());
					// All four lookups share one try: if one throws SQLException, lines already
					// sent stay, the rest are skipped, and the footer still goes out because it
					// follows the catch.
					try {
						p.sendMessage("§aKills: §f" + Stats.getKills(uuidconv));
						p.sendMessage("§aDeaths: §f" + Stats.getDeaths(uuidconv));
						p.sendMessage("§aVictories: §f" + Stats.getWins(uuidconv));
						p.sendMessage("§aGames played: §f" + Stats.getGames(uuidconv));
					} catch (SQLException e1) {
						
						e1.printStackTrace();
					}
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("");
				}
				else if(RttSurvival.mysqlcfg.get("mysql.format").equals("Username")) {
					
					String username = p.getName();
					p.sendMessage("");
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("§aPlayer Name: §f" + p.getName());
					try {
						p.sendMessage("§aKills: §f" + Stats.getKills(username));
						p.sendMessage("§aDeaths: §f" + Stats.getDeaths(username));
						p.sendMessage("§aVictories: §f" + Stats.getWins(username));
						p.sendMessage("§aGames played: §f" + Stats.getGames(username));
					} catch (SQLException e1) {
						
						e1.printStackTrace();
					}
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("");
				}
			}
		}
		else if(args.length == 1) {
			
			if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")) {
				
				if(RttSurvival.mysqlcfg.get("mysql.format").equals("UUID")) {
					
					// Bukkit.getOfflinePlayer returns an object even for a name that has never
					// joined, so an unknown name still gets a lookup rather than an error.
					String uuidconv = Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString();
					p.sendMessage("");
					// The header still reads Your Stats, and the name line shows args[0] exactly
					// as typed.
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("§aPlayer Name: §f" + args[0]);
					try {
						p.sendMessage("§aKills: §f" + Stats.getKills(uuidconv));
						p.sendMessage("§aDeaths: §f" + Stats.getDeaths(uuidconv));
						p.sendMessage("§aVictories: §f" + Stats.getWins(uuidconv));
						p.sendMessage("§aGames played: §f" + Stats.getGames(uuidconv));
					} catch (SQLException e) {
						
						e.printStackTrace();
					}
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("");
				}
				else if(RttSurvival.mysqlcfg.get("mysql.format").equals("Username")) {
					
					// The typed argument is the key unchanged, with no resolution through Bukkit.
					String username = args[0];
					p.sendMessage("");
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("§aPlayer Name: §f" + username);
					try {
						p.sendMessage("§aKills: §f" + Stats.getKills(username));
						p.sendMessage("§aDeaths: §f" + Stats.getDeaths(username));
						p.sendMessage("§aVictories: §f" + Stats.getWins(username));
						p.sendMessage("§aGames played: §f" + Stats.getGames(username));
					} catch (SQLException e1) {
						
						e1.printStackTrace();
					}
					p.sendMessage("§7§m-------------§r §aYour Stats §7§m-------------");
					p.sendMessage("");
				}
			}
		}
		return true;
	}

}
