/*
 * Builds a multi-input logic gate as a two-layer block structure, three blocks deep behind its
 * front side. The constructors store the corners, facing and gate kind and resolve input and
 * output blocks through initBlocks. createCircuit saves every block it replaces into oldBlocks
 * before placing the gate, and destroy writes those materials back with the same slot mapping.
 * calculateResult reads the input power, asks RSResults for the gate value and drives the output
 * wire.
 */
package de.lanvano.travoriaredstone.circuits;

import de.lanvano.travoriaredstone.circuits.enums.Direction;
import de.lanvano.travoriaredstone.circuits.enums.LogicCircuitName;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class LogicCircuit extends RSCircuit {

	/**
	 * Gate kind evaluated by RSResults.getResult; exchanged as its enum name through
	 * getFunctionName and setFunctionByName.
	 */
	LogicCircuitName function;

	/**
	 * Takes the current shared counter value as its id and then increments the counter. oldBlocks
	 * is sized X span by two layers by Z span, both inclusive, so begin X 0 and end X 4 give 5
	 * slots. The world is untouched until createCircuit runs.
	 */
	public LogicCircuit(LogicCircuitName logicFunction, int inputCount, Location begin, Location end, Direction front) {
		this.function = logicFunction;
		this.inputs = inputCount;
		this.begin = begin;
		this.end = end;
		this.oldBlocks = new Material[Math.abs(end.getBlockX() - begin.getBlockX()) + 1][2][Math.abs(end.getBlockZ()
				- begin.getBlockZ()) + 1];
		this.front = front;
		this.inputBlocks = new Block[inputs];
		this.myID = id++;
		this.isCircuit = true;
		initBlocks();
	}

	// Restores a circuit with already saved blocks and a given id
	public LogicCircuit(LogicCircuitName logicFunction, int inputCount, Location begin, Location end, Direction front,
			Material[][][] oldBlocks, int myId) {
		this.function = logicFunction;
		this.inputs = inputCount;
		this.begin = begin;
		this.end = end;
		// createCircuit overwrites every slot with what is currently in the world, so calling it
		// on a restored instance would replace these saved originals.
		this.oldBlocks = oldBlocks;
		this.front = front;
		// Uses the given id as is and leaves the shared counter unchanged.
		this.myID = myId;
		this.inputBlocks = new Block[inputs];
		this.isCircuit = true;
		initBlocks();
	}

	/**
	 * For each column along the front, saves and then replaces three blocks at end's Y - 1 with
	 * bedrock and three at end's Y. In that upper layer the front row gets wire on even slots, the
	 * middle row gets bedrock, and the back row gets air except for one wire. Depth slots 0..2
	 * need the corners to span at least three blocks on that axis. Any other facing changes
	 * nothing.
	 */
	@Override
	public void createCircuit() {
		int x1 = begin.getBlockX();
		int x2 = end.getBlockX();
		int z1 = begin.getBlockZ();
		int z2 = end.getBlockZ();
		int y = end.getBlockY();
		Block block;
		World world = begin.getWorld();

		switch (front) {
		case NORTH:
			// Slot x = x2 - x1 runs backwards: begin X 0 and end X 4 give slots 4,3,2,1,0. The
			// even slots land on X 0, 2, 4, the columns initBlocks picks as inputs.
			while (x1 <= x2) {
				// index into oldBlocks
				int x = x2 - x1;
				// lower 3 blocks
				block = world.getBlockAt(x1, y - 1, z1);
				// saves blocks
				oldBlocks[x][0][0] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1, y - 1, z1 - 1);
				oldBlocks[x][0][1] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1, y - 1, (z1 - 2));
				oldBlocks[x][0][2] = block.getType();
				block.setType(Material.BEDROCK);
				// upper 3 blocks
				block = world.getBlockAt(x1, y, z1);
				// saves blocks
				oldBlocks[x][1][0] = block.getType();
				// dots on block for high/low signal
				if (x % 2 == 0)
					block.setType(Material.REDSTONE_WIRE);
				else
					block.setType(Material.AIR);
				block = world.getBlockAt(x1, y, z1 - 1);
				oldBlocks[x][1][1] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1, y, z1 - 2);
				// Only the back-row column at begin X + 1 gets wire, the block initBlocks takes as
				// resultBlock.
				oldBlocks[x][1][2] = block.getType();
				// output-line
				if (x1 != begin.getBlockX() + 1)
					block.setType(Material.AIR);
				else
					block.setType(Material.REDSTONE_WIRE);
				x1++;
			}
			break;
		case WEST:
			// Walks Z from end up to begin; index begin Z minus current Z makes even indexes match
			// the inputs at begin Z, begin Z - 2 and so on.
			while (z2 <= z1) {
				int z = z1 - z2;
				block = world.getBlockAt(x1, y - 1, z2);
				oldBlocks[0][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1 - 1, y - 1, z2);
				oldBlocks[1][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt((x1 - 2), y - 1, z2);
				oldBlocks[2][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1, y, z2);
				oldBlocks[0][1][z] = block.getType();
				if (z % 2 == 0)
					block.setType(Material.REDSTONE_WIRE);
				else
					block.setType(Material.AIR);
				block = world.getBlockAt(x1 - 1, y, z2);
				oldBlocks[1][1][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1 - 2, y, z2);
				oldBlocks[2][1][z] = block.getType();
				// Index 1 is begin Z - 1, the result column chosen by initBlocks.
				if (z != 1)
					block.setType(Material.AIR);
				else
					block.setType(Material.REDSTONE_WIRE);
				z2++;
			}
			break;
		case SOUTH:
			// Walks X from end up to begin with index begin X minus current X; rows extend south
			// along Z.
			while (x2 <= x1) {
				int x = x1 - x2;
				block = world.getBlockAt(x2, y - 1, z1);
				oldBlocks[x][0][0] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x2, y - 1, z1 + 1);
				oldBlocks[x][0][1] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x2, y - 1, z1 + 2);
				oldBlocks[x][0][2] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x2, y, z1);
				oldBlocks[x][1][0] = block.getType();
				if (x % 2 == 0)
					block.setType(Material.REDSTONE_WIRE);
				else
					block.setType(Material.AIR);
				block = world.getBlockAt(x2, y, z1 + 1);
				oldBlocks[x][1][1] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x2, y, z1 + 2);
				oldBlocks[x][1][2] = block.getType();
				// Index 1 is begin X - 1, the result column.
				if (x != 1)
					block.setType(Material.AIR);
				else
					block.setType(Material.REDSTONE_WIRE);
				x2++;
			}
			break;
		case EAST:
			// Walks Z from begin to end with reversed index end Z minus current Z, as in NORTH.
			while (z1 <= z2) {
				int z = z2 - z1;
				block = world.getBlockAt(x1, y - 1, z1);
				oldBlocks[0][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1 + 1, y - 1, z1);
				oldBlocks[1][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1 + 2, y - 1, z1);
				oldBlocks[2][0][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1, y, z1);
				oldBlocks[0][1][z] = block.getType();
				if (z % 2 == 0)
					block.setType(Material.REDSTONE_WIRE);
				else
					block.setType(Material.AIR);
				block = world.getBlockAt(x1 + 1, y, z1);
				oldBlocks[1][1][z] = block.getType();
				block.setType(Material.BEDROCK);
				block = world.getBlockAt(x1 + 2, y, z1);
				oldBlocks[2][1][z] = block.getType();
				// Tests the coordinate, not the index: begin Z + 1 is the result column.
				if (z1 != begin.getBlockZ() + 1)
					block.setType(Material.AIR);
				else
					block.setType(Material.REDSTONE_WIRE);
				z1++;
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Does nothing while the result block's chunk is unloaded. Each input counts as on when its
	 * block power is above 0. The gate value is written as data 15 or 0 on the result wire; for
	 * example, AND with powers 7 and 0 writes 0.
	 */
	@Override
	public void calculateResult() {
		if (!resultBlock.getChunk().isLoaded()) return;
		
		boolean[] inputValues = new boolean[inputs];

		for (int i = 0; i < inputs; i++)
			inputValues[i] = inputBlocks[i].getBlockPower() > 0;

		boolean result = RSResults.getResult(inputValues, function);
		if (result) {
			resultBlock.setData((byte) 15);
		} else
			resultBlock.setData((byte) 0);
	}

	/**
	 * Works from begin, one layer above its Y: inputs sit every second block along the front, and
	 * the result sits one block along on end's row. Example NORTH, begin (0,64,10), end (4,65,8),
	 * 3 inputs: inputs at X 0, 2, 4 with Z 10, and the result at (1,65,8).
	 */
	private void initBlocks() {
		int x = begin.getBlockX();
		int y = begin.getBlockY() + 1;
		int z = begin.getBlockZ();
		World world = begin.getWorld();
		switch (front) {
		case NORTH:
			for (int i = 0; i < inputs; i++)
				inputBlocks[i] = world.getBlockAt(x + (i * 2), y, z);
			int xResult = x + 1;
			int zResult = end.getBlockZ();
			this.resultBlock = world.getBlockAt(xResult, y, zResult);
			break;
		case WEST:
			for (int i = 0; i < inputs; i++)
				inputBlocks[i] = world.getBlockAt(x, y, z - (i * 2));
			xResult = end.getBlockX();
			zResult = z - 1;
			this.resultBlock = world.getBlockAt(xResult, y, zResult);
			break;
		case SOUTH:
			for (int i = 0; i < inputs; i++)
				inputBlocks[i] = world.getBlockAt(x - (i * 2), y, z);
			xResult = x - 1;
			zResult = end.getBlockZ();
			this.resultBlock = world.getBlockAt(xResult, y, zResult);
			break;
		case EAST:
			for (int i = 0; i < inputs; i++)
				inputBlocks[i] = world.getBlockAt(x, y, z + (i * 2));
			xResult = end.getBlockX();
			zResult = z + 1;
			this.resultBlock = world.getBlockAt(xResult, y, zResult);
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the same six blocks per column that createCircuit replaced, with identical bounds
	 * and slot indexes, upper layer first.
	 */
	@Override
	public void destroy() {
		int x1 = begin.getBlockX();
		int x2 = end.getBlockX();
		int z1 = begin.getBlockZ();
		int z2 = end.getBlockZ();
		int y = end.getBlockY();
		Block block;
		World world = begin.getWorld();

		switch (front) {
		case NORTH:
			while (x1 <= x2) {
				// index into oldBlocks
				int x = x2 - x1;
				// upper 3 blocks
				block = world.getBlockAt(x1, y, z1);
				block.setType(oldBlocks[x][1][0]);
				block = world.getBlockAt(x1, y, z1 - 1);
				block.setType(oldBlocks[x][1][1]);
				block = world.getBlockAt(x1, y, z1 - 2);
				block.setType(oldBlocks[x][1][2]);
				// lower 3 blocks
				block = world.getBlockAt(x1, y - 1, z1);
				block.setType(oldBlocks[x][0][0]);
				block = world.getBlockAt(x1, y - 1, z1 - 1);
				block.setType(oldBlocks[x][0][1]);
				block = world.getBlockAt(x1, y - 1, (z1 - 2));
				block.setType(oldBlocks[x][0][2]);
				x1++;
			}
			break;
		case WEST:
			while (z2 <= z1) {
				int z = z1 - z2;
				block = world.getBlockAt(x1, y, z2);
				block.setType(oldBlocks[0][1][z]);
				block = world.getBlockAt(x1 - 1, y, z2);
				block.setType(oldBlocks[1][1][z]);
				block = world.getBlockAt((x1 - 2), y, z2);
				block.setType(oldBlocks[2][1][z]);
				block = world.getBlockAt(x1, y - 1, z2);
				block.setType(oldBlocks[0][0][z]);
				block = world.getBlockAt(x1 - 1, y - 1, z2);
				block.setType(oldBlocks[1][0][z]);
				block = world.getBlockAt(x1 - 2, y - 1, z2);
				block.setType(oldBlocks[2][0][z]);
				z2++;
			}
			break;
		case SOUTH:
			while (x2 <= x1) {
				int x = x1 - x2;
				block = world.getBlockAt(x2, y, z1);
				block.setType(oldBlocks[x][1][0]);
				block = world.getBlockAt(x2, y, z1 + 1);
				block.setType(oldBlocks[x][1][1]);
				block = world.getBlockAt(x2, y, z1 + 2);
				block.setType(oldBlocks[x][1][2]);
				block = world.getBlockAt(x2, y - 1, z1);
				block.setType(oldBlocks[x][0][0]);
				block = world.getBlockAt(x2, y - 1, z1 + 1);
				block.setType(oldBlocks[x][0][1]);
				block = world.getBlockAt(x2, y - 1, z1 + 2);
				block.setType(oldBlocks[x][0][2]);
				x2++;
			}
			break;
		case EAST:
			while (z1 <= z2) {
				int z = z2 - z1;
				block = world.getBlockAt(x1, y, z1);
				block.setType(oldBlocks[0][1][z]);
				block = world.getBlockAt(x1 + 1, y, z1);
				block.setType(oldBlocks[1][1][z]);
				block = world.getBlockAt(x1 + 2, y, z1);
				block.setType(oldBlocks[2][1][z]);
				block = world.getBlockAt(x1, y - 1, z1);
				block.setType(oldBlocks[0][0][z]);
				block = world.getBlockAt(x1 + 1, y - 1, z1);
				block.setType(oldBlocks[1][0][z]);
				block = world.getBlockAt(x1 + 2, y - 1, z1);
				block.setType(oldBlocks[2][0][z]);
				z1++;
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Returns the enum constant's name, e.g. NAND.
	 */
	@Override
	public String getFunctionName() {
		return function.name();
	}

	/**
	 * An unknown name makes valueOf throw IllegalArgumentException, leaving function unchanged.
	 */
	@Override
	public void setFunctionByName(String functionName) {
		this.function = LogicCircuitName.valueOf(functionName);
	}

}
