package de.lanvano.travoriaredstone.circuits;

import de.lanvano.travoriaredstone.circuits.enums.FlipFlopName;
import de.lanvano.travoriaredstone.circuits.enums.LogicCircuitName;

public class RSResults {

	public static boolean getResult(boolean[] values, LogicCircuitName circuit) {
		switch (circuit) {
		case XOR:
			int n = 0;
			for (boolean b : values)
				if (b) {
					n++;
				}
			// Odd parity: true when an odd number of inputs are high; with no inputs it returns
			// false.
			if (n % 2 == 1)
				return true;
			else
				return false;
		case XNOR:
			// Folds XOR over the inputs and negates it: on for an even number of 'on' inputs.
			// Reads values[0], so an empty array throws here. The same holds for IMPLICATION_L and
			// ALL_EQUAL.
			boolean temp = values[0];
			for (int i = 1; i < values.length; i++)
				temp = (temp && !values[i]) || (!temp && values[i]);
			return !temp;
		case AND:
			for (boolean b : values)
				if (!b)
					return false;
			return true;
		case NAND:
			for (boolean b : values)
				if (!b)
					return true;
			return false;
		case IMPLICATION_L:
			temp = values[0];
			for (int i = 1; i < values.length; i++)
				temp = !temp || values[i];
			return temp;
		case IMPLICATION_R:
			// Folds from the right: (A => (B => C)).
			temp = values[values.length - 1];
			for (int i = values.length - 2; i >= 0; i--)
				temp = !values[i] || temp;
			return temp;
		case ALL_EQUAL:
			boolean first = values[0];
			for (boolean b : values)
				if (b != first)
					return false;
			return true;
		default:
			return true;
		}
	}

	public static boolean getResult(boolean first, boolean second, boolean oldInput, boolean currentState,
			FlipFlopName flipflop) {

		switch (flipflop) {
		case JK_FF:
			if (!first && !second)
				return currentState;
			else if (first && !second)
				return true;
			else if (!first && second)
				return false;
			else
				return !currentState;
		case T_FF:
			// In this order, second works as a reset and wins over everything. A high oldInput
			// holds the state, so toggling only happens when oldInput is low and first is high.
			if (second)
				return false;
			else if (oldInput)
				return currentState;
			else if (first)
				return !currentState;
			else
				return currentState;
		default:
			return false;
		}

	}
}
