// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	Material getType();

	void setType(Material type);

	Location getLocation();

	int getBlockPower();

	void setData(byte data);

	Chunk getChunk();
}
