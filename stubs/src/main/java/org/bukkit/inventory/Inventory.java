// Stand-in for the Bukkit API: numbered slots of items.
package org.bukkit.inventory;

/**
 * In Bukkit, Inventory is an interface made by Bukkit.createInventory, not a class.
 */
public class Inventory {

	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int firstEmpty() {
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title + ":");
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] != null) {
				text.append(' ').append(slot).append('=').append(slots[slot]);
			}
		}
		return text.toString();
	}
}
