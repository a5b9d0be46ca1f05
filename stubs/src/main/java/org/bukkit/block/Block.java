// A stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Block {

	private final Location loc;
	private BlockData data = new BlockData(Material.AIR);
	private Inventory inv;

	public Block(Location loc) {
		this.loc = loc;
	}

	public Location getLocation() {
		return loc;
	}

	public BlockData getBlockData() {
		return data;
	}

	public void setBlockData(BlockData data) {
		this.data = data;
		this.inv = data.material() == Material.CHEST ? new Inventory() : null;
	}

	/**
	 * Returns the block itself for non-chests, while Bukkit returns a BlockState.
	 */
	public Object getState() {
		return inv == null ? this : (InventoryHolder) () -> inv;
	}
}
