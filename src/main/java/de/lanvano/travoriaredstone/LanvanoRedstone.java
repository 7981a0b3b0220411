/*
 * Bukkit plugin entry point that starts the redstone-circuit system and answers the travRS help
 * command. On enable it registers the RedstoneCollection as an event listener, makes sure the
 * calculation period is in the config, loads the stored circuits and then schedules the collection
 * as a repeating task. On disable it stops that task and saves the circuits, unless the save file
 * could not be read. The command handler only sends text; it never changes any circuit.
 */
package de.lanvano.travoriaredstone;

import de.lanvano.travoriaredstone.circuits.enums.FlipFlopName;
import de.lanvano.travoriaredstone.circuits.enums.LogicCircuitName;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class LanvanoRedstone extends JavaPlugin implements CommandExecutor {
	
	/**
	 * One instance is used in three roles: it is registered for events, it loads and saves the
	 * circuits, and it is scheduled as the repeating calculation task.
	 */
	RedstoneCollection coll = new RedstoneCollection();
	BukkitTask task;
	/**
	 * This is the number of server ticks between calculation runs, read from the config key
	 * calculationPeriod.
	 */
	int period;
	
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(coll, this);
		saveDefaultConfig();
		// The default of 2 applies when the key is missing. Writing the value back and saving puts
		// the key into the file so it can be edited later.
		period = getConfig().getInt("calculationPeriod", 2);
		getConfig().set("calculationPeriod", period);
		saveConfig();
		// Circuits are loaded before the timer is scheduled, so the first run already sees them.
		coll.readCircuits();
		// There is no start delay, and the task repeats every period ticks. For example, period 2
		// gives ten runs per second at 20 ticks per second.
		task = coll.runTaskTimer(this, 0, period);
	}
	
	@Override
	public void onDisable() {
		// The task stays null if onEnable never reached the scheduling step.
		if(task != null) {
			task.cancel();
		}
		// The timer is stopped first, so no calculation run is scheduled after the circuits have
		// been saved.
		coll.saveCircuits();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("travRS")) {
			if(args.length == 0) {
				sendPluginInfo(sender);
			} else if(args[0].equalsIgnoreCase("list")) {
				sendList(sender);
			} else if(args.length == 2 && args[0].equalsIgnoreCase("info")) {
				String circuit = args[1];
				if(!isACircuit(circuit)) {
					sender.sendMessage("Unknown circuit!");
				} else {
					sendInfo(sender, circuit);
				}
			} else if(args[0].equalsIgnoreCase("howTo")) {
				sendHowTo(sender);
			} else
				sendPluginInfo(sender);
		}
		// The method always returns true, so Bukkit never prints the command's usage text, even
		// for unknown subcommands.
		return true;
	}
	
	private void sendHowTo(CommandSender sender) {
		sender.sendMessage(ChatColor.GOLD + "How to:");
		sender.sendMessage("Place a  sign and write:");
		sender.sendMessage("Line 1: '[TravRS]'");
		sender.sendMessage("Line 2: [circuit]");
		sender.sendMessage("Line 3: [#inputs] (FF are fixed to 2 inputs)");
		sender.sendMessage("Line 4: (free to use)");
	}

	private void sendInfo(CommandSender sender, String circuit) {
		// isACircuit matched the name without regard to case, but valueOf needs the exact constant
		// name, so the input is upper-cased first.
		circuit = circuit.toUpperCase();
		if(LogicCircuitName.contains(circuit)) {
			switch(LogicCircuitName.valueOf(circuit)) {
				case XOR:
					sender.sendMessage(ChatColor.GOLD + "XOR:");
					sender.sendMessage("Exclusive or. If there are a odd amount of 'on'-inputs then the output is 'on'.");
				break;
				case XNOR:
					sender.sendMessage(ChatColor.GOLD + "XNOR: The negation of XOR.");
				break;
				case AND:
					sender.sendMessage(ChatColor.GOLD + "AND:");
					sender.sendMessage("Iff all inputs are 'on' then the output is 'on'.");
				break;
				case NAND:
					sender.sendMessage(ChatColor.GOLD + "NAND:");
					sender.sendMessage("The negation of AND.");
				break;
				case IMPLICATION_L:
					sender.sendMessage(ChatColor.GOLD + "IMPLICATION_L:");
					sender.sendMessage("Binary implication: If the first input is 'off' or the second input is 'on' then the output is 'on'.");
					sender.sendMessage("For more than two inputs: ((A => B) => C)");
				break;
				case IMPLICATION_R:
					sender.sendMessage(ChatColor.GOLD + "IMPLICATION_R:");
					sender.sendMessage("Binary implication: If the first input is 'off' or the second input is 'on' then the output is 'on'.");
					sender.sendMessage("For more than two inputs: (A => (B => C))");
				break;
				case ALL_EQUAL:
					sender.sendMessage(ChatColor.GOLD + "ALL_EQUAL: Iff all inputs are equal (all 'on' or all 'off' the output is 'on'");
				break;
				// Constants that have no description send no message at all.
				default:
				break;
			}
		} else if(FlipFlopName.contains(circuit)) {
			switch(FlipFlopName.valueOf(circuit)) {
				case JK_FF:
					sender.sendMessage(ChatColor.GOLD + "JK_FF:");
					sender.sendMessage("A non-clocked J-K-FlipFlop. First input = J, second input = K");
					sender.sendMessage("[J=0 | K=0 | Save]");
					sender.sendMessage("[J=0 | K=1 | Reset (Output = 'off')]");
					sender.sendMessage("[J=1 | K=0 | Set (Output = 'on')]");
					sender.sendMessage("[J=1 | K=1 | Toggle (Output = Negation of old Output)]");
				break;
				case T_FF:
					sender.sendMessage("T_FF:");
					sender.sendMessage("A clocked T-FlipFlop with reset wire. First input = Toggle, second input = reset.");
					sender.sendMessage("Toggles only on a 'off'-'on' change.");
				break;
				default:
				break;
			}
		}
	}

	/**
	 * Both enums are checked without regard to case. For example, "jk_ff" matches JK_FF and
	 * returns true.
	 */
	private boolean isACircuit(String circuit) {
		for(LogicCircuitName c : LogicCircuitName.values()) {
			if(circuit.equalsIgnoreCase(c.name()))
				return true;
		}
		for(FlipFlopName f : FlipFlopName.values()) {
			if(circuit.equalsIgnoreCase(f.name()))
				return true;
		}
		return false;
	}

	private void sendList(CommandSender sender) {
		String list = "";
		for(LogicCircuitName c : LogicCircuitName.values()) {
			list += c.name() + ", ";
		}
		for(FlipFlopName f : FlipFlopName.values()) {
			list += f.name() + ", ";
		}
		// This strips the trailing ", ". For example, "AND, JK_FF, " becomes "AND, JK_FF". It
		// relies on at least one constant existing in the two enums.
		list = list.substring(0, list.length()-2);
		sender.sendMessage(list);
	}

	private void sendPluginInfo(CommandSender sender) {
		sender.sendMessage(ChatColor.GOLD + "-------- LanvanoRedstone --------");
		sender.sendMessage(ChatColor.YELLOW + "Version: 0.1");
		sender.sendMessage(ChatColor.YELLOW + "Author: ExampleAuthor");
		sender.sendMessage(ChatColor.GOLD + "/travRS howTo - How to create a circuit with this plugin.");
		sender.sendMessage(ChatColor.GOLD + "/travRS list - List all available circuits.");
		sender.sendMessage(ChatColor.GOLD + "/travRS info [circuit] - Get specific info about the circuit.");
	}
}
