/*
 * Cancels block breaks, block placements, item drops and item pickups whenever blocked returns
 * true for the acting player. The four handlers differ only in event type and share that one test,
 * which reads RttSurvival's static spectator set and phase flags at the moment the event fires.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

/**
 * Spectators never break, place, drop or pick up anything, and nobody does in the lobby, the
 * warmup and the end phase.
 */
public class PlayerCancelListener implements Listener{

	@EventHandler
	public void onBreak(BlockBreakEvent e){
		if(blocked(e.getPlayer())){
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		if(blocked(e.getPlayer())){
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		if(blocked(e.getPlayer())){
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPickup(PlayerPickupItemEvent e){
		if(blocked(e.getPlayer())){
			e.setCancelled(true);
		}
	}

	private static boolean blocked(Player p){
		// Any one of the three phase flags blocks every player, so a living player gets through
		// only when lobby, warmup and ende are all false.
		return RttSurvival.spectator.contains(p) || RttSurvival.lobby || RttSurvival.warmup || RttSurvival.ende;
	}
}
