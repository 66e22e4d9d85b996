// Stand-in for a Bukkit server (not Minecraft): one world, the plug-ins in plugins/, a console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final Set<String> ops = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private boolean running = true;

	public static void main(String[] args) throws IOException {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; server.running && (line = in.readLine()) != null;) {
			server.command(line);
		}
		server.shutdown();
	}

	/** Loads every jar in plugins/, each with a class loader of its own, and enables it. */
	public Server() throws IOException {
		Bukkit.server = this;
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				Map<String, Object> description = new Yaml().load(in);
				JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
				plugin.init(this, description);
				Object names = description.get("commands");
				for (Object name : names instanceof Map ? ((Map<?, ?>) names).keySet() : new HashSet<>()) {
					commands.put(name.toString(), new PluginCommand());
				}
				plugins.add(plugin);
				// Plug-ins are enabled in the order listFiles gives, with no sorting by
				// dependencies as on a real server.
				plugin.onEnable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	/** Disables the plug-ins once; the console reads no further line. */
	public void shutdown() {
		if (running) {
			running = false;
			for (JavaPlugin plugin : plugins) {
				// Disables in load order, whereas Bukkit's plugin manager disables plug-ins in
				// reverse order.
				plugin.onDisable();
			}
			System.out.println("[server] stopped");
		}
	}

	/** One console line; what it throws is logged and the server goes on. */
	public void command(String line) {
		String[] w = line.trim().split(" +");
		try {
			Player p = w.length > 1 ? players.get(w[1]) : null;
			switch (w[0]) {
			case "join":
				join(w[1]);
				break;
			case "quit":
				PlayerQuitEvent quit = call(new PlayerQuitEvent(p, "§e" + w[1] + " left the game"));
				broadcast(quit.getQuitMessage());
				players.remove(w[1]);
				break;
			case "op":
				ops.add(w[1]);
				break;
			case "cmd":
				PluginCommand command = commands.get(w[2].toLowerCase());
				if (command == null) {
					p.sendMessage("Unknown command. Type \"/help\" for help.");
				} else {
					command.getExecutor().onCommand(p, command, w[2], Arrays.copyOfRange(w, 3, w.length));
				}
				break;
			case "chat":
				// The chat event is called directly on the console thread, while a real server
				// fires AsyncPlayerChatEvent for player chat off the main thread.
				AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(p, line.trim().split(" +", 3)[2]));
				if (!chat.isCancelled()) {
					System.out.println("[chat] " + String.format(chat.getFormat(), p.getName(), chat.getMessage()));
				}
				break;
			case "move":
				Location from = p.getLocation();
				if (!report(w, call(new PlayerMoveEvent(p))) && p.getLocation() == from) {
					p.move(location(w, 2));
				}
				break;
			case "damage":
				Player attacker = w.length > 3 ? players.get(w[3]) : null;
				double amount = Double.parseDouble(w[2]);
				// The damage event carries no amount here, so plug-ins cannot change it; the
				// parsed amount is applied whenever the event is not cancelled.
				EntityDamageEvent damage = call(attacker == null ? new EntityDamageEvent(p) : new EntityDamageByEntityEvent(attacker, p));
				if (damage.isCancelled()) {
					System.out.println("[damage " + w[1] + "] cancelled");
				} else if (p.damage(amount, attacker) == 0) {
					die(p);
				}
				break;
			case "click":
				Block block = new Block(Material.valueOf(w[2]), location(w, 3));
				report(w, call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getInventory().getItem(0), block)));
				break;
			case "use":
				report(w, call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(0), null)));
				break;
			case "slot":
				Inventory open = p.getOpenInventory();
				int slot = Integer.parseInt(w[2]);
				if (!report(w, call(new InventoryClickEvent(p, open.getItem(slot)))) && open.getItem(slot) != null) {
					p.getInventory().setItem(p.getInventory().firstEmpty(), open.getItem(slot));
					open.setItem(slot, null);
				}
				break;
			case "break":
				report(w, call(new BlockBreakEvent(p)));
				break;
			case "place":
				report(w, call(new BlockPlaceEvent(p)));
				break;
			case "drop":
				ItemStack hand = p.getInventory().getItem(0);
				if (hand == null) {
					System.out.println("[drop " + w[1] + "] nothing in hand");
				} else if (!report(w, call(new PlayerDropItemEvent(p)))) {
					p.getInventory().setItem(0, null);
					world.dropItem(p.getLocation(), hand);
				}
				break;
			case "pickup":
				Item item = null;
				for (Entity e : world.entities) {
					item = e instanceof Item ? (Item) e : item;
				}
				if (item == null) {
					System.out.println("[pickup " + w[1] + "] nothing to pick up");
				} else if (!report(w, call(new PlayerPickupItemEvent(p)))) {
					world.entities.remove(item);
					p.getInventory().setItem(p.getInventory().firstEmpty(), item.getItemStack());
				}
				break;
			case "ping":
				System.out.println("[motd] " + call(new ServerListPingEvent("A Minecraft Server")).getMotd());
				break;
			case "wait":
				// Runs the given seconds times 20 scheduler ticks at once, with no real time
				// passing, unlike a server that ticks 20 times a second; for example, wait 1.5
				// gives 30 ticks.
				for (int tick = 0; running && tick < Double.parseDouble(w[1]) * 20; tick++) {
					scheduler.tick();
				}
				break;
			case "stop":
				shutdown();
				break;
			default:
				System.out.println("Unknown console command: " + line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void join(String name) {
		Player p = new Player(name, new Location(world, 0, 64, 0, 0, 0));
		PlayerLoginEvent login = call(new PlayerLoginEvent(p));
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println("[refused " + name + "] " + login.getKickMessage());
			return;
		}
		players.put(name, p);
		broadcast(call(new PlayerJoinEvent(p, "§e" + name + " joined the game")).getJoinMessage());
	}

	/** The player's inventory drops as items where they stand. */
	private void die(Player p) {
		List<ItemStack> drops = new ArrayList<>();
		for (int slot = 0; slot < 36; slot++) {
			if (p.getInventory().getItem(slot) != null) {
				drops.add(p.getInventory().getItem(slot));
			}
		}
		// The drops are collected before the event and never handed to it, so, unlike with
		// Bukkit's getDrops, plug-ins cannot add or remove them.
		PlayerDeathEvent death = call(new PlayerDeathEvent(p, p.getName() + " died"));
		for (ItemStack drop : drops) {
			world.dropItem(p.getLocation(), drop);
		}
		broadcast(death.getDeathMessage());
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	private static boolean report(String[] w, Event event) {
		System.out.println("[" + w[0] + " " + w[1] + "] " + (event.isCancelled() ? "cancelled" : "done"));
		return event.isCancelled();
	}

	private static void broadcast(String message) {
		if (message != null && !message.isEmpty()) {
			Bukkit.broadcastMessage(message);
		}
	}

	private Location location(String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]), 0, 0);
	}
}
