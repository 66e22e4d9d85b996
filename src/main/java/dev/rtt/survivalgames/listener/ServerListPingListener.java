/*
 * Sets the server-list message of the day from the current game phase, using the ping texts in
 * messagescfg with their & color codes translated.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListPingListener implements Listener {
	
	/**
	 * HIGHEST priority runs this after lower-priority listeners, so its text replaces theirs.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPing(ServerListPingEvent e){
		String lobbymotd = (String) RttSurvival.messagescfg.get("ping.lobbytime");
		String warmupmotd = (String) RttSurvival.messagescfg.get("ping.warmup");
		String ingamemotd = (String) RttSurvival.messagescfg.get("ping.ingame");
		String endmotd = (String) RttSurvival.messagescfg.get("ping.ending");
		// The first true flag wins, in the order lobby, warmup, ingame or frieden, then ende; if
		// none is set, the motd is left as it was.
		if(RttSurvival.lobby){
			e.setMotd(ChatColor.translateAlternateColorCodes('&', lobbymotd));
		} else if (RttSurvival.warmup){
			e.setMotd(ChatColor.translateAlternateColorCodes('&', warmupmotd));
		} else if (RttSurvival.ingame || RttSurvival.frieden){
			e.setMotd(ChatColor.translateAlternateColorCodes('&', ingamemotd));
		} else if (RttSurvival.ende){
			e.setMotd(ChatColor.translateAlternateColorCodes('&', endmotd));
		}
		
	}
	
	
}
