// Stand-in for the Bukkit API: an item by numeric id or material, with a display name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Object type;
	private final int amount;
	private String displayName;

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(displayName);
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		// Null throws here; Bukkit clears the meta.
		displayName = meta.getDisplayName();
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : displayName + "/") + type + (amount == 1 ? "" : "x" + amount);
	}
}
