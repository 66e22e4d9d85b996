/*
 * Cancels damage events while the lobby, frieden, ende or warmup flag is set. Outside those phases
 * it cancels damage only when a spectator is the one hurt or, in the second handler, the one
 * attacking.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class PlayerDamageListener implements Listener{

	@EventHandler
	public void onDamage(EntityDamageEvent e){
		if(!(e.getEntity() instanceof Player)){
			return;
		}
		Player p = (Player) e.getEntity();
		if(RttSurvival.spectator.contains(p)){
			e.setCancelled(true);
		}
		if(RttSurvival.lobby || RttSurvival.frieden || RttSurvival.ende || RttSurvival.warmup){
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDamagebyDamage(EntityDamageByEntityEvent e){
		// A damager that is not a player, such as a mob or a projectile, returns here without any
		// check.
		if(!(e.getDamager() instanceof Player)){
			return;
		}
		Player p = (Player) e.getDamager();
		if(RttSurvival.spectator.contains(p)){
			e.setCancelled(true);
		}
		if(RttSurvival.lobby || RttSurvival.frieden || RttSurvival.ende || RttSurvival.warmup){
			e.setCancelled(true);
		}
	}
	
}
