/*
 * Keeps parallel lists of redstone circuits, their result blocks and their sign blocks, and ties
 * them to server events and a repeating task. A sign whose first line reads [TravRS] creates a
 * logic circuit or flip-flop. Its size comes from the input count and its direction from where the
 * player stands. The circuit, its result block and its sign are appended at the same index in all
 * three lists, and breakSign relies on that when it removes by index. run recalculates every
 * circuit while players are online, and the other handlers cancel clicks, water flow and redstone
 * changes that touch circuits. saveCircuits writes saves.yml and readCircuits rebuilds the lists
 * from it.
 */
package de.lanvano.travoriaredstone;

import de.lanvano.travoriaredstone.circuits.FlipFlop;
import de.lanvano.travoriaredstone.circuits.LogicCircuit;
import de.lanvano.travoriaredstone.circuits.RSCircuit;
import de.lanvano.travoriaredstone.circuits.SignBlock;
import de.lanvano.travoriaredstone.circuits.enums.Direction;
import de.lanvano.travoriaredstone.circuits.enums.FlipFlopName;
import de.lanvano.travoriaredstone.circuits.enums.LogicCircuitName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class RedstoneCollection extends BukkitRunnable implements Listener {

	/**
	 * Index i in this list and in the next two belongs to the same circuit, so entries are added
	 * and removed in all three together.
	 */
	LinkedList<RSCircuit> circuits;
	LinkedList<Block> resultBlocks;
	LinkedList<SignBlock> signBlocks;
	// true once saves.yml is read whole or known to be missing; until then saving would overwrite it
	boolean savesRead;

	public RedstoneCollection() {
		circuits = new LinkedList<RSCircuit>();
		resultBlocks = new LinkedList<Block>();
		signBlocks = new LinkedList<SignBlock>();
	}

	public void run() {
		// When nobody is online the tick does nothing; otherwise each circuit recomputes its
		// output.
		Player online[] = Bukkit.getServer().getOnlinePlayers();
		if (online.length <= 0)
			return;
		int end = circuits.size();
		RSCircuit c;
		// calculate result and give it power
		for (int i = 0; i < end; ++i) {
			c = circuits.get(i);
			c.calculateResult();
		}
	}

	/**
	 * The broken block's index in signBlocks is also used to remove from circuits and
	 * resultBlocks. A player without travRS.user gets a message and the break is cancelled. Blocks
	 * that are not circuit signs pass untouched.
	 */
	@EventHandler
	public void breakSign(BlockBreakEvent event) {
		// if it is the sign of a circuit, destroy it
		for (int i = 0; i < signBlocks.size(); ++i)
			if (signBlocks.get(i).equals(event.getBlock()))
				if (event.getPlayer().hasPermission("travRS.user")) {
					circuits.remove(i).destroy();
					// Once the last circuit is gone the id counter restarts at zero, which is the
					// first id that readCircuits scans.
					if (circuits.size() == 0)
						RSCircuit.setId(0);
					resultBlocks.remove(i);
					signBlocks.remove(i);
					break;
				} else {
					event.getPlayer().sendMessage("You are not allowed to do this.");
					event.setCancelled(true);
					return;
				}
	}

	@EventHandler (priority = EventPriority.HIGH)
	public void denyAnyInteraction(PlayerInteractEvent event) {
		// Any left or right click on a block inside a circuit is cancelled at high priority, so
		// players can't change its parts by hand.
		if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			for (RSCircuit c : circuits) {
				if (c.hasLocation(event.getClickedBlock().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}

	@EventHandler
	public void protectRSFromWater(BlockFromToEvent event) {
		// Liquid spreading into any block of a circuit is cancelled.
		for (RSCircuit c : circuits) {
			if (c.hasLocation(event.getToBlock().getLocation())) {
				event.setCancelled(true);
				break;
			}
		}
	}

	@EventHandler
	public void keepResultState(BlockRedstoneEvent event) {
		// For a result block the new current is forced back to the old one, so outside redstone
		// can't change its power level.
		if (!resultBlocks.contains(event.getBlock()))
			return;

		event.setNewCurrent(event.getOldCurrent());
	}

	@EventHandler
	public void signSet(SignChangeEvent event) {
		
		String lines[] = event.getLines();
		for (int i = 0; i < lines.length; ++i) {
			// The sign is only handled when its first line is [TravRS], ignoring case.
			if (!lines[0].equalsIgnoreCase("[TravRS]"))
				return;
		}

		// The second line must name a known logic circuit or flip-flop.
		if (!LogicCircuitName.contains(lines[1]) && !FlipFlopName.contains(lines[1])) {
			event.getPlayer().sendMessage("Don't know the given circuit/flipflop!");
			return;
		}

		// The third line is the input count. A blank line means 2, and numbers below 2 or text are
		// refused with a message.
		int inputs = 2;
		if (!lines[2].equals(""))
			try {
				inputs = Integer.parseInt(lines[2]);
				if (inputs < 2)
					throw new NumberFormatException();
			} catch (NumberFormatException e) {
				event.getPlayer().sendMessage("Input amount invalid!");
				return;
			}

		if (!event.getPlayer().hasPermission("travRS.user")) {
			event.getPlayer().sendMessage("You are not allowed to do this.");
			return;
		}
		// The first line turns red once the name, inputs and permission pass, even though the
		// collision checks below can still refuse the circuit.
		event.setLine(0, ChatColor.RED + lines[0]);

		Direction front = getFront(event.getPlayer().getLocation(), event.getBlock().getLocation());

		Location l = event.getBlock().getLocation();
		Location begin = null, end = null;
		// The box runs from two blocks below the sign to one below, three blocks across, and is
		// lengthened by two blocks for each input above two. Example: a sign at (0,64,0) facing
		// NORTH with 3 inputs gives begin (-1,62,1) and end (3,63,-1).
		switch (front) {
		case NORTH:
			begin = l.clone().add(-1, -2, 1);
			end = l.clone().add(1+(inputs-2)*2, -1, -1);
			break;

		case SOUTH:
			begin = l.clone().add(1, -2, -1);
			end = l.clone().add(-1-(inputs-2)*2, -1, 1);
			break;

		case EAST:
			begin = l.clone().add(-1, -2, -1);
			end = l.clone().add(1, -1, 1+(inputs-2)*2);
			break;

		case WEST:
			begin = l.clone().add(1, -2, 1);
			end = l.clone().add(-1, -1, -1-(inputs-2)*2);
			break;
		default: break;
		}

		// test collision with other circuits
		for (RSCircuit circu : circuits)
			if (circu.collidesWith(getAllCorners(begin, end))) {
				event.getPlayer().sendMessage("Your circuit would collide with another one!");
				return;
			}

		RSCircuit cir;
		if (LogicCircuitName.contains(lines[1])) {
			LogicCircuitName func = LogicCircuitName.valueOf(lines[1].toUpperCase());
			// Create object
			cir = new LogicCircuit(func, inputs, begin, end, front);
		} else {
			FlipFlopName func = FlipFlopName.valueOf(lines[1].toUpperCase());
			// Create object
			cir = new FlipFlop(func, begin, end, front);
		}

		// test collision with sign blocks
		for (SignBlock sign : signBlocks) {
			if (cir.hasLocation(sign.getSign().getLocation())) {
				event.getPlayer().sendMessage("Your circuit collides with a sign block!");
				return;
			}
		}

		// Add to Collection
		cir.createCircuit();
		circuits.add(cir);
		resultBlocks.add(cir.getResultBlock());
		signBlocks.add(new SignBlock(event.getBlock(), cir));
	}

	private Location[] getAllCorners(Location begin, Location end) {
		// The box height is fixed at one block above begin, which matches the two layers set up in
		// signSet. Example: begin (-1,62,1) and end (3,63,-1) give xDiff 4 and zDiff -2, with
		// corners such as (3,62,-1) and (-1,63,-1).
		int xDiff = end.getBlockX() - begin.getBlockX();
		int yDiff = 1;
		int zDiff = end.getBlockZ() - begin.getBlockZ();

		Location array[] = new Location[8];

		array[0] = begin.clone();
		array[1] = begin.clone().add(xDiff, 0, 0);
		array[2] = begin.clone().add(0, 0, zDiff);
		array[3] = begin.clone().add(0, yDiff, 0);
		array[4] = begin.clone().add(xDiff, yDiff, 0);
		array[5] = begin.clone().add(0, yDiff, zDiff);
		array[6] = begin.clone().add(xDiff, 0, zDiff);
		array[7] = end.clone();

		return array;
	}

	/**
	 * Picks the horizontal axis on which the sign centre is farthest from the player, using the
	 * sign of that offset, and ties between the axes go to NORTH or SOUTH. Example: a player at
	 * (0,64,5) and a sign at (0,64,0) give zDiff -4.5 and xDiff 0.5, so NORTH. It returns null
	 * only when both offsets are zero.
	 */
	private Direction getFront(Location player, Location sign) {
		// Block is centered + 0.5
		double xDiff = (sign.getX()+0.5) - player.getX();
		double zDiff = (sign.getZ()+0.5) - player.getZ();

		if (zDiff < 0 && Math.abs(zDiff) >= Math.abs(xDiff))
			return Direction.NORTH;

		if (xDiff < 0 && Math.abs(xDiff) > Math.abs(zDiff))
			return Direction.WEST;

		if (zDiff > 0 && Math.abs(zDiff) >= Math.abs(xDiff))
			return Direction.SOUTH;

		if (xDiff > 0 && Math.abs(xDiff) > Math.abs(zDiff))
			return Direction.EAST;

		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// File I/O
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void saveCircuits() {
		// Each circuit becomes a section "ID <id>" holding both corners, world, front, kind,
		// function, saved original blocks, inputs and current state. nextID stores the id counter
		// so readCircuits knows how many ids to scan. The whole file is replaced, and an
		// IOException is only printed.
		if (!savesRead) {
			Bukkit.getLogger().warning("saves.yml could not be read, so it is not overwritten.");
			return;
		}
		YamlConfiguration data = new YamlConfiguration();
		ConfigurationSection section;
		for (RSCircuit circuit : circuits) {
			section = data.createSection("ID " + circuit.getMyID());
			section.set("x1", circuit.getBegin().getBlockX());
			section.set("y1", circuit.getBegin().getBlockY());
			section.set("z1", circuit.getBegin().getBlockZ());
			section.set("x2", circuit.getEnd().getBlockX());
			section.set("y2", circuit.getEnd().getBlockY());
			section.set("z2", circuit.getEnd().getBlockZ());
			section.set("world", circuit.getBegin().getWorld().getName());
			section.set("front", circuit.getFront().name());
			section.set("isCircuit", circuit.isCircuit());
			section.set("function", circuit.getFunctionName());
			section.set("oldBlocks", oldBlocksAsStringList(circuit.getOldBlocks()));
			section.set("inputs", circuit.getInputs());
			section.set("currState", circuit.getCurrentState());
		}
		data.set("nextID", RSCircuit.getId());

		try {
			data.save("plugins/LanvanoRedstone/saves.yml");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readCircuits() {
		YamlConfiguration data = new YamlConfiguration();
		try {
			// A missing file counts as an empty save. A file that can't be read or parsed makes
			// the method return before savesRead is set, so saveCircuits won't overwrite it.
			data.load("plugins/LanvanoRedstone/saves.yml");
		} catch (FileNotFoundException e) {
			// also thrown for a file that is there but can't be opened
			if (new File("plugins/LanvanoRedstone/saves.yml").exists()) {
				e.printStackTrace();
				return;
			}
			Bukkit.getLogger().info("No save file.");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
			return;
		}

		ConfigurationSection section;
		int x1, y1, z1, xS = 0, x2, y2, z2, yS = 0, zS = 0;
		World w;
		boolean isCircuit;
		int inputs;
		Location begin, end;
		Direction front;
		boolean currState;

		// Defaults to 0, so a missing file loads no circuits and only sets savesRead.
		int nextID = data.getInt("nextID", 0);
		for (int i = 0; i < nextID; ++i) {
			section = data.getConfigurationSection("ID " + i);

			if (section == null)
				// ids without a saved circuit are skipped
				continue;
			
			x1 = section.getInt("x1");
			y1 = section.getInt("y1");
			z1 = section.getInt("z1");
			x2 = section.getInt("x2");
			y2 = section.getInt("y2");
			z2 = section.getInt("z2");
			w = Bukkit.getServer().getWorld(section.getString("world"));
			isCircuit = section.getBoolean("isCircuit");
			inputs = section.getInt("inputs");
			front = Direction.valueOf(section.getString("front"));
			currState = section.getBoolean("currState");

			Material old[][][] = readOldBlocksOfStringList(section.getStringList("oldBlocks"));

			begin = new Location(w, x1, y1, z1);
			end = new Location(w, x2, y2, z2);

			// The sign position is rebuilt from the saved begin corner and front: one block inward
			// on both horizontal axes and one block above end. Example: NORTH with begin (-1,62,1)
			// and end y 63 gives (0,64,0).
			switch (front) {
			case NORTH:
				xS = x1+1;
				yS = y2+1;
				zS = z1-1;
				break;
			case SOUTH:
				xS = x1-1;
				yS = y2+1;
				zS = z1+1;
				break;
			case EAST:
				xS = x1+1;
				yS = y2+1;
				zS = z1+1;
				break;
			case WEST:
				xS = x1-1;
				yS = y2+1;
				zS = z1-1;
				break;
			default: break;
			}
			Block signBlock = w.getBlockAt(xS, yS, zS);

			if (isCircuit) {
				LogicCircuitName logicFunc = LogicCircuitName.valueOf(section.getString("function"));
				// Create object
				LogicCircuit cir = new LogicCircuit(logicFunc, inputs, begin, end, front, old, i);
				// Add to Collection
				circuits.add(cir);
				resultBlocks.add(cir.getResultBlock());
				signBlocks.add(new SignBlock(signBlock, cir));
			} else {
				FlipFlopName flipFunc = FlipFlopName.valueOf(section.getString("function"));
				// Create object
				FlipFlop ff = new FlipFlop(flipFunc, begin, end, front, old, currState, i);
				// Add to Collection
				circuits.add(ff);
				resultBlocks.add(ff.getResultBlock());
				signBlocks.add(new SignBlock(signBlock, ff));
			}

			RSCircuit.setId(nextID);
		}
		savesRead = true;
	}

	List<String> oldBlocksAsStringList(Material old[][][]) {

		LinkedList<String> oldBlockList = new LinkedList<String>();
		// The first entry holds the three dimensions as "x,y,z", and one string follows for each
		// x-slice. The array must be non-empty in its first two levels, because old[0][0] is read.
		oldBlockList.add(old.length + "," + old[0].length + "," + old[0][0].length);

		for (int i = 0; i < old.length; ++i) {
			oldBlockList.add(oneXRowAsString(old[i]));
		}

		return oldBlockList;
	}

	/**
	 * Every y row starts with "/" and every material is followed by ",", so a 2x2 slice becomes
	 * "/A,B,/C,D," with Material names in place of A to D.
	 */
	String oneXRowAsString(Material[][] old) {
		String theString = "";
		for (int i = 0; i < old.length; ++i) {
			theString += "/";
			for (int n = 0; n < old[i].length; ++n) {
				theString += old[i][n] + ",";
			}
		}
		return theString;
	}

	Material[][][] readOldBlocksOfStringList(List<String> list) {
		// Returns null if a dimension isn't a number. Each later entry fills the x-slice at its
		// list position minus one.
		String size = list.get(0);
		StringTokenizer tokeniz = new StringTokenizer(size, ",");

		int x = -1, y = -1, z = -1;
		try {
			x = Integer.parseInt(tokeniz.nextToken());
			y = Integer.parseInt(tokeniz.nextToken());
			z = Integer.parseInt(tokeniz.nextToken());
		} catch (NumberFormatException e) {
			return null;
		}
		Material old[][][] = new Material[x][y][z];
		for (int i = 0; i < list.size() - 1; ++i) {
			old[i] = StringToOneXRow(list.get(i+1), y, z);
		}
		return old;
	}

	/**
	 * Starts at index 1 to skip the leading "/". Each later "/" moves to the next y row, and each
	 * "," stores the collected name in the current cell through Material.getMaterial, which gives
	 * null for an unknown name.
	 */
	Material[][] StringToOneXRow(String string, int y, int z) {
		String temp = "";

		Material old[][] = new Material[y][z];
		int n = 0, m = 0;
		for (int i = 1; i < string.length(); ++i) {
			char c = string.charAt(i);
			if (c == '/') {
				m++;
				n = 0;
			} else if (c == ',') {
				old[m][n] = Material.getMaterial(temp);
				temp = "";
				n++;
			} else {
				temp += c;
			}
		}
		return old;
	}

}
