// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	/**
	 * Only three materials here; Bukkit's enum has many more.
	 */
	CHEST, COMPASS, SKULL_ITEM
}
