/*
 * Plays whole rounds through console lines, with short phase times from config and three spawn
 * points from SPAWNS. Checks broadcasts, teleports, cancelled events, the server list motd and the
 * final shutdown. The phases (lobby countdown, warmup, grace period, fight and end) advance only
 * through wait, which ticks the scheduler.
 */
package dev.rtt.survivalgames;

import static dev.rtt.survivalgames.SgServer.*;

import java.io.IOException;

import org.bukkit.Server;
import org.junit.Test;

public class RoundIT {

	@Test
	public void aRoundRunsFromTheLobbyToTheWinnerAndShutsDown() throws IOException {
		// Two players minimum, lobby 6 s, warmup 3 s, grace 3 s, fight 40 s.
		Server server = start("config.yml", config(2, 6, 3, 3, 40), "spawns.yml", SPAWNS);
		String out = run(server, "join Alice", "wait 6");
		// Alone, Alice sees the countdown run down to 1 and then the minimum player notice instead
		// of a start.
		has(out, "The game begins in §e5 seconds", "The game begins in §e1 seconds", "[sound Alice] NOTE_BASS_GUITAR",
				"There must be a minimum of 2 Players to start");
		out = run(server, "join Bob", "wait 6");
		// With Bob present the countdown completes, and players go to spawn points in join order:
		// Alice to 1 (10 64 10), Bob to 2 (20 64 20).
		has(out, "The game begins in §e5 seconds", "The game is starting... please wait!", "[sound Bob] NOTE_PLING",
				"[teleport Alice] world 10.0 64.0 10.0", "[teleport Bob] world 20.0 64.0 20.0", "The game starts in §e2 seconds");
		// During warmup a move is undone by a teleport back to the spawn.
		has(run(server, "move Alice 1 64 1"), "[teleport Alice] world 10.0 64.0 10.0");
		has(run(server, "wait 3"), "The game started! Search chests");
		// Three seconds later the grace period is over, moving is free and the motd reports the
		// fight.
		has(run(server, "move Alice 1 64 1", "wait 3", "ping"), "[move Alice] done", "The grace period has ended!", "[motd] §c§lInGame");
		// 25 damage exceeds Bob's health, so he dies and Alice, the last living player, wins; the
		// motd switches to the end phase.
		out = run(server, "damage Bob 25 Alice", "wait 2", "ping");
		has(out, "The game is over! Alice won the game!", "[motd] §c§lGame is ending");
		out = run(server, "wait 30");
		// The end phase counts the restart down from 10, never 15, and then stops the server.
		has(out, "The server is restarting in §e10 seconds", "The server is restarting in §e1 seconds", "[server] stopped");
		hasNot(out, "restarting in §e15");
	}

	@Test
	public void timeRunningOutEndsTheRoundWithNoWinner() throws IOException {
		// Here the round reaches its time limit within 15 seconds, announcing the last 10 seconds,
		// and ends with no winner.
		Server server = start("config.yml", config(2, 2, 2, 2, 12), "spawns.yml", SPAWNS);
		String out = run(server, "join Alice", "join Bob", "wait 15");
		has(out, "The game ends in §e10 seconds", "The game is over! Nobody won the game!");
		// No empty broadcast may follow the end message.
		hasNot(out, "won the game!\n[broadcast] \n");
		has(run(server, "wait 20"), "[server] stopped");
	}

	@Test
	public void joinQuitLoginAndPingFollowThePhase() throws IOException {
		// One player is enough, so the 3 second lobby countdown starts at once; the warmup lasts
		// 20 seconds.
		Server server = start("config.yml", config(1, 3, 20, 20, 100), "spawns.yml", SPAWNS);
		String out = run(server, "join Alice", "join Bob", "ping");
		has(out, "[broadcast] §aSurvivalGames §8> §7§eBob §7joined the game!", "[motd] §a§lLobby");
		// Joining teleports nobody by itself; the move to the Lobby point 0 64 0 shows up only
		// once the scheduler has ticked.
		hasNot(out, "[teleport");
		out = run(server, "wait 1", "quit Bob");
		has(out, "[teleport Alice] world 0.0 64.0 0.0", "[teleport Bob] world 0.0 64.0 0.0", "§eBob §7left the game!");
		// Once the lobby has run out, a new login is refused and the motd reports the warmup.
		out = run(server, "wait 2", "join Carol", "ping");
		has(out, "[refused Carol] §eThe game is already running!", "[motd] §3§lWarmup");
	}

	@Test
	public void playersBeyondTheSavedSpawnsStayWhereTheyAre() throws IOException {
		// The regex drops spawn keys 2 and 3, so only Alice, who joined first, gets a spawn point.
		// Bob stays at 0 64 0 and may even move during warmup, with no exception.
		Server server = start("config.yml", config(2, 2, 3, 2, 100), "spawns.yml", SPAWNS.replaceAll("  [23]:.*\n", ""));
		String out = run(server, "join Alice", "join Bob", "wait 1.5", "move Bob 5 64 5");
		has(out, "[teleport Alice] world 10.0 64.0 10.0", "The game starts in §e2 seconds", "[move Bob] done");
		hasNot(out, "Exception");
	}

	@Test
	public void damageCountsOnlyInTheFightAndNotForSpectators() throws IOException {
		Server server = start("config.yml", config(2, 2, 2, 2, 100), "spawns.yml", SPAWNS);
		// Damage before the fight, with and without an attacker, is cancelled, and still is after
		// 3.5 seconds. Carol joins as a third player so that one death doesn't end the round.
		String out = run(server, "join Alice", "join Bob", "join Carol", "damage Alice 5", "damage Alice 5 Bob", "wait 1.5",
				"damage Alice 5 Bob", "wait 1", "damage Alice 5 Bob");
		has(out, "[damage Alice] cancelled");
		hasNot(out, "health");
		// One more second reaches the fight that fight() also waits for: Alice drops from 20 to
		// 15, and 20 damage takes Carol to 0.
		has(run(server, "wait 1", "damage Alice 5 Bob", "damage Carol 20 Bob"), "[damage Alice] health 15.0", "[damage Carol] health 0.0");
		out = run(server, "damage Carol 5", "damage Alice 5 Carol");
		// Carol is now a spectator, so she can neither be hurt nor hurt anyone.
		has(out, "[damage Carol] cancelled", "[damage Alice] cancelled");
		hasNot(out, "health");
	}

	@Test
	public void aKilledPlayerBecomesAHiddenSpectatorWithACompass() throws IOException {
		Server server = fight();
		String out = run(server, "damage Carol 20 Bob");
		// A killed player turns creative and is hidden from each remaining player, while the
		// killer hears a level-up sound.
		has(out, "[gamemode Carol] CREATIVE", "[hide Alice] Carol", "[hide Bob] Carol", "[to Carol] §aSurvivalGames §8> §7§7You are now spectator!",
				"[sound Bob] LEVEL_UP");
		// The stock died message never appears. The kill message comes only after a second, and
		// the compass menu then holds the heads of the two living players.
		hasNot(out, "died");
		out = run(server, "wait 1", "use Carol");
		has(out, "§eCarol §7got killed by §eBob", "§e2 §7players remaining", "[inventory Carol] Chest: 0=Alice/SKULL_ITEM 1=Bob/SKULL_ITEM");
		out = run(server, "damage Bob 20", "wait 1");
		// A death with no attacker gives the spectator message and a new count, but no kill
		// message.
		has(out, "[to Bob] §aSurvivalGames §8> §7§7You are now spectator!", "§e1 §7players remaining");
		hasNot(out, "got killed");
	}

	@Test
	public void shutdownRemovesDroppedItems() throws IOException {
		Server server = fight();
		// takeLoot puts a chest item into Alice's slot 0. On her death it drops at her spawn 10 64
		// 10, and stop must remove it.
		String item = takeLoot(server);
		has(run(server, "damage Alice 20 Bob"), "[drop] " + item + " at world 10.0 64.0 10.0");
		has(run(server, "stop"), "[remove] item " + item + "\n");
	}
}
