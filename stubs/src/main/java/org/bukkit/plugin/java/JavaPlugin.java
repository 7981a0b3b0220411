// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private File configFile;
	private FileConfiguration config;

	// Called by the server that loads the plug-in, before onEnable
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	// Copies the jar's config.yml into the data folder unless it is there
	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not set as defaults here, so keys missing from the
	 * file read as absent.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			try {
				config.load(configFile.getPath());
			} catch (FileNotFoundException e) {
				// stays empty
			} catch (IOException | InvalidConfigurationException e) {
				server.getLogger().severe("Cannot load " + configFile + ": " + e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile.getPath());
		} catch (IOException e) {
			server.getLogger().severe("Cannot save " + configFile + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
