// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	/**
	 * Only prints one line. The real method sends the message to the players and the console and
	 * returns the number of recipients; this one returns nothing.
	 */
	public static void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	public static Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(server.players.values());
	}

	/** Like the server, refuses a null name. */
	public static World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static List<World> getWorlds() {
		return Collections.singletonList(server.world);
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return new Inventory(type.getDefaultSize(), type.getDefaultTitle());
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return () -> UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
