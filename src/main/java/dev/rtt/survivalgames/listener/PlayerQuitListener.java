/*
 * Cleans up after a leaving player. The configured quit message is shown only if the player was
 * still alive, and the player is dropped from the alive, spectator and spawnlocations collections.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener{

	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		String prefix = (String) RttSurvival.messagescfg.get("messages.prefix");
		String quitmsg = (String) RttSurvival.messagescfg.get("messages.quitmessage");
		String qm = ChatColor.translateAlternateColorCodes('&', prefix)+ChatColor.translateAlternateColorCodes('&', quitmsg).replace("%player%", p.getName());
		// This check must run before the removal below, which would otherwise make every quit
		// silent.
		if(RttSurvival.alive.contains(p)){
			e.setQuitMessage(qm);
		} else 
			e.setQuitMessage("");
		if(RttSurvival.alive.contains(p)){
			RttSurvival.alive.remove(p);
		}
		if(RttSurvival.spectator.contains(p)){
			RttSurvival.spectator.remove(p);
		}
		if(RttSurvival.spawnlocations.contains(p)){
			RttSurvival.spawnlocations.remove(p);
		}
		
	}
}
