/*
 * Refuses logins once the game has left the lobby phase, reporting a whitelist kick with a fixed
 * message; while none of the four phase flags is set, logins pass.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLoginListener implements Listener{

	@EventHandler
	public void onLogin(PlayerLoginEvent e){
		if(RttSurvival.warmup || RttSurvival.frieden || RttSurvival.ingame || RttSurvival.ende){
			e.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, "§eThe game is already running!");
		}
	}
	
}
