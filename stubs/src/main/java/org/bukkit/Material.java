// Stand-in of the Bukkit 1.7 API (stubs/): only what LanvanoRedstone and the stand-in server call.
package org.bukkit;

public enum Material {
	AIR, STONE, BEDROCK, WATER, REDSTONE_WIRE, SIGN_POST;

	// null for an unknown name
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name))
				return m;
		}
		return null;
	}
}
