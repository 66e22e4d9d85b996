package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Players in neither list keep the format the event already had.
 */
public class PlayerAsyncChatListener implements Listener{

	/**
	 * Living players chat in chat.chatalive, spectators in chat.chatspectator; %player% and
	 * %message% become the name and the message of the chat format.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		Player p = e.getPlayer();
		if(RttSurvival.alive.contains(p)){
			e.setFormat(format("chat.chatalive"));
		} else if(RttSurvival.spectator.contains(p)){
			e.setFormat(format("chat.chatspectator"));
		}
	}

	private static String format(String path){
		String format = (String) RttSurvival.messagescfg.get(path);
		// Bukkit fills %1$s with the player's name and %2$s with the message, so '&7%player%'
		// becomes '§7%1$s'.
		return ChatColor.translateAlternateColorCodes('&', format).replace("%player%", "%1$s").replace("%message%", "%2$s");
	}
}
