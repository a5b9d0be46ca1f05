// A stand-in of the Bukkit API.
package org.bukkit;

public enum Material {
	AIR, STONE, CHEST, DIAMOND
}
