package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener{

	// Spectators are hidden creative players and must not touch the map.
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		// This also cancels compass clicks; SpectatorCompass still sees them because its handler
		// does not set ignoreCancelled.
		if(RttSurvival.spectator.contains(e.getPlayer())){
			e.setCancelled(true);
		}
	}
}
