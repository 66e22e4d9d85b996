// Stand-in for the Bukkit API: an online player; what others would notice is printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends Entity implements OfflinePlayer, CommandSender {

	private final String name;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private final List<PotionEffect> effects = new ArrayList<>();
	private Inventory openInventory;
	private Vector velocity = new Vector();
	private Player killer;
	private double health = 20;
	private int foodLevel = 20, level;
	private float exp;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return Bukkit.getOfflinePlayer(name).getUniqueId();
	}

	/**
	 * The permission name is ignored here: the answer depends only on the server's isOp for this
	 * player's name, unlike Bukkit, which checks each permission.
	 */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().isOp(name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void teleport(Location location) {
		this.location = location;
		System.out.println("[teleport " + name + "] " + location);
	}

	/** The stand-in's own walk: no teleport line. */
	public void move(Location location) {
		this.location = location;
	}

	/**
	 * Location, volume and pitch are ignored here; only the sound is printed.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound " + name + "] " + sound);
	}

	/** Returns the health left; at 0 the attacker is the killer. */
	public double damage(double amount, Player attacker) {
		health = Math.max(0, health - amount);
		killer = health == 0 ? attacker : killer;
		System.out.println("[damage " + name + "] health " + health);
		return health;
	}

	/**
	 * No range check here, unlike Bukkit, which throws IllegalArgumentException for health below 0
	 * or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(effect -> effect.getType() == type);
	}

	public void hidePlayer(Player player) {
		System.out.println("[hide " + name + "] " + player.getName());
	}

	public void setGameMode(GameMode mode) {
		System.out.println("[gamemode " + name + "] " + mode);
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Player getKiller() {
		return killer;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[inventory " + name + "] " + inventory);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}
}
