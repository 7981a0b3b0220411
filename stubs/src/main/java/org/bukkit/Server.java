// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Player[] getOnlinePlayers();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	World getWorld(String name);

	Logger getLogger();
}
