/*
 * Turns a dying player into a spectator, announces the death and how many players remain, and
 * updates kill and death totals in the stats database. The player is moved from the shared alive
 * set to the spectator set before alive.size() is read, so the count already leaves the victim
 * out. Two sync tasks run a few ticks later: one hands over the compass and one broadcasts. Each
 * stats write reads all four totals, adds one to a single total and writes all four back.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;
import dev.rtt.survivalgames.mysql.Stats;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerDeathListener implements Listener{
	
	private RttSurvival plugin;
	public PlayerDeathListener(RttSurvival main) {
		plugin = main;
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		final Player p = e.getEntity();
		final Player k = e.getEntity().getKiller();
		// The empty string suppresses the vanilla death line; the delayed broadcast below takes
		// its place.
		e.setDeathMessage("");
		p.setVelocity(p.getVelocity().setY(2.0));
		p.setFoodLevel(20);
		p.setHealth(20.0);
		p.getInventory().clear();
		p.setGameMode(GameMode.CREATIVE);
		// Runs 6 ticks later, after the inventory clear above, and puts the compass in hotbar slot
		// 0.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				ItemStack compass = new ItemStack(Material.COMPASS, 1);
				ItemMeta meta = compass.getItemMeta();
				meta.setDisplayName("§6Spectator Compass");
				compass.setItemMeta(meta);
				p.getInventory().setItem(0, compass);
			}
		}, 6L);
		// Hides the dead player only from players online at this moment; anyone who joins later is
		// not covered by this loop.
		for(Player all : Bukkit.getOnlinePlayers()){
			all.hidePlayer(p);
		}
		if(!RttSurvival.spectator.contains(p)){
			RttSurvival.spectator.add(p);
		}
		RttSurvival.alive.remove(p);
		RttSurvival.spawnlocations.remove(p);
		RttSurvival.spawnlocationsfreeze.remove(p);
		final String prefix = (String) RttSurvival.messagescfg.get("messages.prefix");
		final String message = (String) RttSurvival.messagescfg.get("messages.nowspectator");
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix)+ChatColor.translateAlternateColorCodes('&', message));
		final String killedbymessage = (String) RttSurvival.messagescfg.get("messages.killedby");
		final String remainingmessage = (String) RttSurvival.messagescfg.get("messages.remaining");
		// Read after the removal, so with 5 alive before this death the message shows 4.
		final String number = String.valueOf(RttSurvival.alive.size());
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				// A death with no killer, such as a fall, is announced only by the remaining count.
				if(k != null) {
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix)+ChatColor.translateAlternateColorCodes('&', killedbymessage).replace("%player%", p.getName()).replace("%killer%", k.getName()));
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix)+ChatColor.translateAlternateColorCodes('&', remainingmessage).replace("%amount%", number));
			}
		}, 2L);
		// k is null when nothing killed the player; then there is no sound and no kill to count.
		if(k != null) {
			k.playSound(k.getLocation(), Sound.LEVEL_UP, 50.0F, 100.0F);
		}
		// Both values are compared as strings, so mysql.active must be the text true. mysql.format
		// chooses whether rows are keyed by the UUID string or by the player name; any other
		// format writes nothing.
		if(RttSurvival.mysqlcfg.get("mysql.active").equals("true")){
			if(RttSurvival.mysqlcfg.get("mysql.format").equals("UUID")){
				String uuidstring = String.valueOf(p.getUniqueId());		
				try {
					// Kills, wins and games are read and passed back unchanged; only deaths goes
					// up by one.
					Stats.setStats(uuidstring, Stats.getKills(uuidstring), Stats.getDeaths(uuidstring)+1, Stats.getWins(uuidstring), Stats.getGames(uuidstring));
					if(k != null) {
						String killeruuidstring = String.valueOf(k.getUniqueId());		
						Stats.setStats(killeruuidstring, Stats.getKills(killeruuidstring)+1, Stats.getDeaths(killeruuidstring), Stats.getWins(killeruuidstring), Stats.getGames(killeruuidstring));
					}
				} catch (NumberFormatException | SQLException e1) {
					e1.printStackTrace();
				} 
			} else if (RttSurvival.mysqlcfg.get("mysql.format").equals("Username")){
				try {
					Stats.setStats(p.getName(), Stats.getKills(p.getName()), Stats.getDeaths(p.getName())+1, Stats.getWins(p.getName()), Stats.getGames(p.getName()));
					if(k != null) {
						Stats.setStats(k.getName(), Stats.getKills(k.getName())+1, Stats.getDeaths(k.getName()), Stats.getWins(k.getName()), Stats.getGames(k.getName()));
					}
				} catch (NumberFormatException | SQLException e1) {
					e1.printStackTrace();
				} 
			}
		}
	}
}
