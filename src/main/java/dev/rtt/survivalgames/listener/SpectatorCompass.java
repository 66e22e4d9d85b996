package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The compass that PlayerDeathListener gives a spectator opens a menu of the living players; a
 * click on one teleports the spectator there.
 */
public class SpectatorCompass implements Listener{

	@EventHandler
	public void onUse(PlayerInteractEvent e){
		Player p = e.getPlayer();
		if(RttSurvival.spectator.contains(p) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& e.getItem() != null && "§6Spectator Compass".equals(e.getItem().getItemMeta().getDisplayName())){
			// A chest inventory has 27 slots, and heads fill them from slot 0 in the order of
			// alive.
			Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST);
			int slot = 0;
			for(Player all : RttSurvival.alive){
				ItemStack head = new ItemStack(Material.SKULL_ITEM, 1);
				ItemMeta meta = head.getItemMeta();
				// onClick finds the target by this name alone.
				meta.setDisplayName(all.getName());
				head.setItemMeta(meta);
				inv.setItem(slot++, head);
			}
			p.openInventory(inv);
		}
	}

	// Spectators only ever have this menu open, so each of their clicks is cancelled.
	@EventHandler
	public void onClick(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();
		if(RttSurvival.spectator.contains(p)){
			e.setCancelled(true);
			if(e.getCurrentItem() != null){
				for(Player all : RttSurvival.alive){
					// A head whose player has since died or left matches nobody in alive, so the
					// click does nothing.
					if(all.getName().equals(e.getCurrentItem().getItemMeta().getDisplayName())){
						p.teleport(all.getLocation());
					}
				}
			}
		}
	}
}
