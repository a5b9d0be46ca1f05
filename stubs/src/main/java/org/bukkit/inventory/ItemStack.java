// A stand-in of the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) {

	public Material getType() {
		return type;
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(type, amount);
	}
}
