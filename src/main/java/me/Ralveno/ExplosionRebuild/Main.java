/*
 * Plugin entry point that rebuilds exploded blocks. onEnable starts a task that calls fixBlocks
 * about once a second. fixBlocks restores each recorded block whose configured delay has passed
 * and queues a delayed refill of its container. Pending refills are tracked, so onDisable can make
 * every entry due and run the leftovers at once. Commands let permitted players toggle the
 * feature, set the delay in seconds and set the minimum explosion height.
 */
package me.Ralveno.ExplosionRebuild;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.Ralveno.ExplosionRebuild.Events.ExplosionEvent;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Refills not yet run; each one removes itself when it runs, so whatever remains at shutdown
	 * is run by onDisable.
	 */
	private final List<Runnable> refills = new ArrayList<Runnable>();

	@Override
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		InfLoop();
		getServer().getPluginManager().registerEvents(new ExplosionEvent(this), this);
	}

	@Override
	public void onDisable() {
		saveConfig();
		// Time 0 makes every entry older than any delay, so the fixBlocks call below restores all
		// of them, provided Enabled is true.
		for (Blocks b : ExplosionEvent.blocks) {
			b.setTime(0);
		}
		fixBlocks();
		// Loops over a copy, because each refill removes itself from the list while it runs.
		for (Runnable r : new ArrayList<Runnable>(refills)) {
			r.run();
		}
	}

	public void InfLoop() {
		// First run after 20 ticks, then every 20 ticks, which is about once a second at the
		// normal 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				fixBlocks();
			}
		}, 20, 20);
	}

	public void fixBlocks() {
		if (getConfig().getBoolean("Enabled")) {
			for (int i = 0; i < ExplosionEvent.blocks.size(); i++) {
				Blocks b = ExplosionEvent.blocks.get(i);
				// Example: with 5000 configured, an entry stamped at t is restored on the first
				// pass at or after t+5000 ms, up to about a second late.
				long cTime = new Date().getTime();
				long blockTime = b.getTime();
				long tDiff = cTime - blockTime;

				int configMili = getConfig().getInt("RestoreBlocksAfterMiliSeconds");

				if (tDiff >= configMili) {
					Location loc = b.getLocation();
					Block block = loc.getWorld().getBlockAt(loc);
					block.setBlockData(b.getData());

					// Refill the restored container later, but only if it is still empty
					if (block.getState() instanceof InventoryHolder) {
						// iH comes from this state snapshot; the refill reads its inventory 100
						// ticks later and keeps any items placed in the meantime.
						InventoryHolder iH = (InventoryHolder) block.getState();
						if (b.getInventory()!=null) {
							Runnable refill = new Runnable() {
								@Override
								public void run() {
									refills.remove(this);
									if (isInvEmpty(iH.getInventory())) {
										iH.getInventory().setContents(b.getInventory());
									}

								}
							};
							refills.add(refill);
							// A disabled plug-in can't schedule; onDisable runs it.
							if (isEnabled()) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(this, refill, 100);
							}
						}

					}

					// Removal shifts later entries down by one, so i is stepped back to visit the
					// same index again.
					ExplosionEvent.blocks.remove(i);
					i--;
				}

			}
		} else {
			return;
		}
	}

	/**
	 * Null and AIR slots count as empty; any other stack makes the inventory non-empty.
	 */
	public boolean isInvEmpty(Inventory inv) {
		for (ItemStack item : inv) {
			if ((item != null) && (item.getType() != Material.AIR)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("ertoggle")) {
				// Either the permission or operator status is enough.
				if (p.hasPermission("ExplosionRebuild.Toggle") || p.isOp()) {
					if (getConfig().getBoolean("Enabled")) {
						getConfig().set("Enabled", false);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&aCreeper Explosions Rebuild has been toggled off."));
					} else {
						getConfig().set("Enabled", true);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&aCreeper Explosions Rebuild has been toggled on."));

					}
					saveConfig();
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo permission"));
				}
			}

			if (cmd.getName().equalsIgnoreCase("ertime")) {
				if (p.hasPermission("ExplosionRebuild.Time") || p.isOp()) {
					if (args.length == 1) {

						try {
							// Appending "000" turns seconds into milliseconds as text, so "5"
							// becomes 5000; a non-number, or a result beyond int range, throws and
							// sends the usage message.
							int mili = Integer.parseInt(args[0] + "000");
							getConfig().set("RestoreBlocksAfterMiliSeconds", mili);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&aTime has been updated to: &b" + args[0] + " &aseconds."));
						} catch (Exception e) {
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&', "&cError: usage: /ertime <time in seconds>"));
						}

					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cIncorrect argument count"));
					}

					// Runs even when the argument count was wrong or parsing failed.
					saveConfig();
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo permission"));
				}
			}
			if (cmd.getName().equalsIgnoreCase("erheight")) {
				if (p.hasPermission("ExplosionRebuild.Height") || p.isOp()) {
					if (args.length == 1) {
						try {
							int height = Integer.parseInt(args[0]);
							getConfig().set("Height", height);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&aHeight has been updated to: &b" + args[0]));
						} catch (Exception e) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&cError: usage: /erheight <Height 'y' value>"));
						}
					} else {
						// With any other argument count, the height falls back to 0, so explosions
						// at Y 0 and above are recorded.
						getConfig().set("Height", 0);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&aHeight has been set to 0. (Creeper explosions will be reset everywhere)"));
					}

					saveConfig();
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo permission"));
				}
			}

		}

		// Returning true stops Bukkit from printing the command's usage text, including for
		// senders that are not players.
		return true;
	}
}
