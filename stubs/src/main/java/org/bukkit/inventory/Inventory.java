// A stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {

	private ItemStack[] slots = new ItemStack[27];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void setContents(ItemStack[] items) {
		// Cuts off items past 27 slots, where Bukkit throws instead.
		slots = Arrays.copyOf(items, 27);
	}

	public void clear() {
		slots = new ItemStack[27];
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}
}
