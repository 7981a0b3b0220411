// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
// Keys are plain names: a '.' in them is not read as a path.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = map.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public String getString(String path) {
		Object value = map.get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(map.get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = map.get(path);
		if (value instanceof List)
			for (Object o : (List<?>) value)
				list.add(String.valueOf(o));
		return list;
	}

	public void set(String path, Object value) {
		if (value == null)
			map.remove(path);
		else
			map.put(path, value);
	}

	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection();
		map.put(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = map.get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	// Nested sections as plain maps, for writing
	protected Map<String, Object> toMap() {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet())
			result.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMap() : e.getValue());
		return result;
	}

	// Plain maps as nested sections, for reading
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Map)
				((MemorySection) createSection(String.valueOf(e.getKey()))).fill((Map<?, ?>) e.getValue());
			else
				set(String.valueOf(e.getKey()), e.getValue());
		}
	}
}
