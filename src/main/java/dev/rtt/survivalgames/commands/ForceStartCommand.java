/*
 * Handles a player command that, only for holders of rttsurvival.forcestart and only while the
 * static RttSurvival.lobby flag is set, overwrites the shared RttSurvival.lobbytime value with 11
 * and sends the configured shortcountdown message; every other case just replies with an error.
 */
package dev.rtt.survivalgames.commands;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceStartCommand implements CommandExecutor {

	private RttSurvival plugin;

	public ForceStartCommand(RttSurvival main) {

		this.plugin = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Console and other non-player senders are refused before any config lookup.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use this command");
			return true;
		}
		Player p = (Player) sender;

		String prefixrare = (String) RttSurvival.messagescfg.get("messages.prefix");
		final String prefix = ChatColor.translateAlternateColorCodes('&', prefixrare);
		String message = (String) RttSurvival.messagescfg.get("messages.shortcountdown");
		
		if(p.hasPermission("rttsurvival.forcestart")) {
			
			if(RttSurvival.lobby) {
				
				// The field is static, so every reader of RttSurvival.lobbytime sees the new value
				// at once.
				RttSurvival.lobbytime = 11;
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', message));
			}
			else {
				
				p.sendMessage(prefix + "§cYou can't use this command right now , because you are not in waiting lobby");
			}
		}
		else {
			
			p.sendMessage(prefix + "§cNo Permissions");
		}
		
		return true;
	}

}
