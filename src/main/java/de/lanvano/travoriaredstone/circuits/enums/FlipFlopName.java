/*
 * Names two flip-flop kinds and tests strings against them.
 */
package de.lanvano.travoriaredstone.circuits.enums;

public enum FlipFlopName {
	JK_FF, T_FF;
	
	public static boolean contains(String s) {
		for(FlipFlopName f : values()) {
			// Case is ignored, and null yields false.
			if(f.name().equalsIgnoreCase(s))
				return true;
		}
		return false;
	}
}
