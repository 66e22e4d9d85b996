/*
 * Tests what the plug-in does when it starts. Defaults are written to its YAML files alongside the
 * given values, the first lobby countdown runs, and the update check compares a version string
 * read over https.
 */
package dev.rtt.survivalgames;

import static dev.rtt.survivalgames.SgServer.*;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Test;

public class StartIT {

	/**
	 * The body that the https handler installed in the update test returns for every request.
	 */
	static String spigotAnswer;

	static String file(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("plugins/RttSurvival", name)), StandardCharsets.UTF_8);
	}

	/** Starts the server and waits for the update check's log line. */
	static String startAndWaitForUpdateCheck() throws Exception {
		start();
		String out = "";
		// Polls every 50 ms, at most 200 times (about ten seconds), because the line may come
		// after start returns. run(null) sends no lines and only collects the output.
		for (int i = 0; i < 200 && !out.contains("update"); i++) {
			Thread.sleep(50);
			out += run(null);
		}
		return out;
	}

	@Test
	public void startWritesDefaultsKeepsValuesAndStartsTheLobbyCountdown() throws IOException {
		// Only a prefix, a minimum player count and the spawns are given.
		Server server = start("messages.yml", "messages: {prefix: '&bArena '}\n", "config.yml", "config: {minimumplayers: 1}\n", "spawns.yml", SPAWNS);
		String out = run(server, "join Alice", "wait 1");
		// &b in the prefix comes out as §b, and one player now suffices to start the countdown.
		has(out, "[broadcast] §bArena §eAlice §7joined the game!", "[broadcast] §bArena §7The game begins in §e60 seconds", "[sound Alice] NOTE_BASS_GUITAR");
		// Given values are kept, while missing keys such as chatspectator, lobbytime and
		// ingametime get defaults.
		has(file("messages.yml"), "prefix: '&bArena '", "chatspectator:");
		has(file("config.yml"), "minimumplayers: 1", "lobbytime: 61", "ingametime: 1201");
		// After the 61 second lobby, the warmup announces 20 seconds.
		has(run(server, "wait 61"), "The game starts in §e20 seconds");
		has(file("mysql.yml"), "active: 'false'", "format: UUID", "port: '3306'");
		has(file("chests.yml"), "- '271'", "- '272'");
	}

	@Test
	public void updateCheckComparesSpigotsVersionWithThePlugins() throws Exception {
		has(startAndWaitForUpdateCheck(), "[RttSurvival] Im not able to check for updates please contact SampleAuthor");

		// A JVM accepts this factory only once, so this test can run only once per JVM. Returning
		// null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				// The check must ask for exactly this resource.
				assertEquals("https://api.spigotmc.org/legacy/update.php?resource=97051", url.toString());
				return new URLConnection(url) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() {
						return new ByteArrayInputStream(spigotAnswer.getBytes(StandardCharsets.UTF_8));
					}
				};
			}
		});
		// A trailing newline still counts as the plug-in's own 1.0.
		spigotAnswer = "1.0\n";
		has(startAndWaitForUpdateCheck(), "[RttSurvival] There is not a new update available.");
		// Any other answer, here 1.1, is reported as an update.
		spigotAnswer = "1.1";
		has(startAndWaitForUpdateCheck(), "[RttSurvival] There is a new update available.");
	}
}
