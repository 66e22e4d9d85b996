/*
 * Drives the plug-in's commands through SgServer console lines and checks the messages sent and
 * the YAML files written. Each start deletes and rewrites the plug-in folder, so files from one
 * start don't carry into the next, and each new server begins with no ops.
 */
package dev.rtt.survivalgames;

import static dev.rtt.survivalgames.SgServer.*;
import static dev.rtt.survivalgames.StartIT.file;

import java.io.IOException;

import org.bukkit.Server;
import org.junit.Test;

public class CommandsIT {

	private static final String PREFIX = "§aSurvivalGames §8> §7";

	@Test
	public void setupCommandsSaveToSpawnsYml() throws IOException {
		Server server = start();
		// Before op, the permission check answers ahead of any argument check.
		has(run(server, "join Alice", "cmd Alice sg setspawn 1"), "[to Alice] " + PREFIX + "§cNo Permission");
		// move puts Alice at 5 70 -3, so every location saved afterwards carries those
		// coordinates. Index 25 is one past the allowed range, and setspawn with no number, like
		// setlobby with an extra word, should only give usage.
		String out = run(server, "op Alice", "cmd Alice sg", "move Alice 5 70 -3", "cmd Alice sg setspawn 24", "cmd Alice sg setspawn 25",
				"cmd Alice sg setspawn", "cmd Alice sg setlobby", "cmd Alice sg setlobby x", "cmd Alice sg sethologram");
		has(out, "§aYou successfully set §eSpawnLocation 24", "§cThe spawnlocation must be §a1-24", "§cUsage: /sg setspawn <1-24>",
				"§aYou successfully set §eWaiting lobby", "§cUsage: /sg setlobby", "§cHologram is still under development");
		hasNot(out, "Exception");
		// Collapsing whitespace makes the check independent of YAML layout; the spawn key is
		// written as the quoted string '24'.
		has(file("spawns.yml").replaceAll("\\s+", " "), "'24': World: world X: 5.0 Y: 70.0 Z: -3.0 Yaw: 0.0 Pitch: 0.0",
				"Lobby: World: world X: 5.0", "Hologram: World: world X: 5.0 Y: 70.0 Z: -3.0");
		// The rejected index 25 must leave no entry behind.
		hasNot(file("spawns.yml"), "'25'");
	}

	@Test
	public void helpDependsOnTheStoredKeyAndDebugListsTheItems() throws IOException {
		Server server = start();
		// The wrong key is tried twice: first without op, which gives No Permission, then with op.
		// debug then lists the chest item ids, 271 and 272 from the default chests.yml.
		String out = run(server, "join Alice", "cmd Alice sg help", "cmd Alice sg license wrong", "op Alice", "cmd Alice sg license wrong", "cmd Alice sg debug");
		has(out, "§a/sg license <key> §eActive commands key :)", "§aVersion: §c1.0 ", PREFIX + "§cNo Permission",
				PREFIX + "§cContact ExampleDev on Discord", "[to Alice] 271\n", "[to Alice] 272\n");
		hasNot(out, "/Stats");
		// A rejected key is not stored in config.yml.
		hasNot(file("config.yml"), "CommandActivator");

		// Help keeps offering the license command while the stored key differs from the expected
		// one. Once it matches, help lists the setup commands with no license line.
		server = start("config.yml", "CommandActivator: {key: other}\n");
		has(run(server, "join Alice", "cmd Alice sg help"), "§a/sg license LICENSE_KEY_PLACEHOLDER §eActive commands key :)");
		server = start("config.yml", "CommandActivator: {key: LICENSE_KEY_PLACEHOLDER}\n");
		out = run(server, "join Alice", "cmd Alice sg help");
		has(out, "§a/sg setspawn <1-24> §eSet the Spawn Locations");
		hasNot(out, "license");
	}

	@Test
	public void forcestartShortensOnlyTheLobbyCountdown() throws IOException {
		// Config: minimum 1 player, lobby 61 s, warmup 21 s, grace 31 s, game 1201 s. forcestart
		// must jump the lobby countdown to 10 seconds without announcing 60 first.
		Server server = start("config.yml", config(1, 61, 21, 31, 1201));
		has(run(server, "join Alice", "cmd Alice forcestart"), PREFIX + "§cNo Permissions");
		String out = run(server, "op Alice", "cmd Alice forcestart", "wait 1");
		has(out, PREFIX + "§7You forcestart the game", "The game begins in §e10 seconds");
		hasNot(out, "60 seconds");
		// Ten seconds later the warmup has begun, announced one below its configured 21, and a
		// second forcestart is refused there.
		has(run(server, "wait 10", "cmd Alice forcestart"), "The game starts in §e20 seconds", "§cYou can't use this command right now");
	}
}
