// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event implements Cancellable {
	private final Action action;
	private final Block clickedBlock;
	private boolean cancel;

	/**
	 * Unlike Bukkit's constructor, this one takes no player, item or clicked face.
	 */
	public PlayerInteractEvent(Action action, Block clickedBlock) {
		this.action = action;
		this.clickedBlock = clickedBlock;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
