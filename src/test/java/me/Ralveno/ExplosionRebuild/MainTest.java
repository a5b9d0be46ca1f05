package me.Ralveno.ExplosionRebuild;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import me.Ralveno.ExplosionRebuild.Events.ExplosionEvent;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {

	/**
	 * Read after every run, so a script that leaves no config file fails with an IOException.
	 */
	static final Path CONFIG = Path.of("plugins/ExplosionRebuild/config.yml");

	@BeforeEach
	void reset() throws Exception {
		Files.deleteIfExists(CONFIG);
		ExplosionEvent.blocks.clear();
	}

	static void run(String expected, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// No stop line is sent, so main reads to the end of this input and then disables the
		// plug-in.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(printed));
		Server.main(null);
		System.setOut(out);
		String all = printed + Files.readString(CONFIG);
		// (?s) lets . span lines, and the failure message shows the full text.
		assertTrue(all.matches("(?s)" + expected), all);
	}

	@Test
	void enable() throws Exception {
		// Checks the stone after 90 and 110 ticks of 50 ms: still air at 4.5 s and back by 5.5 s,
		// under the default 5000 ms delay.
		run("Dropped: nothing\nAIR\nSTONE\n.*", "place STONE 0 0 0", "explode 0 0 0 1", "tick 90", "show 0 0 0",
				"tick 20", "show 0 0 0");
	}

	@Test
	void explosion() throws Exception {
		run("Dropped: nothing\n.*Dropped: CHEST 1 DIAMOND 5\n.*", "place CHEST 0 64 0 DIAMOND 5", "explode 0 64 0 1",
				"cmd a op ertoggle", "place CHEST 0 64 0 DIAMOND 5", "explode 0 64 0 1");
		assertTrue(ExplosionEvent.blocks.size() == 1);
	}

	@Test
	void rebuild() throws Exception {
		// A radius of 2 reaches x=2 (dx² = 4 ≤ 4); after 20 ticks the chest at x=1 is back but
		// empty, and its diamonds return within 100 more ticks.
		run(".*\nSTONE\nCHEST\nCHEST DIAMOND 5\nCHEST STONE 1\n.*", "cmd a op ertime 0", "place STONE 0 64 0",
				"place CHEST 1 64 0 DIAMOND 5", "place CHEST 2 64 0 DIAMOND 1", "explode 0 64 0 2", "tick 20",
				"show 0 64 0", "show 1 64 0", "place CHEST 2 64 0 STONE 1", "tick 100", "show 1 64 0", "show 2 64 0");
	}

	@Test
	void ertoggle() throws Exception {
		run(".a. .* off.\n.* on.\n.b. .* off.\n.c. No permission\n.*Enabled: false.*", "cmd a op ertoggle",
				"cmd a op ertoggle", "cmd b ExplosionRebuild.Toggle ertoggle", "cmd c none ertoggle");
	}

	@Test
	void ertime() throws Exception {
		run(".*to: 7 seconds.*usage.*argument count\n.*No permission.*: 7000.*", "cmd a ExplosionRebuild.Time ertime 7",
				"cmd a op ertime x", "cmd a op ertime 1 2", "cmd b none ertime 3");
	}

	@Test
	void erheight() throws Exception {
		run(".*to: 70\nDropped: STONE 1\n.*usage.*set to 0.*Dropped: nothing\n.*No permission.*Height: 0.*",
				"cmd a ExplosionRebuild.Height erheight 70", "place STONE 0 64 0", "explode 0 64 0 1",
				"cmd a op erheight x", "cmd a op erheight", "place STONE 0 64 0", "explode 0 64 0 1",
				"cmd b none erheight 5");
	}

	@Test
	void disable() throws Exception {
		run("\\{Enabled: true, RestoreBlocksAfterMiliSeconds: 5000, Height: 0}\n");
		run(".*CHEST DIAMOND 5\nSaved: CHEST DIAMOND 1\n.*", "cmd a op ertime 0", "place CHEST 0 0 0 DIAMOND 5",
				"explode 0 0 0 0", "tick 20", "cmd a op ertime 5", "place CHEST 1 0 0 DIAMOND 1", "explode 1 0 0 0");
	}
}
