/*
 * Names seven logic circuit kinds and tests strings against them.
 */
package de.lanvano.travoriaredstone.circuits.enums;

public enum LogicCircuitName {
	XOR, XNOR, AND, NAND, IMPLICATION_L, IMPLICATION_R, ALL_EQUAL;
	
	public static boolean contains(String s) {
		for(LogicCircuitName c : values()) {
			// Case is ignored, so "nand" matches NAND; null yields false.
			if(c.name().equalsIgnoreCase(s))
				return true;
		}
		return false;
	}
}
