package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

	// During warmup, players are held at their assigned spawn location
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		// The key is the spawn index stored for this player, as in SpawnLocation.3.X; a player
		// beyond the saved spawns is not held.
		if(RttSurvival.warmup && RttSurvival.spawnscfg.contains("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".World")){
			World w = Bukkit.getWorld(RttSurvival.spawnscfg.getString("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".World"));
			double x = RttSurvival.spawnscfg.getDouble("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".X");
			double y = RttSurvival.spawnscfg.getDouble("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".Y");
			double z = RttSurvival.spawnscfg.getDouble("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".Z");
			float yaw = (float) RttSurvival.spawnscfg.getDouble("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".Yaw");
			float pitch = (float) RttSurvival.spawnscfg.getDouble("SpawnLocation."+RttSurvival.spawnlocationsfreeze.get(p)+".Pitch");
			Location loc = new Location(w,x,y,z,yaw,pitch);
			// Every move during warmup, even head turns, snaps the player back, and yaw and pitch
			// are reset with it.
			p.teleport(loc);
		}
	}
}
