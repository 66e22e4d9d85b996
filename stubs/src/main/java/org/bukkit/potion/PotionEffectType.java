// Stand-in for the Bukkit API.
package org.bukkit.potion;

/**
 * Holds no effect types, unlike Bukkit.
 */
public class PotionEffectType {
}
