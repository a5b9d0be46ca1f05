/*
 * Holds a snapshot of one destroyed block: its block data, location, capture time and, for
 * containers, a copied inventory. The explosion listener fills it through setters, and the restore
 * task reads it back to rebuild the block.
 */
package me.Ralveno.ExplosionRebuild;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class Blocks extends Event {

	/**
	 * Epoch milliseconds of the explosion; the restore task subtracts it from the current time, so
	 * 0 makes the entry due at once.
	 */
	private long time;
	private BlockData data;
	/**
	 * Null for blocks without an inventory; otherwise one entry per slot, with null for empty
	 * slots.
	 */
	private ItemStack[] inv;
	private Location loc;

	public Blocks() {
		this.time = 0;
		this.data = null;
		this.loc = null;
		this.inv = null;
	}
	
	public Blocks(long time, BlockData data, ItemStack[] inv, Location loc) {
		this.time = time;
		this.data = data;
		this.inv = inv;
		this.loc = loc;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setData(BlockData data) {
		this.data = data;
	}
	
	public void setInventory(ItemStack[] inv) {
		this.inv=inv;
	}
	
	public void setLocation(Location loc) {
		this.loc = loc;
	}
	
	public long getTime() {
		return this.time;
	}
	
	public BlockData getData() {
		return this.data;
	}
	
	public ItemStack[] getInventory() {
		return this.inv;
	}
	
	public Location getLocation() {
		return this.loc;
	}

	/**
	 * Bukkit events need a static handler list, reachable through getHandlerList.
	 */
	private static final HandlerList HANDLERS = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}	
}
