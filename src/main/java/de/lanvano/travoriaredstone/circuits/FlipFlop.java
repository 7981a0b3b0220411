/*
 * A two-input flip-flop circuit that is built as a 3x2x3 block structure in the world.
 * createCircuit records the original materials, lays a bedrock base and places two redstone-wire
 * inputs on one side and a wire output on the other, oriented by front. Each calculation run reads
 * the input power, updates currentState through RSResults and sets the output wire's power.
 * destroy puts the recorded materials back, using the same orientation mapping.
 */
package de.lanvano.travoriaredstone.circuits;

import de.lanvano.travoriaredstone.circuits.enums.Direction;
import de.lanvano.travoriaredstone.circuits.enums.FlipFlopName;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class FlipFlop extends RSCircuit {
	
	/**
	 * This is the first input's reading from the previous calculation, passed to RSResults so it
	 * can compare against it. It starts true, so the very first run is compared against an 'on'
	 * previous input.
	 */
	boolean oldInput = true;
	FlipFlopName function;
	
	/**
	 * This constructor changes no blocks. The world is altered only when createCircuit runs. myID
	 * takes the current value of id, which is then incremented.
	 */
	public FlipFlop(FlipFlopName func, Location begin, Location end, Direction front) {
		this.function = func;
		this.begin = begin;
		this.end = end;
		this.front = front;
		this.oldBlocks = new Material[3][2][3];
		this.inputBlocks = new Block[2];
		this.myID = id++;
		this.isCircuit = false;
	}
		
	/**
	 * This constructor rebuilds a stored circuit with its saved state and ID, and it does not
	 * advance id.
	 */
	public FlipFlop(FlipFlopName func, Location begin, Location end, Direction front, Material[][][] oldBlocks, boolean currState, int myID) {
		this.function = func;
		this.begin = begin;
		this.end = end;
		this.currentState = currState;
		this.front = front;
		this.myID = myID;
		this.oldBlocks = new Material[3][2][3];
		this.inputBlocks = new Block[2];
		// Building the structure here also fills inputBlocks and resultBlock. It records the
		// current materials into the temporary array, and those are the circuit's own bedrock and
		// wire.
		createCircuit();
		// The saved materials replace what was just recorded, so destroy restores the blocks from
		// before the circuit was first built.
		this.oldBlocks = oldBlocks;
		this.isCircuit = false;
	}
	
	@Override
	public void calculateResult() {
		// RSResults receives the current on/off state of both inputs (power above 0), the previous
		// first input and the previous state.
		currentState = RSResults.getResult(inputBlocks[0].getBlockPower() > 0, inputBlocks[1].getBlockPower() > 0, oldInput, currentState, function);
		// This is stored only after the result is computed, so the next run compares against this
		// run's reading.
		oldInput = inputBlocks[0].getBlockPower() > 0;
		
		if(currentState) {
			// The data value is the wire's power level: 15 is full power and 0 is off.
			resultBlock.setData((byte) 0xF);
		} else {
			resultBlock.setData((byte) 0x0);
		}
	}
	
	/**
	 * Depending on the 'front' Direction this method will create the input-output combo. 
	 */
	@Override
	public void createCircuit() {
		// begin is the corner of the structure. Index [x][layer][z] in oldBlocks is an offset from
		// it, and front decides which world direction each offset axis points.
		int x1 = begin.getBlockX(), y1 = begin.getBlockY(), z1 = begin.getBlockZ();
		World w = begin.getWorld();
		Block b;
		
		switch(front) {
			// With x going east and z going north, the upper layer has a bedrock row at z 1, input
			// wires at x 0 and x 2 in row z 0, and the output wire at x 1 in row z 2. The lower
			// layer is all bedrock.
			case NORTH:	
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1+x , y1, z1-z);
						oldBlocks[x][0][z] = b.getType();
						b.setType(Material.BEDROCK);
						
						b = w.getBlockAt(x1+x , y1+1, z1-z);
						oldBlocks[x][1][z] = b.getType();
						if(z == 1) {
							b.setType(Material.BEDROCK);
						} else if(x%2 == 0 && z == 0) {
							b.setType(Material.REDSTONE_WIRE);
							// x is the outer loop, so the wire at x 0 is always input 0 and the
							// wire at x 2 is input 1.
							if(inputBlocks[0] == null)
								inputBlocks[0] = b;
							else
								inputBlocks[1] = b;
						} else if(z == 2 && x == 1) {
							b.setType(Material.REDSTONE_WIRE);
						} else {
							b.setType(Material.AIR);
						}
					}
				}
				// This is the z 2, x 1 output wire placed in the loop above.
				resultBlock = w.getBlockAt(x1+1 , y1+1, z1-2);
			break;
			// The pattern is rotated. The divider is column x 1, the inputs are at z 0 and z 2 in
			// column x 0, and the output is at x 2, z 1, with x counted westward.
			case WEST:
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1-x , y1, z1-z);
						oldBlocks[x][0][z] = b.getType();
						b.setType(Material.BEDROCK);
						
						b = w.getBlockAt(x1-x , y1+1, z1-z);
						oldBlocks[x][1][z] = b.getType();
						if(x == 1) {
							b.setType(Material.BEDROCK);
						} else if(z%2 == 0 && x == 0) {
							b.setType(Material.REDSTONE_WIRE);
							if(inputBlocks[0] == null)
								inputBlocks[0] = b;
							else
								inputBlocks[1] = b;
						} else if(x == 2 && z == 1) {
							b.setType(Material.REDSTONE_WIRE);
						} else {
							b.setType(Material.AIR);
						}
					}
				}
				resultBlock = w.getBlockAt(x1-2 , y1+1, z1-1);
			break;
			// This mirrors NORTH, with x counted westward and z counted southward.
			case SOUTH:
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1-x , y1, z1+z);
						oldBlocks[x][0][z] = b.getType();
						b.setType(Material.BEDROCK);
							
						b = w.getBlockAt(x1-x , y1+1, z1+z);
						oldBlocks[x][1][z] = b.getType();
						if(z == 1) {
							b.setType(Material.BEDROCK);
						} else if(x%2 == 0 && z == 0) {
							b.setType(Material.REDSTONE_WIRE);
							if(inputBlocks[0] == null)
								inputBlocks[0] = b;
							else
								inputBlocks[1] = b;
						} else if(z == 2 && x == 1) {
							b.setType(Material.REDSTONE_WIRE);
						} else {
							b.setType(Material.AIR);
						}
					}
				}
				resultBlock = w.getBlockAt(x1-1 , y1+1, z1+2);
			break;
			// This matches WEST, with x counted eastward and z counted southward.
			case EAST:
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1+x , y1, z1+z);
						oldBlocks[x][0][z] = b.getType();
						b.setType(Material.BEDROCK);
						
						b = w.getBlockAt(x1+x , y1+1, z1+z);
						oldBlocks[x][1][z] = b.getType();	
						if(x == 1) {
							b.setType(Material.BEDROCK);
						} else if(z%2 == 0 && x == 0) {
							b.setType(Material.REDSTONE_WIRE);
							if(inputBlocks[0] == null)
								inputBlocks[0] = b;
							else
								inputBlocks[1] = b;
						} else if(x == 2 && z == 1) {
							b.setType(Material.REDSTONE_WIRE);
						} else {
							b.setType(Material.AIR);
						}
					}
				}
				resultBlock = w.getBlockAt(x1+2 , y1+1, z1+1);	
			break;
			default:
			break;
		}
	}

	/**
	 * Depending on the 'front' Direction this method deletes the input-output combo and restores old materials. 
	 */
	@Override
	public void destroy() {
		// begin and front must match the ones used in createCircuit, or the stored materials would
		// be written to the wrong blocks.
		int x1 = begin.getBlockX(), y1 = begin.getBlockY(), z1 = begin.getBlockZ();
		World w = begin.getWorld();
		Block b;
		
		switch(front) {
			case NORTH:
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1+x , y1, z1-z);
						b.setType(oldBlocks[x][0][z]);
						
						b = w.getBlockAt(x1+x , y1+1, z1-z);
						b.setType(oldBlocks[x][1][z]);
					}
				}
			break;
			case WEST:	
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1-x , y1, z1-z);
						b.setType(oldBlocks[x][0][z]);
						
						b = w.getBlockAt(x1-x , y1+1, z1-z);
						b.setType(oldBlocks[x][1][z]);
					}
				}
			break;
			case SOUTH:
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1-x , y1, z1+z);
						b.setType(oldBlocks[x][0][z]);
						
						b = w.getBlockAt(x1-x , y1+1, z1+z);
						b.setType(oldBlocks[x][1][z]);
					}
				}
			break;
			case EAST:	
				for(int x = 0; x < 3; x++) {
					for(int z = 0; z < 3; z++) {
						b = w.getBlockAt(x1+x , y1, z1+z);
						b.setType(oldBlocks[x][0][z]);
						
						b = w.getBlockAt(x1+x , y1+1, z1+z);
						b.setType(oldBlocks[x][1][z]);
					}
				}
			break;
			default:
			break;
		}
	}

	@Override
	public String getFunctionName() {
		return function.name();
	}
	@Override
	public void setFunctionByName(String funcName) {
		// Enum valueOf throws IllegalArgumentException when the name is not an exact FlipFlopName
		// constant.
		function = FlipFlopName.valueOf(funcName);
	}
}
