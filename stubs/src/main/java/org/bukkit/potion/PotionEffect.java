// Stand-in for the Bukkit API: the stand-in server gives no potion effects.
package org.bukkit.potion;

public class PotionEffect {

	private PotionEffectType type;

	public PotionEffectType getType() {
		return type;
	}
}
