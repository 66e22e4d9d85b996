/*
 * Reads and writes one row per player name, holding kills, deaths, wins and games. Each getter
 * runs the same select and reads one column by its position, so Kills, Deaths, Wins and Games must
 * stay as columns 2 to 5. setStats calls isInStatsTable first and then updates or inserts, so the
 * kind of write depends on that earlier query.
 */
package dev.rtt.survivalgames.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Per-player stats in the SGStats table, keyed by Username; every call uses the shared connection
 * MySQL.con and closes its statement, and with it the result set, before it returns or throws.
 * Without a connection, as after a failed connect, a call throws an SQLException for its caller to
 * catch, as it does when the database fails.
 */
public class Stats {
	
	public static void setStats(String username, int kills,int deaths,int wins, int games) throws SQLException {
		

		PreparedStatement st;
		// The existence check runs before any statement is prepared, so with no connection it
		// throws here and nothing is written. A name not yet stored makes it false and takes the
		// insert branch.
		if(isInStatsTable(username)) {
			st = MySQL.con.prepareStatement("UPDATE SGStats SET Kills=?, Deaths=?, Wins=?, Games=? WHERE Username=?");
			st.setInt(1, kills);
			st.setInt(2, deaths);
			st.setInt(3, wins);
			st.setInt(4, games);
			st.setString(5, username);
		}
		else {
			st = MySQL.con.prepareStatement("INSERT INTO SGStats(Username,Kills,Deaths,Wins,Games) VALUES (?,?,?,?,?)");
			st.setString(1, username);
			st.setInt(2, kills);
			st.setInt(3, deaths);
			st.setInt(4, wins);
			st.setInt(5, games);
		}
		// If executeUpdate throws, finally still closes the statement before the exception reaches
		// the caller.
		try {
			st.executeUpdate();
		} finally {
			st.close();
		}
	}
	
	public static int getKills(String username) throws SQLException {

		int Kills = 0;
		if(MySQL.con == null) throw new SQLException("Not connected to MySQL");
		try (PreparedStatement st = MySQL.con.prepareStatement("SELECT * FROM SGStats WHERE Username=?")) {
			st.setString(1, username);
			ResultSet rs = st.executeQuery();
			  // With duplicate rows for one name, the last row read wins. With no row the loop
			  // never runs and 0 is returned, the same as a stored 0.
			  while(rs.next()) {
				  Kills = rs.getInt(2);
			  }
		}

		return Kills;
	}
	
	public static int getDeaths(String username) throws SQLException {

		int Deaths = 0;
		if(MySQL.con == null) throw new SQLException("Not connected to MySQL");
		try (PreparedStatement st = MySQL.con.prepareStatement("SELECT * FROM SGStats WHERE Username=?")) {
			st.setString(1, username);
			ResultSet rs = st.executeQuery();
			  while(rs.next()) {
				  Deaths = rs.getInt(3);
			  }
		}
		return Deaths;
	}
	
	public static int getWins(String username) throws SQLException {

		int Wins = 0;
		if(MySQL.con == null) throw new SQLException("Not connected to MySQL");
		try (PreparedStatement st = MySQL.con.prepareStatement("SELECT * FROM SGStats WHERE Username=?")) {
			st.setString(1, username);
			ResultSet rs = st.executeQuery();
			  while(rs.next()) {
				  Wins = rs.getInt(4);
			  }
		}
		return Wins;
	}
	
	public static int getGames(String username) throws SQLException {
		
		int Games = 0;
		if(MySQL.con == null) throw new SQLException("Not connected to MySQL");
		try (PreparedStatement st = MySQL.con.prepareStatement("SELECT * FROM SGStats WHERE Username=?")) {
			st.setString(1, username);
			ResultSet rs = st.executeQuery();
			  while(rs.next()) {
				  Games = rs.getInt(5);
			  }
		}
		return Games;
	}
	
	public static boolean isInStatsTable(String username) throws SQLException {
		

		if(MySQL.con == null) throw new SQLException("Not connected to MySQL");
		try (PreparedStatement st = MySQL.con.prepareStatement("SELECT * FROM SGStats WHERE Username=?")) {
			st.setString(1, username);
			ResultSet rs = st.executeQuery();
			  while(rs.next()) {
				  // rs has already answered next(), so it is not null here and the first row found
				  // returns true. The try block still closes the statement on that early return.
				  if(rs != null)  return true;
			  }
		}
		return false;
	}
}
