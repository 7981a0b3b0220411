// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockFromToEvent extends Event implements Cancellable {
	private final Block toBlock;
	private boolean cancel;

	public BlockFromToEvent(Block toBlock) {
		this.toBlock = toBlock;
	}

	public Block getToBlock() {
		return toBlock;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
