package de.lanvano.travoriaredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

// Each test types console lines into the stand-in server of stubs/, running the built plug-in jar.
class LanvanoRedstoneTest {

	// An empty server folder under target/
	static File folder(String name) throws Exception {
		// Resolved against the working directory; a folder left by an earlier run is deleted
		// deepest path first, because File.delete cannot remove a folder that still has entries.
		File dir = new File("target/it/" + name);
		if (dir.exists())
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		new File(dir, "plugins/LanvanoRedstone").mkdirs();
		return dir;
	}

	// What the server printed for the lines
	static List<String> run(File dir, String... lines) throws Exception {
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
				new File("stubs/target/standin-server.jar").getAbsolutePath(),
				new File("target/LanvanoRedstone.jar").getAbsolutePath()).directory(dir)
						.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Closing the writer ends the server's input, so it disables the plug-in even when the
		// lines hold no stop, as in commandsGiveHelp; lines after a stop are never read.
		try (Writer in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines));
		}
		// Reads until the process closes its output by exiting, so the list holds every printed
		// line in order.
		try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
			return out.lines().collect(Collectors.toList());
		}
	}

	static String read(File dir, String file) throws Exception {
		return new String(Files.readAllBytes(new File(dir, "plugins/LanvanoRedstone/" + file).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesConfigAndDisableSavesCircuits() throws Exception {
		File dir = folder("enable");
		run(dir, "op", "sign 0 64 -3 [TravRS]|AND", "stop");
		// config.yml was missing, so enabling copied it from the jar; saves.yml was written when
		// stop disabled the plug-in.
		assertTrue(read(dir, "config.yml").contains("calculationPeriod: 2"));
		String saves = read(dir, "saves.yml");
		assertTrue(saves.contains("ID 0:") && saves.contains("function: AND") && saves.contains("nextID: 1"), saves);
		// a save file that can't be read is kept
		Files.write(new File(dir, "plugins/LanvanoRedstone/saves.yml").toPath(), saves.replace("AND", "[AND").getBytes());
		// The '[' opens a YAML flow sequence that never closes, so the file no longer parses; the
		// second run must leave it byte for byte as it was.
		run(dir, "stop");
		assertEquals(saves.replace("AND", "[AND"), read(dir, "saves.yml"));
	}

	@Test
	void editedCalculationPeriodIsKeptAndUsed() throws Exception {
		File dir = folder("period");
		// The file exists before enabling, so saveDefaultConfig leaves it alone. With period 5,
		// the clock is 1 after the first tick and 5 after 'tick 4', when the output still shows 0;
		// the next tick, 6, runs the calculation that shows 15.
		Files.write(new File(dir, "plugins/LanvanoRedstone/config.yml").toPath(), "calculationPeriod: 5\n".getBytes());
		// the first calculation runs at tick 1, the next at tick 6
		assertEquals(Arrays.asList("§c[TravRS]|AND||", "REDSTONE_WIRE 0", "REDSTONE_WIRE 15"),
				run(dir, "op", "sign 0 64 -3 [TravRS]|AND", "tick", "power -1 63 -2 15", "power 1 63 -2 15", "tick 4",
						"look 0 63 -4", "tick", "look 0 63 -4"));
		assertTrue(read(dir, "config.yml").contains("calculationPeriod: 5"));
	}

	@Test
	void commandsGiveHelp() throws Exception {
		List<String> out = run(folder("commands"), "/travRS", "/travRS foo", "/travRS list", "/travRS info xnor",
				"/travRS info nor", "/travRS howTo");
		// A bare /travRS and the unknown foo each print the same six help lines (0 to 11). list
		// prints one line (12), and each info call prints one (13 and 14). howTo prints six (15 to
		// 20), which makes 21; NOR is no circuit, hence the error at 14.
		assertEquals(21, out.size());
		assertEquals("§eVersion: 0.1", out.get(1));
		assertEquals("§6/travRS info [circuit] - Get specific info about the circuit.", out.get(5));
		assertEquals(out.subList(0, 6), out.subList(6, 12));
		assertEquals("XOR, XNOR, AND, NAND, IMPLICATION_L, IMPLICATION_R, ALL_EQUAL, JK_FF, T_FF", out.get(12));
		assertEquals("§6XNOR: The negation of XOR.", out.get(13));
		assertEquals("Unknown circuit!", out.get(14));
		assertEquals("Line 1: '[TravRS]'", out.get(17));
	}

	/**
	 * Trace: the sign line comes first, then bedrock at 3 62 -4 and 0 63 -3, air at 2 63 -2 and an
	 * unpowered wire at 3 63 -2. The output reads 0 with two of three inputs on and 15 with all
	 * three. A non-op's break is refused and cancelled, an op's break succeeds, and both bedrock
	 * places read stone again.
	 */
	@Test
	void signBuildsCircuitThatCalculatesAndBreakingItRestoresTheBlocks() throws Exception {
		// a 3-input AND north of the player: inputs at x -1, 1 and 3, output at 0 63 -4
		assertEquals(Arrays.asList("§c[TravRS]|AND|3|", "BEDROCK 0", "BEDROCK 0", "AIR 0", "REDSTONE_WIRE 0",
				"REDSTONE_WIRE 0", "REDSTONE_WIRE 15", "You are not allowed to do this.", "cancelled",
				"broken", "STONE 0", "STONE 0"),
				run(folder("build"), "op", "sign 0 64 -3 [TravRS]|AND|3", "look 3 62 -4", "look 0 63 -3", "look 2 63 -2",
						"look 3 63 -2", "power -1 63 -2 15", "power 1 63 -2 15", "tick 2", "look 0 63 -4",
						"power 3 63 -2 15", "tick 2", "look 0 63 -4", "deop", "break 0 64 -3", "op", "break 0 64 -3",
						"look 0 63 -4", "look 3 62 -4"));
	}

	/**
	 * One refusal per sign line: no op, an unknown circuit, and input amounts 1 and x. After the
	 * accepted AND at 0 64 -3, a second one block east collides with it and one two blocks up hits
	 * its sign. Text without the tag passes unchanged. The last looks show 2 63 -3 and 0 65 -3
	 * still stone and air.
	 */
	@Test
	void signRefusals() throws Exception {
		assertEquals(Arrays.asList("You are not allowed to do this.", "[TravRS]|AND||",
				"Don't know the given circuit/flipflop!", "[TravRS]|OR||", "Input amount invalid!", "[TravRS]|AND|1|",
				"Input amount invalid!", "[TravRS]|AND|x|", "§c[TravRS]|AND||",
				"Your circuit would collide with another one!", "§c[TravRS]|AND||",
				"Your circuit collides with a sign block!", "§c[TravRS]|AND||", "Hello|||", "STONE 0", "AIR 0"),
				run(folder("refusals"), "sign 0 64 -3 [TravRS]|AND", "op", "sign 0 64 -3 [TravRS]|OR",
						"sign 0 64 -3 [TravRS]|AND|1", "sign 0 64 -3 [TravRS]|AND|x", "sign 0 64 -3 [TravRS]|AND",
						"sign 1 64 -3 [TravRS]|AND", "sign 0 66 -3 [TravRS]|AND", "sign 0 64 -9 Hello", "look 2 63 -3",
						"look 0 65 -3"));
	}

	@Test
	void circuitFacesTheWayThePlayerLooks() throws Exception {
		// north, west, south, east of the player: the sign 5 blocks that way, its inputs 4, its output 6
		int[][] ways = { { 0, -1 }, { -1, 0 }, { 0, 1 }, { 1, 0 } };
		List<String> lines = new ArrayList<String>(Arrays.asList("op"));
		for (int[] d : ways) {
			lines.add(String.format("sign %d 64 %d [TravRS]|AND", 5 * d[0], 5 * d[1]));
			// Inputs sit one block to either side of the axis, four blocks out. For north (0, -1)
			// that is x -1 and 1 at z -4; for west (-1, 0) it is z -1 and 1 at x -4.
			lines.add(String.format("power %d 63 %d 15", 4 * d[0] + d[1], 4 * d[1] + d[0]));
			lines.add(String.format("power %d 63 %d 15", 4 * d[0] - d[1], 4 * d[1] - d[0]));
		}
		// Two ticks match the calculation period of 2 that the first test finds in the default
		// config.yml.
		lines.add("tick 2");
		for (int[] d : ways)
			lines.add(String.format("look %d 63 %d", 6 * d[0], 6 * d[1]));
		List<String> out = run(folder("facings"), lines.toArray(new String[0]));
		// Each of the four signs printed one line first, so the looks start at index 4.
		assertEquals(Arrays.asList("REDSTONE_WIRE 15", "REDSTONE_WIRE 15", "REDSTONE_WIRE 15", "REDSTONE_WIRE 15"),
				out.subList(4, out.size()));
	}

	/**
	 * After the first tick runs a calculation, the checks go as follows. Clicking 0 62 -3 under
	 * the sign is cancelled, while 0 62 -6 further out is not. Water cannot flow into the input
	 * place 0 63 -2 but can flow into 0 64 -6. Power forced onto the output through a redstone
	 * event reads back as 0.
	 */
	@Test
	void circuitIsProtected() throws Exception {
		assertEquals(Arrays.asList("§c[TravRS]|AND||", "cancelled", "done", "cancelled", "flowed", "REDSTONE_WIRE 0"),
				run(folder("protect"), "op", "sign 0 64 -3 [TravRS]|AND", "tick", "click 0 62 -3", "click 0 62 -6",
						"flow 0 63 -2", "flow 0 64 -6", "power 0 63 -4 15", "look 0 63 -4"));
	}

	@Test
	void reloadKeepsCircuitsFlipFlopStateAndIds() throws Exception {
		// The T_FF output still reads 15 after the reload, so its state came back. The mirrored
		// AND south of the player, with inputs at z 4 and output at 0 63 6, still calculates.
		// Breaking the first two circuits turns the checked places back to stone.
		File dir = folder("reload");
		// a T_FF north of the player (inputs at x -1 and 1, output at 0 63 -4) and an AND south of him
		assertEquals(Arrays.asList("§c[TravRS]|T_FF||", "§c[TravRS]|AND||", "REDSTONE_WIRE 15", "REDSTONE_WIRE 15",
				"REDSTONE_WIRE 15", "§c[TravRS]|AND||", "broken", "broken", "STONE 0", "STONE 0", "STONE 0"),
				run(dir, "op", "sign 0 64 -3 [TravRS]|T_FF", "sign 0 64 5 [TravRS]|AND", "tick",
						"power -1 63 -2 15", "tick 2", "look 0 63 -4", "reload", "tick 2", "look 0 63 -4",
						"power 1 63 4 15", "power -1 63 4 15", "tick 2", "look 0 63 6", "sign 10 64 -3 [TravRS]|AND",
						"break 0 64 -3", "break 0 64 5", "tick 2", "look 0 63 -4", "look -1 62 -2", "look 0 63 6"));
		// IDs 0 and 1 went to the first two circuits, so ID 2 for the one at 10 64 -3 shows the
		// counter survived the reload.
		assertTrue(read(dir, "saves.yml").contains("ID 2:"));
	}
}
