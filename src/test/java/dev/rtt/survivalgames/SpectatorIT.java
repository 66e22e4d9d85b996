/*
 * Checks what spectators and the phases allow, through console lines: chest filling, chat formats,
 * the compass menu, and which world changes are cancelled. Most tests begin from fight(), with
 * Alice, Bob and Carol alive in the fight. Carol becomes a spectator when Bob deals her 20 damage.
 */
package dev.rtt.survivalgames;

import static dev.rtt.survivalgames.SgServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.bukkit.Server;
import org.junit.Test;

public class SpectatorIT {

	@Test
	public void aChestIsFilledOnceFromChestsYmlAndSpectatorsGetNothing() throws IOException {
		// A chests.yml listing only '999' makes every filled slot show that id.
		Server server = fight("chests.yml", "Items: ['999']\n");
		String click = "CHEST " + lootedChest(server) + " 64 0";
		String chest = run(server, "click Alice " + click);
		// One or more slots, all holding 999, then the click on the chest block itself cancelled.
		assertTrue(chest, chest.matches("\\[inventory Alice\\] Chest:( \\d+=999)+\n\\[click Alice\\] cancelled\n"));
		// Bob sees exactly what Alice saw, so the chest is not refilled on a second opening.
		assertEquals(chest.replace("Alice", "Bob"), run(server, "click Bob " + click));
		// The regex keeps only the last output line, the spectator's click, which must be
		// cancelled with no inventory shown.
		assertEquals("[click Carol] cancelled\n", run(server, "damage Carol 20 Bob", "wait 1", "click Carol " + click).replaceAll("(?s).*\n(.+\n)$", "$1"));
	}

	@Test
	public void chatFormatsDifferForTheLivingAndSpectators() throws IOException {
		Server server = fight();
		// The percent sign in the message must pass through the format unchanged; the living and
		// dead formats come from messages.yml.
		has(run(server, "chat Alice 100% ready", "damage Carol 20 Bob", "chat Carol gg"), "[chat] §7Alice §8> §f100% ready\n",
				"[chat] §cDEAD §8| §7Carol §8> §fgg\n");
	}

	@Test
	public void theSpectatorCompassTeleportsToALivingPlayer() throws IOException {
		Server server = fight();
		// While Carol is alive, her use is not cancelled.
		has(run(server, "use Carol"), "[use Carol] done");
		String out = run(server, "damage Carol 20 Bob", "wait 1", "use Carol", "slot Carol 1", "slot Carol 5");
		// Slot 1 holds Bob's head, so Carol lands on his spawn 20 64 20. Clicks in the menu stay
		// cancelled, even on the empty slot 5.
		has(out, "[inventory Carol] Chest: 0=Alice/SKULL_ITEM 1=Bob/SKULL_ITEM\n[use Carol] cancelled",
				"[teleport Carol] world 20.0 64.0 20.0\n[slot Carol] cancelled\n[slot Carol] cancelled");
	}

	@Test
	public void spectatorsAndNonFightPhasesCannotChangeTheWorld() throws IOException {
		Server server = start("config.yml", config(2, 2, 2, 2, 100), "spawns.yml", SPAWNS);
		// In lobby and warmup, breaking and placing are cancelled; the break after 1.5 seconds
		// falls later in the same non-fight time.
		String out = run(server, "join Alice", "join Bob", "join Carol", "break Alice 1 1 1", "place Alice 1 1 1", "wait 1.5", "break Alice 1 1 1");
		// Alice takes loot so she has something to drop, and that drop must still be cancelled.
		String item = takeLoot(server);
		out += run(server, "drop Alice");
		has(out, "[break Alice] cancelled\n[place Alice] cancelled", "[break Alice] cancelled\n", "[drop Alice] cancelled");
		hasNot(out, "done");
		// Two seconds on, in the fight, Alice may break, place and drop. Carol, killed by Bob, may
		// change nothing, while Bob may pick up the dropped item.
		out = run(server, "wait 2", "break Alice 1 1 1", "place Alice 1 1 1", "drop Alice", "damage Carol 20 Bob", "wait 1", "pickup Carol",
				"drop Carol", "break Carol 1 1 1", "place Carol 1 1 1", "pickup Bob");
		has(out, "[break Alice] done", "[place Alice] done", "[drop Alice] done", "[drop] " + item, "[pickup Carol] cancelled", "[drop Carol] cancelled",
				"[break Carol] cancelled", "[place Carol] cancelled", "[pickup Bob] done");
		// Once Bob has won, the end phase blocks even the winner.
		has(run(server, "damage Alice 20 Bob", "wait 3", "break Bob 1 1 1"), "Bob won the game!", "[break Bob] cancelled");
	}
}
