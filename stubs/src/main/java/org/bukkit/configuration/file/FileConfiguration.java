// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	// FileNotFoundException when the file is missing
	public void load(String file) throws IOException, InvalidConfigurationException {
		File f = new File(file);
		if (!f.isFile())
			throw new FileNotFoundException(file);
		loadFromString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	// Creates missing folders
	public void save(String file) throws IOException {
		File f = new File(file).getAbsoluteFile();
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
