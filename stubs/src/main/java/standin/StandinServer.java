// Stand-in for a Minecraft server running Bukkit 1.7 (stubs/), not a real one: it loads the plug-in jar
// named on its command line, holds one flat world and one player, and takes the player's actions as
// console lines from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, BukkitScheduler {
	final PrintStream out;
	final File jar;
	final World world = new FlatWorld();
	final Player player = new ConsolePlayer();
	final List<Handler> handlers = new ArrayList<Handler>();
	final List<Task> tasks = new ArrayList<Task>();
	Location location = new Location(world, 0.5, 64, 0.5);
	boolean op;
	long ticks;
	URLClassLoader loader;
	Map<String, Object> description;
	JavaPlugin plugin;

	StandinServer(File jar) throws Exception {
		this.jar = jar;
		this.out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
	}

	public static void main(String[] args) throws Exception {
		StandinServer server = new StandinServer(new File(args[0]));
		Bukkit.setServer(server);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				// as a server logs what a plug-in throws, and goes on
				e.printStackTrace();
			}
		}
		server.disable();
	}

	// Loads the jar from plugin.yml, as a server does, and enables the plug-in
	void enable() throws Exception {
		loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
	}

	/**
	 * Bukkit cancels a plug-in's scheduled tasks when disabling it; this keeps them, so after a
	 * reload the old plug-in's timers still run each tick unless it cancelled them itself.
	 */
	void disable() throws Exception {
		plugin.onDisable();
		handlers.clear();
		loader.close();
	}

	void console(String line) throws Exception {
		String[] a = line.split(" +");
		switch (a[0]) {
		case "":
			break;
		case "tp":
			location = new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
			break;
		case "sign":
			Block block = blockAt(a);
			block.setType(Material.SIGN_POST);
			String[] lines = { "", "", "", "" };
			String[] text = a.length > 4 ? line.split(" +", 5)[4].split("\\|") : new String[0];
			System.arraycopy(text, 0, lines, 0, Math.min(4, text.length));
			out.println(String.join("|", call(new SignChangeEvent(block, player, lines)).getLines()));
			break;
		case "break":
			outcome(new BlockBreakEvent(blockAt(a), player), blockAt(a), Material.AIR, "broken");
			break;
		case "click":
			outcome(new PlayerInteractEvent(Action.RIGHT_CLICK_BLOCK, blockAt(a)), null, null, "done");
			break;
		case "flow":
			outcome(new BlockFromToEvent(blockAt(a)), blockAt(a), Material.WATER, "flowed");
			break;
		case "power":
			block = blockAt(a);
			block.setData((byte) call(new BlockRedstoneEvent(block, block.getBlockPower(), Integer.parseInt(a[4]))).getNewCurrent());
			break;
		case "tick":
			for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--)
				tick();
			break;
		case "look":
			block = blockAt(a);
			out.println(block.getType() + " " + block.getBlockPower());
			break;
		case "op":
		case "deop":
			op = a[0].equals("op");
			break;
		case "reload":
			disable();
			enable();
			break;
		default:
			command(a);
		}
	}

	Block blockAt(String[] a) {
		return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
	}

	// Unless the event is cancelled, the block becomes the given type
	void outcome(Event event, Block block, Material type, String done) throws Exception {
		if (((Cancellable) call(event)).isCancelled()) {
			out.println("cancelled");
			return;
		}
		if (block != null)
			block.setType(type);
		out.println(done);
	}

	// A command of plugin.yml goes to the plug-in, label and args as typed
	@SuppressWarnings("unchecked")
	void command(String[] a) {
		String label = a[0].substring(1);
		if (a[0].startsWith("/"))
			for (String name : ((Map<String, Object>) description.get("commands")).keySet())
				if (name.equalsIgnoreCase(label)) {
					// The result of onCommand is ignored: unlike Bukkit, a false return sends no
					// usage text from plugin.yml.
					plugin.onCommand(player, new Command(name), label, Arrays.copyOfRange(a, 1, a.length));
					return;
				}
		out.println("Unknown command.");
	}

	// Each handler whose parameter takes the event, NORMAL before HIGH
	<E extends Event> E call(E event) throws Exception {
		for (Handler h : handlers)
			if (h.method.getParameterTypes()[0].isInstance(event))
				h.method.invoke(h.listener, event);
		return event;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler handler = m.getAnnotation(EventHandler.class);
			if (handler != null)
				handlers.add(new Handler(listener, m, handler.priority()));
		}
		handlers.sort(Comparator.comparing(h -> h.priority));
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, ticks + delay, period);
		tasks.add(task);
		return task;
	}

	void tick() {
		ticks++;
		for (Task task : new ArrayList<Task>(tasks))
			if (task.next <= ticks) {
				task.next = ticks + task.period;
				task.runnable.run();
			}
	}

	public Player[] getOnlinePlayers() {
		return new Player[] { player };
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	static class Handler {
		final Listener listener;
		final Method method;
		final EventPriority priority;

		Handler(Listener listener, Method method, EventPriority priority) {
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}

	class Task implements BukkitTask {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		public void cancel() {
			tasks.remove(this);
		}
	}

	class ConsolePlayer implements Player {
		public void sendMessage(String message) {
			out.println(message);
		}

		// An op has every permission, a non-op none
		public boolean hasPermission(String name) {
			return op;
		}

		public Location getLocation() {
			return location.clone();
		}
	}

	// Flat: STONE below y 64, AIR from y 64 up; one block object for each place, so equal blocks are the same
	class FlatWorld implements World {
		final Map<String, Block> blocks = new HashMap<String, Block>();

		public Block getBlockAt(int x, int y, int z) {
			String key = x + " " + y + " " + z;
			if (!blocks.containsKey(key))
				blocks.put(key, new FlatBlock(x, y, z));
			return blocks.get(key);
		}

		public String getName() {
			return "world";
		}
	}

	class FlatBlock implements Block {
		final int x, y, z;
		Material type;
		int current;

		FlatBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			type = y < 64 ? Material.STONE : Material.AIR;
		}

		public Material getType() {
			return type;
		}

		// A new type starts without current, as in Bukkit
		public void setType(Material type) {
			this.type = type;
			current = 0;
		}

		public Location getLocation() {
			return new Location(world, x, y, z);
		}

		/**
		 * Only the value last given to setData, unlike Bukkit, where this is the redstone power
		 * the block receives from its neighbours.
		 */
		public int getBlockPower() {
			return current;
		}

		public void setData(byte data) {
			current = data;
		}

		public Chunk getChunk() {
			// Every chunk counts as loaded, unlike Bukkit, where chunks away from players can be
			// unloaded.
			return () -> true;
		}
	}
}
