// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
