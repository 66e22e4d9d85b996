/*
 * Turns right-clicks on chests into shared loot inventories for living players. The first click at
 * a block location fills a new chest-sized inventory with random items from the Items list in
 * chestscfg and stores it in sgchest. Later clicks by anyone at that location reopen the stored
 * inventory.
 */
package dev.rtt.survivalgames.listener;

import dev.rtt.survivalgames.main.RttSurvival;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestListener implements Listener{

	@EventHandler
	public void onClick(PlayerInteractEvent e){
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.CHEST){
			// Every right-click on a chest is cancelled, so the block's own contents never open; a
			// player in neither set gets nothing.
			e.setCancelled(true);
			if(RttSurvival.alive.contains(p)){
				if(!RttSurvival.sgchest.containsKey(e.getClickedBlock().getLocation())){
					Random rnd = new Random();
					int count = rnd.nextInt(8);
					Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST);
					List<ItemStack> items = new ArrayList<ItemStack>();
					for(int item : RttSurvival.chestscfg.getIntegerList("Items")){
						items.add(new ItemStack(item, 1));
					}
					while(count != 0){
						count--;
						Random slotRandom = new Random();
						Random itemRandom = new Random();
						// nextInt(27) yields slots 0 to 26. Fills that hit the same slot overwrite
						// each other, so with count 7 a chest may hold fewer than 7 stacks.
						int slot = slotRandom.nextInt(26+1);
						int itemIndex = itemRandom.nextInt(items.size());
						inv.setItem(slot, items.get(itemIndex));
					}
					RttSurvival.sgchest.put(e.getClickedBlock().getLocation(), inv);
					p.openInventory(inv);
				} else{
					p.openInventory(RttSurvival.sgchest.get(e.getClickedBlock().getLocation()));
				}
			} else if(RttSurvival.spectator.contains(p)){
				e.setCancelled(true);
			}
		}
	}
}
