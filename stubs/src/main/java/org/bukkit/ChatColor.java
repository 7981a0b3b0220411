// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), YELLOW('e'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
