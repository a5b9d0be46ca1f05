/*
 * Records blocks destroyed by explosions so they can be rebuilt later. It acts only when Enabled
 * is set in the config and the explosion's Y is at least Height. Each destroyed block becomes a
 * Blocks entry in a shared static list, which Main's restore task drains. Container contents are
 * copied, drops are suppressed and the live containers are emptied.
 */
package me.Ralveno.ExplosionRebuild.Events;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.Ralveno.ExplosionRebuild.Blocks;
import me.Ralveno.ExplosionRebuild.Main;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ExplosionEvent implements Listener {

	private final Main plugin;
	/**
	 * Shared with Main, which removes entries as it restores them; both sides run on the server
	 * thread.
	 */
	public static List<Blocks> blocks = new ArrayList<Blocks>();

	public ExplosionEvent(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onExplosion(EntityExplodeEvent e) {

		if (plugin.getConfig().getBoolean("Enabled")
				&& e.getLocation().getY() >= plugin.getConfig().getDouble("Height")) {
			// One timestamp for the whole explosion, so all its blocks become due on the same
			// pass.
			long time = new Date().getTime();
			for (Block b : e.blockList()) {
				Blocks bModel = new Blocks();
				bModel.setData(b.getBlockData());
				bModel.setTime(time);
				bModel.setLocation(b.getLocation());

				if (b.getState() instanceof InventoryHolder) {
					InventoryHolder iH = (InventoryHolder) b.getState();
					ItemStack[] contents = iH.getInventory().getContents();
					if (!contents.toString().isEmpty()) {
						// Each non-null stack is cloned and empty slots stay null, so clearing the
						// live inventory below leaves the saved copy unchanged.
						ItemStack[] clonedContents = new ItemStack[contents.length];
						for (int i = 0; i < contents.length; i++) {
							ItemStack item = contents[i];
							if (item != null) {
								clonedContents[i] = item.clone();
							}
						}
						bModel.setInventory(clonedContents);
					}

				}

				blocks.add(bModel);

				// Yield 0 stops the destroyed blocks from dropping as items, since they will be
				// put back.
				e.setYield(0);
			}

			// Clearing happens in a second pass, after every snapshot is taken, so the emptied
			// containers drop no contents when destroyed.
			for (Block b : e.blockList()) {
				if (b.getState() instanceof InventoryHolder) {
					InventoryHolder iH = (InventoryHolder) b.getState();
					iH.getInventory().clear();
				}
			}
		} else {
			return;
		}

	}
}
