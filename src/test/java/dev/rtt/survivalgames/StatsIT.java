/*
 * Tests the statistics kept in the SGStats table of MariaDB: when the plug-in opens and replaces
 * its database connection, that nothing connects while MySQL is inactive, and that a refused login
 * leaves rounds running. It also checks the counts one round writes. The test reads the database
 * over a connection of its own and finds the plug-in's connections through the server's process
 * list.
 */
package dev.rtt.survivalgames;

import static dev.rtt.survivalgames.SgServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;

import org.bukkit.Server;
import org.junit.Test;

/** Stats on the MariaDB that .ci/run sets up: database, user and password rttsurvival on 127.0.0.1:3306. */
public class StatsIT {

	/**
	 * Opened on first use by db() and shared by all tests; connections() leaves it out through
	 * CONNECTION_ID().
	 */
	private static Connection db;

	/**
	 * mysql.yml contents with the given key format, UUID or Username.
	 */
	static String mysql(String format) {
		return "mysql: {active: 'true', format: " + format + ", hostname: 127.0.0.1, port: '3306', database: rttsurvival,"
				+ " username: rttsurvival, password: rttsurvival}\n";
	}

	static Connection db() throws SQLException {
		if (db == null) {
			db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rttsurvival", "rttsurvival", "rttsurvival");
		}
		return db;
	}

	/** The ids of the other open connections of the user rttsurvival. */
	static Set<Long> connections() throws SQLException {
		// Filtering on the user catches the plug-in's connections, since they log in as the same
		// user.
		PreparedStatement st = db().prepareStatement("SELECT ID FROM information_schema.PROCESSLIST WHERE USER = ? AND ID <> CONNECTION_ID()");
		st.setString(1, "rttsurvival");
		Set<Long> ids = new HashSet<>();
		for (ResultSet rs = st.executeQuery(); rs.next();) {
			ids.add(rs.getLong(1));
		}
		return ids;
	}

	static Set<Long> newConnections(Set<Long> before) throws Exception {
		// The pause gives connections the plug-in just opened or closed time to show in the
		// process list.
		Thread.sleep(200);
		Set<Long> ids = connections();
		ids.removeAll(before);
		return ids;
	}

	static String rows() throws SQLException {
		String rows = "";
		// Each row becomes key, kills, deaths, wins and games in column order, sorted by the key.
		for (ResultSet rs = db().createStatement().executeQuery("SELECT * FROM SGStats ORDER BY Username"); rs.next();) {
			rows += rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getInt(5) + "\n";
		}
		return rows;
	}

	/**
	 * The four stats lines sent to Alice, following the name that ends the line before them.
	 */
	static String stats(String name, int kills, int deaths, int wins, int games) {
		return name + "\n[to Alice] §aKills: §f" + kills + "\n[to Alice] §aDeaths: §f" + deaths + "\n[to Alice] §aVictories: §f" + wins
				+ "\n[to Alice] §aGames played: §f" + games + "\n";
	}

	@Test
	public void activeMySqlConnectsAfterOneSecondAndReconnectsEvery120Seconds() throws Exception {
		// Dropping the table makes the plug-in create it empty.
		db().createStatement().executeUpdate("DROP TABLE IF EXISTS SGStats");
		Set<Long> before = connections();
		Server server = start("mysql.yml", mysql("UUID"));
		// 0.95 s is 19 ticks, with no log line and no connection yet; the 20th tick, at one
		// second, connects.
		hasNot(run(server, "wait 0.95"), "MySQL");
		assertEquals(0, newConnections(before).size());
		has(run(server, "wait 0.05"), "[RttSurvival] MySQL is enabled!");
		Set<Long> first = newConnections(before);
		assertEquals(1, first.size());
		assertEquals("", rows());
		// 119 more seconds keep the same connection. The next second replaces it with exactly one
		// other, 120 seconds after the first.
		run(server, "wait 119");
		assertEquals(first, newConnections(before));
		run(server, "wait 1");
		Set<Long> second = newConnections(before);
		assertEquals(1, second.size());
		assertNotEquals(first, second);
		// With MySQL active, help lists the stats commands.
		has(run(server, "join Alice", "cmd Alice sg help"), "§a/Stats §eShow your Stats", "§a/Stats <name> §eShow stats of other players");
	}

	@Test
	public void inactiveMySqlNeitherConnectsNorShowsStats() throws Exception {
		Set<Long> before = connections();
		Server server = start();
		// Inactive MySQL logs the disabled line, and the stats commands send nothing.
		String out = run(server, "join Alice", "wait 1", "cmd Alice stats", "cmd Alice stats Alice");
		has(out, "[RttSurvival] MySQL is disabled! Stats is not working, please enabled mysql to record players stats");
		hasNot(out, "[to Alice]");
		assertEquals(0, newConnections(before).size());
	}

	@Test
	public void aDatabaseThatRefusesTheLoginStopsNoRound() throws Exception {
		// A wrong password must not keep the round from reaching a winner.
		Server server = fight("mysql.yml", mysql("UUID").replace("password: rttsurvival", "password: wrong"));
		has(run(server, "damage Carol 20 Bob", "damage Bob 20 Alice", "wait 2"), "Alice won the game!");
	}

	/** Bob kills Carol, Bob dies with no killer and Alice wins; Alice's stats and those of Carol, who has left, are shown. */
	void aRoundCountsGamesKillsDeathsAndTheWin(String format, UnaryOperator<String> key) throws Exception {
		db().createStatement().executeUpdate("DROP TABLE IF EXISTS SGStats");
		Server server = fight("mysql.yml", mysql(format));
		// fight() has already counted one game for each player.
		has(rows(), key.apply("Alice") + " 0 0 0 1\n", key.apply("Bob") + " 0 0 0 1\n", key.apply("Carol") + " 0 0 0 1\n");
		// Bob kills Carol and then dies with no attacker, so he gets one kill and one death, and
		// nobody gets a kill for him.
		run(server, "damage Carol 20 Bob", "damage Bob 20", "wait 2");
		has(rows(), key.apply("Alice") + " 0 0 1 1\n", key.apply("Bob") + " 1 1 0 1\n", key.apply("Carol") + " 0 1 0 1\n");
		// Carol has left, so her stats come from her stored row.
		String out = run(server, "quit Carol", "cmd Alice stats", "cmd Alice stats Carol");
		has(out, stats("Alice", 0, 0, 1, 1), stats("Carol", 0, 1, 0, 1));
	}

	@Test
	public void aRoundCountsStatsPerUuid() throws Exception {
		// UUID keys are offline UUIDs, built from OfflinePlayer: plus the name, as the server's
		// getOfflinePlayer builds them.
		aRoundCountsGamesKillsDeathsAndTheWin("UUID", name -> UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
	}

	@Test
	public void aRoundCountsStatsPerUsername() throws Exception {
		aRoundCountsGamesKillsDeathsAndTheWin("Username", name -> name);
	}
}
