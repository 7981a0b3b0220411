package de.lanvano.travoriaredstone.circuits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lanvano.travoriaredstone.circuits.enums.FlipFlopName;
import de.lanvano.travoriaredstone.circuits.enums.LogicCircuitName;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RSResultsTest {

	@Test
	void logicFunctionsWithTwoAndThreeInputs() {
		// outputs for the inputs counted up in binary, first input highest: 00 to 11, then 000 to 111
		String[][] table = { { "XOR", "0110", "01101001" }, { "XNOR", "1001", "10010110" },
				{ "AND", "0001", "00000001" }, { "NAND", "1110", "11111110" },
				{ "IMPLICATION_L", "1101", "01011101" }, { "IMPLICATION_R", "1101", "11111101" },
				{ "ALL_EQUAL", "1001", "10000001" } };
		for (String[] row : table)
			for (int n = 2; n <= 3; n++)
				for (int i = 0; i < 1 << n; i++) {
					boolean[] in = new boolean[n];
					for (int k = 0; k < n; k++)
						in[k] = (i >> (n - 1 - k) & 1) == 1;
					assertEquals(row[n - 1].charAt(i) == '1', RSResults.getResult(in, LogicCircuitName.valueOf(row[0])),
							row[0] + " " + Arrays.toString(in));
				}
	}

	@Test
	void flipFlops() {
		// JK_FF over J, K, state: hold, reset, set, toggle
		String jk = "01001110";
		// T_FF over T, reset, T before, state: toggles only when T goes from off to on
		String t = "0101000010010000";
		for (int i = 0; i < 16; i++) {
			boolean a = (i & 8) != 0, b = (i & 4) != 0, c = (i & 2) != 0, d = (i & 1) != 0;
			if (i < 8)
				assertEquals(jk.charAt(i) == '1', RSResults.getResult(b, c, false, d, FlipFlopName.JK_FF), "JK_FF " + i);
			assertEquals(t.charAt(i) == '1', RSResults.getResult(a, b, c, d, FlipFlopName.T_FF), "T_FF " + i);
		}
	}
}
