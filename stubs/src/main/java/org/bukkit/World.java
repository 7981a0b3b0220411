// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	Block getBlockAt(int x, int y, int z);

	String getName();
}
