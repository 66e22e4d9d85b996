/*
 * Prepares each joining player for the lobby. The player is added to the shared alive set, and the
 * configured join message is shown only while the lobby phase runs. One second later the player is
 * moved to the lobby spawn and reset.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;

public class PlayerJoinListener implements Listener {
	
	private RttSurvival plugin;
	public PlayerJoinListener(RttSurvival main) {
		plugin = main;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		final Player p = e.getPlayer();
		// The contains check keeps a second copy of the same player out of alive.
		if(!RttSurvival.alive.contains(p)){
			RttSurvival.alive.add(p);
		}
		String prefix = (String) RttSurvival.messagescfg.get("messages.prefix");
		String joinmsg = (String) RttSurvival.messagescfg.get("messages.joinmessage");
		final String jm = ChatColor.translateAlternateColorCodes('&', prefix)+ChatColor.translateAlternateColorCodes('&', joinmsg).replace("%player%", p.getName());
		if(RttSurvival.lobby){
			e.setJoinMessage(jm);
		} else
			e.setJoinMessage("");
		// Delayed by 20 ticks, about one second, while the potion effects below are cleared at
		// once, before this task runs.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				// Reads the lobby point saved in spawnscfg under the Lobby keys, with yaw and
				// pitch narrowed from double to float.
				World w = Bukkit.getWorld(RttSurvival.spawnscfg.getString("Lobby.World"));
				double x = RttSurvival.spawnscfg.getDouble("Lobby.X");
				double y = RttSurvival.spawnscfg.getDouble("Lobby.Y");
				double z = RttSurvival.spawnscfg.getDouble("Lobby.Z");
				float yaw = (float) RttSurvival.spawnscfg.getDouble("Lobby.Yaw");
				float pitch = (float) RttSurvival.spawnscfg.getDouble("Lobby.Pitch");
				Location loc = new Location(w,x,y,z,yaw,pitch);
				p.teleport(loc);
				p.setHealth(20.0);
				p.setFoodLevel(20);
				p.setExp(0.0F);
				p.setLevel(0);
				p.getInventory().clear();
			}
		}, 20L);
		for(PotionEffect effect : p.getActivePotionEffects()){
			p.removePotionEffect(effect.getType());
		}
	}
}
