// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
// The YAML itself is read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap());
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			root = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		map.clear();
		if (root instanceof Map)
			fill((Map<?, ?>) root);
		else if (root != null)
			throw new InvalidConfigurationException(new YAMLException("not a map: " + root));
	}
}
