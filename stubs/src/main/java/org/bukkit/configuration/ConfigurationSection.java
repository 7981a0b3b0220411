// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {
	int getInt(String path);

	int getInt(String path, int def);

	String getString(String path);

	boolean getBoolean(String path);

	List<String> getStringList(String path);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection getConfigurationSection(String path);
}
