/*
 * Runs one survival-games round as a timed chain of phases: lobby, warmup, grace period, in-game
 * and end, after which the server shuts down. onEnable writes default YAML settings, registers
 * listeners and commands, and starts the lobby countdown. Each phase is a repeating one-second
 * scheduler task that decrements its counter, sets the five static phase flags and broadcasts
 * prefixed messages from messagescfg at chosen counts. At zero, each phase starts the next phase's
 * task and cancels its own. A player-count checker runs beside the in-game phase and can end the
 * round early; when stats are enabled, kills, deaths, wins and games are read and written back
 * through Stats.
 */
package dev.rtt.survivalgames.main;

import dev.rtt.survivalgames.commands.ForceStartCommand;
import dev.rtt.survivalgames.commands.SGCommands;
import dev.rtt.survivalgames.commands.StatsCommand;
import dev.rtt.survivalgames.listener.ChestListener;
import dev.rtt.survivalgames.listener.PlayerAsyncChatListener;
import dev.rtt.survivalgames.listener.PlayerCancelListener;
import dev.rtt.survivalgames.listener.PlayerDamageListener;
import dev.rtt.survivalgames.listener.PlayerDeathListener;
import dev.rtt.survivalgames.listener.PlayerInteractListener;
import dev.rtt.survivalgames.listener.PlayerJoinListener;
import dev.rtt.survivalgames.listener.PlayerLoginListener;
import dev.rtt.survivalgames.listener.PlayerMoveListener;
import dev.rtt.survivalgames.listener.PlayerQuitListener;
import dev.rtt.survivalgames.listener.ServerListPingListener;
import dev.rtt.survivalgames.listener.SpectatorCompass;
import dev.rtt.survivalgames.mysql.MySQL;
import dev.rtt.survivalgames.mysql.Stats;
import dev.rtt.survivalgames.utils.UpdateChecker;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class RttSurvival extends JavaPlugin implements Listener {
	
	/**
	 * Holds the players who were online when the lobby countdown reached zero with enough players;
	 * their order in this list decides which spawn number each one gets.
	 */
	public static ArrayList<Player> spawnlocations = new ArrayList<Player>();
	/**
	 * Maps each player in spawnlocations to the 1-based spawn number given to them, e.g. the third
	 * player maps to 3; the entry is stored even when spawns.yml has no matching spawn.
	 */
	public static HashMap<Player, Integer> spawnlocationsfreeze = new HashMap<>();
	public static HashMap<Location, Inventory> sgchest = new HashMap<>();
	/**
	 * PlayerChecker reads only the size of this list: one entry is taken as the winner, and none
	 * ends the round without one.
	 */
	public static ArrayList<Player> alive = new ArrayList<Player>();
	public static ArrayList<Player> spectator = new ArrayList<Player>();
	/**
	 * Each configuration is loaded when the class loads; a missing file yields an empty
	 * configuration, which the load methods below fill with defaults and save.
	 */
	public static File spawnsfile = new File("plugins/RttSurvival", "spawns.yml");
	public static FileConfiguration spawnscfg = YamlConfiguration.loadConfiguration(spawnsfile);
	public static File mysqlfile = new File("plugins/RttSurvival", "mysql.yml");
	public static FileConfiguration mysqlcfg = YamlConfiguration.loadConfiguration(mysqlfile);
	public static File messagesfile = new File("plugins/RttSurvival", "messages.yml");
	public static FileConfiguration messagescfg = YamlConfiguration.loadConfiguration(messagesfile);
	public static File file4 = new File("plugins/RttSurvival", "config.yml");
	public static FileConfiguration cfg4 = YamlConfiguration.loadConfiguration(file4);
	public static File chestsfile = new File("plugins/RttSurvival", "chests.yml");
	public static FileConfiguration chestscfg = YamlConfiguration.loadConfiguration(chestsfile);
	public static File file6;
	public static FileConfiguration cfg6;
	/**
	 * Every phase task sets all five flags on each run, so while a phase task runs exactly one of
	 * them is true.
	 */
	public static boolean lobby;
	public static boolean warmup;
	public static boolean frieden;
	public static boolean ingame;
	public static boolean ende;
	static RttSurvival instance;
	/**
	 * Scheduler id of the PlayerChecker task, kept so that either the in-game task or the checker
	 * itself can cancel it.
	 */
	public int playerchecker;
	/**
	 * Counts down by one each second and is reset to 2, so the alive check runs every two seconds.
	 */
	public int playercheckertime = 2;
	/**
	 * Each phase keeps its scheduler task id in one of these fields so that its task can cancel
	 * itself after starting the next phase.
	 */
	public int lobbyphase;
	/**
	 * These static values are read from config.yml when the class loads, before onEnable and
	 * loadConfig run, so a missing key falls back to the same default that loadConfig writes.
	 */
	public static int lobbytime = cfg4.getInt("config.lobbytime", 61);
	public int warmupphase;
	/**
	 * This is read when the instance is created, which also happens before loadConfig fills in
	 * defaults, so it and the times below fall back to them too.
	 */
	public int warmuptime = cfg4.getInt("config.warmuptime", 21);
	public int friedenphase;
	public int friedentime = cfg4.getInt("config.graceperiodtime", 31);
	public int ingamephase;
	public int ingametime = cfg4.getInt("config.ingametime", 1201);
	public int endphase;
	/**
	 * With announcements at 10, 3, 2 and 1, the server shuts down on the twentieth run, about
	 * twenty seconds after EndPhase starts.
	 */
	public int endtime = 20;
	public int mysql;
	/**
	 * Seconds between MySQL reconnects; MySQLRe resets it to 120 after each reconnect.
	 */
	public int mysqltime = 120;
	
	public void onEnable() {
		// Registers the plugin instance itself as a listener, separately from the listener objects
		// registered below.
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// Registers an outgoing plugin messaging channel, which must be registered before messages
		// can be sent on it.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		
		instance = this;
		
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
		
		// The callback compares the version it is handed with the version in the plugin
		// description and only logs the outcome; nothing else depends on it.
		new UpdateChecker(this, 97051).getVersion(version -> {
		    if (this.getDescription().getVersion().equals(version)) {
		        this.getLogger().info("There is not a new update available.");
		    } else {
		        this.getLogger().info("There is a new update available.");
		    }
		});
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerAsyncChatListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ServerListPingListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerMoveListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerLoginListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerDamageListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerCancelListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerInteractListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new SpectatorCompass(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChestListener(), this);
		
		// Each command name must be declared in the plugin description, or getCommand returns null
		// here.
		getCommand("sg").setExecutor(new SGCommands(this));
		getCommand("forcestart").setExecutor(new ForceStartCommand(this));
		getCommand("stats").setExecutor(new StatsCommand(this));
		
		// Defaults are written before the lobby countdown starts, so messagescfg and mysqlcfg lookups
		// in the phase tasks find keys on a first run.
		loadMessagesConfig();
		loadConfig();
		loadMySQL();
		loadChests();
		
		// The lobby task's first run comes on a later tick, so the flags set just below are in
		// place before any phase task runs.
		Lobbyphase();

		lobby = true;
		warmup = false;
		frieden = false;
		ingame = false;
		ende = false;
		
		// Runs once, 20 ticks (one second) after enabling. mysql.active is compared as a string,
		// so only the values "true" and "false" take a branch; any other value leaves stats off
		// and logs nothing.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() 
	    {
	    	
	    @Override
	    public void run() 
	    {
	    	if(mysqlcfg.get("mysql.active").equals("false")) {
	    		System.out.println("[RttSurvival] MySQL is disabled! Stats is not working, please enabled mysql to record players stats");
	    	} else if (mysqlcfg.get("mysql.active").equals("true")) {
	    		System.out.println("[RttSurvival] MySQL is enabled!");
	    		// The connection settings are cast to String, which is why loadMySQL stores every
	    		// one of them, the port included, as a string.
	    		String hostname = (String) mysqlcfg.get("mysql.hostname");
 			String port = (String) mysqlcfg.get("mysql.port");
 			String database = (String) mysqlcfg.get("mysql.database");
 			String user = (String) mysqlcfg.get("mysql.username");
 			String password = (String) mysqlcfg.get("mysql.password");
 			MySQL.connect(hostname, port, database, user, password);
 			// Creates the stats table on first use; the Username column holds either a UUID string
 			// or a player name, depending on mysql.format. A failure is only printed, and the
 			// reconnect task below still starts.
 			try (Statement st = MySQL.con.createStatement()) {
 				st.executeUpdate("CREATE TABLE IF NOT EXISTS SGStats"
 						+ "(Username varchar(100),"
 						+ "Kills int(100),"
 						+ "Deaths int(100),"
 						+ "Wins int(100),"
 						+ "Games int(100))");
 			} catch (SQLException e) {
 				e.printStackTrace();
 			}
 			// Starts the periodic reconnect only when MySQL is active.
 			MySQLRe();
	    	}
	    }
  }, 20);
	}

	public void onDisable() {
		// Removes every dropped item entity in all loaded worlds, so that loose items are cleared
		// before the server stops.
		for(World w : Bukkit.getWorlds()) {
	        for(Entity e : w.getEntities()) {
	            if(e instanceof Item) {
	                e.remove();
	            }
	        }
	    }
		
		// After this, getInstance returns null until the plugin is enabled again.
		instance = null;
	}

	/**
	 * Fills in only the keys that are missing, so values already in mysql.yml are kept. The file
	 * is then saved either way, and a save failure is only printed.
	 */
	public void loadMySQL() {
		if(!mysqlcfg.contains("mysql.active")) {
			mysqlcfg.set("mysql.active", "false");
		}
		if(!mysqlcfg.contains("mysql.format")) {
			mysqlcfg.set("mysql.format", "UUID");
		}
		if(!mysqlcfg.contains("mysql.hostname")) {
			mysqlcfg.set("mysql.hostname", "hostname");
		}
		if(!mysqlcfg.contains("mysql.database")) {
			mysqlcfg.set("mysql.database", "database");
		}
		if(!mysqlcfg.contains("mysql.username")) {
			mysqlcfg.set("mysql.username", "username");
		}
		if(!mysqlcfg.contains("mysql.password")) {
			mysqlcfg.set("mysql.password", "password");
		}
		if(!mysqlcfg.contains("mysql.port")) {
			mysqlcfg.set("mysql.port", "3306");
		}
		try {
			mysqlcfg.save(mysqlfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Messages use & colour codes, which are translated when broadcast. This class replaces
	 * %time%, %amount% and %player% in the messages it sends; placeholders such as %killer% and
	 * %message% are not replaced here.
	 */
	public void loadMessagesConfig() {
		if(!messagescfg.contains("messages.prefix")) {
			messagescfg.set("messages.prefix", "&aSurvivalGames &8> &7");
		}
		if(!messagescfg.contains("messages.joinmessage")) {
			messagescfg.set("messages.joinmessage", "&e%player% &7joined the game!");
		}
		if(!messagescfg.contains("messages.quitmessage")) {
			messagescfg.set("messages.quitmessage", "&e%player% &7left the game!");
		}
		if(!messagescfg.contains("messages.shortcountdown")) {
			messagescfg.set("messages.shortcountdown", "&7You forcestart the game");
		}
		if(!messagescfg.contains("messages.nowspectator")) {
			messagescfg.set("messages.nowspectator", "&7You are now spectator!");
		}
		if(!messagescfg.contains("messages.killedby")) {
			messagescfg.set("messages.killedby", "&e%player% &7got killed by &e%killer%");
		}
		if(!messagescfg.contains("messages.remaining")) {
			messagescfg.set("messages.remaining", "&e%amount% &7players remaining");
		}
		if(!messagescfg.contains("messages.lobbycountdown")) {
			messagescfg.set("messages.lobbycountdown", "&7The game begins in &e%time% seconds");
		}
		if(!messagescfg.contains("messages.notenoughplayers")) {
			messagescfg.set("messages.notenoughplayers", "&7There must be a minimum of %amount% Players to start");
		}
		if(!messagescfg.contains("messages.gamestarting")) {
			messagescfg.set("messages.gamestarting", "&eThe game is starting... please wait!");
		}
		if(!messagescfg.contains("messages.warmupcountdown")) {
			messagescfg.set("messages.warmupcountdown", "&7The game starts in &e%time% seconds");
		}
		if(!messagescfg.contains("messages.warmupgo")) {
			messagescfg.set("messages.warmupgo", "&eThe game started! Search chests for loot and kill all your opponents!");
		}
		if(!messagescfg.contains("messages.graceperiodover")) {
			messagescfg.set("messages.graceperiodover", "&eThe grace period has ended! You can now kill other people!");
		}
		if(!messagescfg.contains("messages.endcountdown")) {
			messagescfg.set("messages.endcountdown", "&7The game ends in &e%time% seconds");
		}
		if(!messagescfg.contains("messages.gameended")) {
			messagescfg.set("messages.gameended", "&eThe game is over! Nobody won the game!");
		}
		if(!messagescfg.contains("messages.gameover")) {
			messagescfg.set("messages.gameover", "&eThe game is over! %player% won the game!");
		}
		if(!messagescfg.contains("messages.serverrestart")) {
			messagescfg.set("messages.serverrestart", "&7The server is restarting in &e%time% seconds");
		}
		if(!messagescfg.contains("chat.chatalive")) {
			messagescfg.set("chat.chatalive", "&7%player% &8> &f%message%");
		}
		if(!messagescfg.contains("chat.chatspectator")) {
			messagescfg.set("chat.chatspectator", "&cDEAD &8| &7%player% &8> &f%message%");
		}
		if(!messagescfg.contains("ping.lobbytime")) {
			messagescfg.set("ping.lobbytime", "&a&lLobby");
		}
		if(!messagescfg.contains("ping.warmup")) {
			messagescfg.set("ping.warmup", "&3&lWarmup");
		}
		if(!messagescfg.contains("ping.ingame")) {
			messagescfg.set("ping.ingame", "&c&lInGame");
		}
		if(!messagescfg.contains("ping.ending")) {
			messagescfg.set("ping.ending", "&c&lGame is ending");
		}
		try {
			messagescfg.save(messagesfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * The times default to one more than the first count announced, because each phase decrements
	 * before checking. For example, lobbytime 61 gives a first announcement of 60.
	 */
	public void loadConfig() {
		if(!cfg4.contains("config.minimumplayers")) {
			cfg4.set("config.minimumplayers", 2);
		}
		if(!cfg4.contains("config.lobbytime")) {
			cfg4.set("config.lobbytime", 61);
		}
		if(!cfg4.contains("config.warmuptime")) {
			cfg4.set("config.warmuptime", 21);
		}
		if(!cfg4.contains("config.graceperiodtime")) {
			cfg4.set("config.graceperiodtime", 31);
		}
		if(!cfg4.contains("config.ingametime")) {
			cfg4.set("config.ingametime", 1201);
		}
		// Both flags are stored as strings, and this class does not read either of them.
		if(!cfg4.contains("config.scoreboardenabled")) {
			cfg4.set("config.scoreboardenabled", "true");
		}
		if(!cfg4.contains("config.sbareteamsallowed")) {
			cfg4.set("config.sbareteamsallowed", "false");
		}
		try {
			cfg4.save(file4);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Writes the default Items list only when the key is missing or the file does not exist, then
	 * saves it. An existing list is never changed here. The list contains repeated entries and is
	 * written exactly as built.
	 */
	public void loadChests() {
		if(!chestscfg.contains("Items") || !chestsfile.exists()) {
			List<String> it = new ArrayList<String>();
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("271");
			it.add("280");
			it.add("280");
			it.add("280");
			it.add("280");
			it.add("280");
			it.add("280");
			it.add("268");
			it.add("268");
			it.add("268");
			it.add("268");
			it.add("268");
			it.add("268");
			it.add("302");
			it.add("302");
			it.add("302");
			it.add("302");
			it.add("303");
			it.add("303");
			it.add("303");
			it.add("303");
			it.add("304");
			it.add("304");
			it.add("304");
			it.add("304");
			it.add("305");
			it.add("305");
			it.add("305");
			it.add("305");
			it.add("267");
			it.add("267");
			it.add("307");
			it.add("308");
			it.add("264");
			it.add("346");
			it.add("346");
			it.add("346");
			it.add("393");
			it.add("393");
			it.add("393");
			it.add("393");
			it.add("393");
			it.add("364");
			it.add("364");
			it.add("364");
			it.add("364");
			it.add("364");
			it.add("364");
			it.add("384");
			it.add("384");
			it.add("384");
			it.add("384");
			it.add("384");
			it.add("322");
			it.add("322");
			it.add("272");
			it.add("272");
			it.add("272");
			it.add("272");
			chestscfg.set("Items", it);
			try {
				chestscfg.save(chestsfile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public static RttSurvival getInstance(){
		return instance;
	}
	
	/**
	 * Ticks once per second from the moment it is scheduled and keeps running until enough players
	 * are online when the counter reaches zero.
	 */
	public void Lobbyphase() {
		lobbyphase = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				// Decrements before checking, so the default 61 is announced first as 60.
				lobbytime--;

				lobby = true;
				warmup = false;
				frieden = false;
				ingame = false;
				ende = false;
				
				// Announces at every multiple of ten up to 200 and in each of the last five
				// seconds. Larger counts pass silently until they fall to 200.
				if (lobbytime == 200 || lobbytime == 190 || lobbytime == 180 || lobbytime == 170
						|| lobbytime == 160 || lobbytime == 150 || lobbytime == 140 || lobbytime == 130
						|| lobbytime == 120 || lobbytime == 110 || lobbytime == 100 || lobbytime == 90
						|| lobbytime == 80 || lobbytime == 70 || lobbytime == 60 || lobbytime == 50
						|| lobbytime == 40 || lobbytime == 30 || lobbytime == 20 || lobbytime == 10
						|| lobbytime == 5 || lobbytime == 4 || lobbytime == 3 || lobbytime == 2
						|| lobbytime == 1) {

					String lobbytimemsg = (String) messagescfg.get("messages.lobbycountdown");
					String lobbytimeformsg = String.valueOf(lobbytime);
					String prefix = (String) messagescfg.get("messages.prefix");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + ChatColor
							.translateAlternateColorCodes('&', lobbytimemsg).replace("%time%", lobbytimeformsg));
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_BASS_GUITAR, 60, 60);
					}

				} else if (lobbytime == 0) {
					
					// Both values are read from the in-memory cfg4 each time the counter reaches
					// zero.
					int minimumplayers = cfg4.getInt("config.minimumplayers");
					int lobbytimeint = cfg4.getInt("config.lobbytime");
					
					if(Bukkit.getOnlinePlayers().size() >= minimumplayers) {
						String message = (String) messagescfg.get("messages.gamestarting");
						String prefix2 = (String) messagescfg.get("messages.prefix");
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix2) + ChatColor.translateAlternateColorCodes('&', message));
						for (Player all2 : Bukkit.getOnlinePlayers()) {
							all2.playSound(all2.getLocation(), Sound.NOTE_PLING, 60, 60);
						}
						// Every online player is added, in the order getOnlinePlayers returns
						// them.
						for (Player all2 : Bukkit.getOnlinePlayers()) {
							spawnlocations.add(all2);
						}
						// Spawn numbers start at 1, so the first player in the list is sent to
						// SpawnLocation.1 and the second to SpawnLocation.2.
						int spawnplace = 0;
						for (Player maplocationp : spawnlocations) {
							spawnplace++;
							spawnlocationsfreeze.put(maplocationp, spawnplace);
							// Each player needs a matching SpawnLocation.<n> entry in spawns.yml.
							// With more players than saved spawns, the extra players stay where
							// they are and are not held in warmup.
							if(!spawnscfg.contains("SpawnLocation." + spawnplace + ".World")) {
								continue;
							}
							World w = Bukkit.getWorld(spawnscfg.getString("SpawnLocation." + spawnplace + ".World"));
							double x = spawnscfg.getDouble("SpawnLocation." + spawnplace + ".X");
							double y = spawnscfg.getDouble("SpawnLocation." + spawnplace + ".Y");
							double z = spawnscfg.getDouble("SpawnLocation." + spawnplace + ".Z");
							float yaw = (float) spawnscfg.getDouble("SpawnLocation." + spawnplace + ".Yaw");
							float pitch = (float) spawnscfg.getDouble("SpawnLocation." + spawnplace + ".Pitch");
							Location loc = new Location(w, x, y, z, yaw, pitch);
							maplocationp.teleport(loc);
						}
						// Adds one game for every online player by reading all four counters and
						// writing them back with games incremented; for example, stored games of 4
						// become 5. A format other than UUID or Username skips this step, and a
						// failure for one player is printed without stopping the loop.
						if(mysqlcfg.get("mysql.active").equals("true")) {
							if(mysqlcfg.get("mysql.format").equals("UUID")) {
								for(Player all3 : Bukkit.getOnlinePlayers()) {
									String uuidstring = String.valueOf(all3.getUniqueId());
									try {
										Stats.setStats(uuidstring, Stats.getKills(uuidstring), Stats.getDeaths(uuidstring), Stats.getWins(uuidstring), Stats.getGames(uuidstring)+1);
									} catch (NumberFormatException | SQLException e) {
										e.printStackTrace();
									}
								}
							} else if(mysqlcfg.get("mysql.format").equals("Username")) {
								for(Player all3 : Bukkit.getOnlinePlayers()) {
									try {
										Stats.setStats(all3.getName(), Stats.getKills(all3.getName()), Stats.getDeaths(all3.getName()), Stats.getWins(all3.getName()), Stats.getGames(all3.getName())+1);
									} catch (NumberFormatException | SQLException e) {
										e.printStackTrace();
									}
								}
							}
						}
						// The warmup task is scheduled before the lobby task cancels itself by its
						// stored id.
						WarmUpPhase();
						Bukkit.getScheduler().cancelTask(lobbyphase);
						} else if(Bukkit.getOnlinePlayers().size() < minimumplayers) {
							String tolow = (String) messagescfg.get("messages.notenoughplayers");
							String prefix2 = (String) messagescfg.get("messages.prefix");
							String mini = String.valueOf(minimumplayers);
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix2) + ChatColor.translateAlternateColorCodes('&', tolow).replace("%amount%", mini));
							
							lobbytime = lobbytimeint;
						}
					}
			}
		}, 0, 20);
	}

	public void WarmUpPhase() {
		warmupphase = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				// Defaults to 21, so 20 is the first count announced.
				warmuptime--;

				lobby = false;
				warmup = true;
				frieden = false;
				ingame = false;
				ende = false;
				
				String prefix = (String) messagescfg.get("messages.prefix");

				if (warmuptime == 200 || warmuptime == 190 || warmuptime == 180 || warmuptime == 170
						|| warmuptime == 160 || warmuptime == 150 || warmuptime == 140 || warmuptime == 130
						|| warmuptime == 120 || warmuptime == 110 || warmuptime == 100 || warmuptime == 90
						|| warmuptime == 80 || warmuptime == 70 || warmuptime == 60 || warmuptime == 50
						|| warmuptime == 40 || warmuptime == 30 || warmuptime == 20 || warmuptime == 10
						|| warmuptime == 5 || warmuptime == 4 || warmuptime == 3 || warmuptime == 2
						|| warmuptime == 1) {
					
					String message = (String) messagescfg.get("messages.warmupcountdown");
					String converttime = String.valueOf(warmuptime);
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix)+ ChatColor.translateAlternateColorCodes('&', message).replace("%time%", converttime));
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_BASS_GUITAR, 60, 60);
					}
				} else if (warmuptime == 0) {
					String message = (String) messagescfg.get("messages.warmupgo");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + ChatColor.translateAlternateColorCodes('&', message));
					for (Player all2 : Bukkit.getOnlinePlayers()) {
						all2.playSound(all2.getLocation(), Sound.NOTE_PLING, 60, 60);
					}
					FriedenPhase();
					Bukkit.getScheduler().cancelTask(warmupphase);
				}
			}
		}, 0, 20);
	}
	
	public void FriedenPhase() {
		friedenphase = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				// Counts down silently. With the default 31, the grace period ends on the
				// thirty-first run, about thirty seconds later.
				friedentime--;

				lobby = false;
				warmup = false;
				frieden = true;
				ingame = false;
				ende = false;
				
				if (friedentime == 0) {
					
					String prefix = (String) messagescfg.get("messages.prefix");

					String message = (String) messagescfg.get("messages.graceperiodover");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix)
							+ ChatColor.translateAlternateColorCodes('&', message));
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_PLING, 60, 60);
					}
					// The in-game countdown and the winner checker are started together, and each
					// can end the round on its own.
					InGamePhase();
					PlayerChecker();
					Bukkit.getScheduler().cancelTask(friedenphase);
				}
			}
		}, 0, 20);
	}

	public void InGamePhase() {
		ingamephase = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				ingametime--;

				lobby = false;
				warmup = false;
				frieden = false;
				ingame = true;
				ende = false;
				
				// The largest counts only matter when ingametime is configured above its default
				// of 1201, which is first announced as 1200.
				if (ingametime == 3600 || ingametime == 3000 || ingametime == 2400 || ingametime == 1800
						|| ingametime == 1200 || ingametime == 600 || ingametime == 300 || ingametime == 120
						|| ingametime == 60 || ingametime == 30 || ingametime == 20 || ingametime == 10
						|| ingametime == 3 || ingametime == 2 || ingametime == 1) {
					
					String time  = String.valueOf(ingametime);

					String prefix = (String) messagescfg.get("messages.prefix");

					String message = (String) messagescfg.get("messages.endcountdown");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix)
							+ ChatColor.translateAlternateColorCodes('&', message).replace("%time%", time));
				} else if (ingametime == 0) {

					String prefix2 = (String) messagescfg.get("messages.prefix");

					String message2 = (String) messagescfg.get("messages.gameended");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix2)
							+ ChatColor.translateAlternateColorCodes('&', message2));
					EndPhase();
					Bukkit.getScheduler().cancelTask(ingamephase);
					Bukkit.getScheduler().cancelTask(playerchecker);
				}
			}
		}, 0, 20);
	}
	
	/**
	 * Runs every second but checks the alive list only when its counter reaches zero, which
	 * happens every second run.
	 */
	public void PlayerChecker() {
		playerchecker = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				playercheckertime--;
				
				if (playercheckertime == 0) {
					// A single alive player wins. When stats are on, their wins are read and
					// written back incremented, and the announcement is framed by blank lines.
					if(alive.size() == 1) {
						Player winner = alive.get(0);
						
						String prefix = (String) messagescfg.get("messages.prefix");
						String message = (String) messagescfg.get("messages.gameover");
						if(mysqlcfg.get("mysql.active").equals("true")) {
								if(mysqlcfg.get("mysql.format").equals("UUID")) {
									String uuidstring = String.valueOf(winner.getUniqueId());
									try {
										Stats.setStats(uuidstring, Stats.getKills(uuidstring), Stats.getDeaths(uuidstring), Stats.getWins(uuidstring)+1, Stats.getGames(uuidstring));
									} catch (NumberFormatException | SQLException e) {
										e.printStackTrace();
									}
								} else if(mysqlcfg.get("mysql.format").equals("Username")) {
									try {
										Stats.setStats(winner.getName(), Stats.getKills(winner.getName()), Stats.getDeaths(winner.getName()), Stats.getWins(winner.getName())+1, Stats.getGames(winner.getName()));
									} catch (NumberFormatException | SQLException e) {
										e.printStackTrace();
									}
								}
						}
						Bukkit.broadcastMessage("");
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + ChatColor.translateAlternateColorCodes('&', message).replace("%player%", winner.getName()));
						Bukkit.broadcastMessage("");
						
						// The in-game task is cancelled as well, so its time-out branch cannot
						// broadcast again or start another EndPhase.
						EndPhase();
						Bukkit.getScheduler().cancelTask(ingamephase);
						Bukkit.getScheduler().cancelTask(playerchecker);
						
					} else if(alive.size() == 0) {
						EndPhase();
						Bukkit.getScheduler().cancelTask(ingamephase);
						Bukkit.getScheduler().cancelTask(playerchecker);
					} else {
						playercheckertime = 2;
					}
				}
				
			}
		}, 0, 20);
	}
	
	public void EndPhase() {
		endphase = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				endtime--;

				lobby = false;
				warmup = false;
				frieden = false;
				ingame = false;
				ende = true;

				if (endtime == 15) {
					
				} else if (endtime == 10 || endtime == 3 || endtime == 2 || endtime == 1) {
					
					String time = String.valueOf(endtime);
					String prefix2 = (String) messagescfg.get("messages.prefix");
					String message = (String) messagescfg.get("messages.serverrestart");
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix2)
							+ ChatColor.translateAlternateColorCodes('&', message).replace("%time%", time));
				} else if (endtime == 0) {
					// Shutting the server down ends the round, and this task is never cancelled
					// before then.
					Bukkit.getServer().shutdown();
				}
			}
		}, 0, 20);
	}
	
	/**
	 * Every 120 seconds the connection is closed and reopened with the values currently held in
	 * mysqlcfg, then the counter is reset.
	 */
	public void MySQLRe() {
		mysql = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				mysqltime--;
				if(mysqltime == 0) {
					MySQL.disconnect();
					String hostname = (String) mysqlcfg.get("mysql.hostname");
		 			String port = (String) mysqlcfg.get("mysql.port");
		 			String database = (String) mysqlcfg.get("mysql.database");
		 			String user = (String) mysqlcfg.get("mysql.username");
		 			String password = (String) mysqlcfg.get("mysql.password");
		 			MySQL.connect(hostname, port, database, user, password);
		 			
		 			mysqltime = 120;
				}
			}
		}, 0, 20);
	}
}
