/*
 * Four compass directions, declared in the order north, west, south, east.
 */
package de.lanvano.travoriaredstone.circuits.enums;

public enum Direction {
	NORTH, WEST, SOUTH, EAST
}
