/*
 * Keeps one static JDBC connection, built from host, port and database as a jdbc:mysql URL.
 * Connect and disconnect only print a failing SQLException, so after a failed connect con keeps
 * its earlier value, which is null at first.
 */
package dev.rtt.survivalgames.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The one connection that Stats uses, opened through MySQL Connector/J.
 */
public class MySQL {

	public static Connection con;

	public static void connect(String hostname, String port, String database, String username, String password) {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, username, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void disconnect() {
		try {
			if(con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
