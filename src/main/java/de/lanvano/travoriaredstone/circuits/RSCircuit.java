/*
 * Holds the shared state of a block-built circuit: its corner locations, facing, input and result
 * blocks, and the saved materials of the area it replaced. Subclasses build, evaluate and tear
 * down the structure through the abstract methods. A static counter supplies ids. hasLocation and
 * collidesWith test points against the area between the corners.
 */
package de.lanvano.travoriaredstone.circuits;

import de.lanvano.travoriaredstone.circuits.enums.Direction;

import org.bukkit.Location;
import org.bukkit.block.Block;

public abstract class RSCircuit {
	

	protected Block resultBlock;
	protected Location begin, end;
	protected Direction front;
	protected Block[] inputBlocks;
	/**
	 * Indexed as [X slot][layer 0 lower, 1 upper][Z slot].
	 */
	protected org.bukkit.Material[][][] oldBlocks;
	protected int myID;
	/**
	 * Next id to hand out, shared by every circuit; setId lets it be set directly.
	 */
	protected static int id = 0;
	protected boolean currentState = false;
	protected boolean isCircuit;

	public static int getId() {
		return id;
	}

	public static void setId(int id) {
		RSCircuit.id = id;
	}

	protected int inputs = 2;

	public int getInputs() {
		return inputs;
	}

	public void setInputs(int inputs) {
		this.inputs = inputs;
	}

	// The function enum is handled by its name, e.g. "NAND"

	public abstract String getFunctionName();

	public abstract void setFunctionByName(String functionName);
	

	
	public abstract void createCircuit();

	public Location getBegin() {
		return begin;
	}

	public void setBegin(Location begin) {
		this.begin = begin;
	}

	public Location getEnd() {
		return end;
	}

	public void setEnd(Location end) {
		this.end = end;
	}

	public Direction getFront() {
		return front;
	}

	public void setFront(Direction front) {
		this.front = front;
	}



	public org.bukkit.Material[][][] getOldBlocks() {
		return oldBlocks;
	}

	public void setOldBlocks(org.bukkit.Material[][][] oldBlocks) {
		this.oldBlocks = oldBlocks;
	}

	public boolean isCircuit() {
		return isCircuit;
	}

	public void setCircuit(boolean isCircuit) {
		this.isCircuit = isCircuit;
	}

	public void setMyID(int myID) {
		this.myID = myID;
	}

	public abstract void calculateResult();
	

	public abstract void destroy();

	/**
	 * True only when the point's Y equals begin's or end's Y and its X and Z fall inside the
	 * inclusive rectangle; layers between those two are not checked.
	 */
	public boolean hasLocation(Location l) {
		if (l.getBlockY() == begin.getBlockY() || l.getBlockY() == end.getBlockY()) {
			int xL = l.getBlockX();
			int zL = l.getBlockZ();
			if (!xzInThis(xL, zL))
				return false;
		} else {
			return false;
		}

		return true;
	}

	private boolean xzInThis(int xL, int zL) {
		int x1 = begin.getBlockX();
		int z1 = begin.getBlockZ();
		int x2 = end.getBlockX();
		int z2 = end.getBlockZ();
		if (isBetween(xL, x1, x2) && isBetween(zL, z1, z2))
			return true;
		else
			return false;
	}

	/**
	 * Swaps the bounds first, so corner order does not matter: isBetween(4, 5, 3) tests 3..5 and
	 * is true.
	 */
	private boolean isBetween(int toTest, int a, int b) {
		if (b < a) {
			int temp = a;
			a = b;
			b = temp;
		}
		if (a <= toTest && toTest <= b)
			return true;
		else
			return false;
	}

	public Block getResultBlock() {
		return resultBlock;
	}

	public int getMyID() {
		return myID;
	}
	
	public boolean getCurrentState() {
		return currentState;
	}
	
	public void setCurrentState(boolean currState) {
		currentState = currState;
	}
	
	/**
	 * True as soon as any given point lies inside this circuit; only the passed points are tested.
	 */
	public boolean collidesWith(Location[] allCorners) {
		for (Location l: allCorners) {
			if (hasLocation(l))
				return true;
		}
		return false;
	}
}
