// A stand-in of the Bukkit API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	final Map<Location, Block> blocks = new LinkedHashMap<>();

	public Block getBlockAt(Location loc) {
		return blocks.computeIfAbsent(loc, Block::new);
	}
}
