package dev.rtt.survivalgames;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * Starts the stand-in server in the working folder (target/run) on the packaged plug-in jar, each
 * start with fresh plug-in files and its own class loader, and types console lines.
 */
public class SgServer {

	static final String SPAWNS = "Lobby: {World: world, X: 0, Y: 64, Z: 0}\nSpawnLocation:\n"
			+ "  1: {World: world, X: 10, Y: 64, Z: 10}\n  2: {World: world, X: 20, Y: 64, Z: 20}\n  3: {World: world, X: 30, Y: 64, Z: 30}\n";
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	static {
		// Everything printed goes to OUT, which run returns and then clears.
		PrintStream both = new PrintStream(OUT, true);
		System.setOut(both);
		System.setErr(both);
	}

	static String config(int minimumplayers, int lobbytime, int warmuptime, int graceperiodtime, int ingametime) {
		return "config: {minimumplayers: " + minimumplayers + ", lobbytime: " + lobbytime + ", warmuptime: " + warmuptime
				+ ", graceperiodtime: " + graceperiodtime + ", ingametime: " + ingametime + "}\n";
	}

	/** Files of plugins/RttSurvival as name, content pairs. */
	static Server start(String... files) throws IOException {
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins)) {
			// Deepest paths come first, so each folder is empty by the time it is deleted.
			Files.walk(plugins).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		Files.createDirectories(plugins.resolve("RttSurvival"));
		// Files.copy throws if the target exists; the delete above prevents that.
		Files.copy(Paths.get(System.getProperty("plugin.jar")), plugins.resolve("RttSurvival.jar"));
		// files alternates names and contents, so an odd count throws on files[i + 1].
		for (int i = 0; i < files.length; i += 2) {
			Files.write(plugins.resolve("RttSurvival").resolve(files[i]), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		// Output from earlier servers is dropped; this server's start-up output stays for the
		// first run.
		OUT.reset();
		return new Server();
	}

	/** Alice, Bob and Carol in the fight, one second after the grace period. */
	static Server fight(String... files) throws IOException {
		// Files are written in order, so the default config.yml and spawns.yml overwrite any of
		// the same name passed in.
		Server server = start(Stream.concat(Stream.of(files), Stream.of("config.yml", config(2, 2, 2, 2, 100), "spawns.yml", SPAWNS)).toArray(String[]::new));
		run(server, "join Alice", "join Bob", "join Carol", "wait 4");
		return server;
	}

	/** What the lines print, with what was printed since the last call before it. */
	static String run(Server server, String... lines) {
		for (String line : lines) {
			server.command(line);
		}
		String out = new String(OUT.toByteArray(), StandardCharsets.UTF_8);
		OUT.reset();
		return out;
	}

	/** The x of a chest at x 64 0 that holds loot once Alice has opened it; x = 0, 1, ... are tried. */
	static int lootedChest(Server server) {
		int x = 0;
		while (!run(server, "click Alice CHEST " + x + " 64 0").contains("=")) {
			x++;
		}
		return x;
	}

	/** Alice takes the first item of a looted chest into slot 0 of her inventory; returns the item. */
	static String takeLoot(Server server) {
		String chest = run(server, "click Alice CHEST " + lootedChest(server) + " 64 0");
		// (?s) lets .* span lines; "Chest: 4=X 9=Y" gives slot 4 and item X.
		run(server, "slot Alice " + chest.replaceAll("(?s).*Chest: (\\d+)=.*", "$1"));
		return chest.replaceAll("(?s).*Chest: \\d+=(\\S+).*", "$1");
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue("missing " + part + " in:\n" + out, out.contains(part));
		}
	}

	static void hasNot(String out, String part) {
		assertTrue("unexpected " + part + " in:\n" + out, !out.contains(part));
	}
}
