// A stand-in of the Bukkit API.
package org.bukkit.command;

public record Command(String name) {

	public String getName() {
		return name;
	}
}
