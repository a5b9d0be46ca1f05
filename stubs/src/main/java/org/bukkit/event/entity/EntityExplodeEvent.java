// A stand-in of the Bukkit API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class EntityExplodeEvent {

	private final Location loc;
	private final List<Block> blocks;
	/**
	 * Starts at 1 here, while Bukkit takes the yield from the constructor.
	 */
	private float yield = 1;

	public EntityExplodeEvent(Location loc, List<Block> blocks) {
		this.loc = loc;
		this.blocks = blocks;
	}

	public Location getLocation() {
		return loc;
	}

	public List<Block> blockList() {
		return blocks;
	}

	public float getYield() {
		return yield;
	}

	public void setYield(float yield) {
		this.yield = yield;
	}
}
