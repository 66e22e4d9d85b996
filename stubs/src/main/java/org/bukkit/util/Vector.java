// Stand-in for the Bukkit API.
package org.bukkit.util;

/**
 * Keeps only y, unlike Bukkit's x, y and z.
 */
public class Vector {

	private double y;

	public Vector setY(double y) {
		this.y = y;
		return this;
	}
}
