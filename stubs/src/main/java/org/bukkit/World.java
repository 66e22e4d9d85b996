// Stand-in for the Bukkit API: a world that holds only dropped items as entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	/** The stand-in's own state: entities in this world. */
	public final List<Entity> entities = new ArrayList<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public Item dropItem(Location location, ItemStack item) {
		Item entity = new Item(location, item);
		entities.add(entity);
		System.out.println("[drop] " + item + " at " + location);
		return entity;
	}
}
