// A stand-in of the Bukkit API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

	public World getWorld() {
		return world;
	}

	public double getY() {
		return y;
	}
}
