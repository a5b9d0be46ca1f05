// A stand-in of the Minecraft server, which is also the plug-in manager and scheduler of the Bukkit API stand-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private record Task(Runnable run, long due, long period) {
	}

	private final World world = new World();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.dataFolder = Path.of("plugins", (String) yml.get("name"));
		plugin.onEnable();
		Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] w = line.trim().split(" +");
			try {
				if (w[0].equals("place")) {
					Block b = server.world.getBlockAt(server.at(w, 2));
					b.setBlockData(new BlockData(Material.valueOf(w[1])));
					ItemStack[] items = new ItemStack[(w.length - 5) / 2];
					for (int i = 0; i < items.length; i++) {
						items[i] = new ItemStack(Material.valueOf(w[5 + 2 * i]), Integer.parseInt(w[6 + 2 * i]));
					}
					if (b.getState() instanceof InventoryHolder h) {
						h.getInventory().setContents(items);
					}
				} else if (w[0].equals("explode")) {
					server.explode(server.at(w, 1), Integer.parseInt(w[4]));
				} else if (w[0].equals("tick")) {
					for (int i = Integer.parseInt(w[1]); i > 0; i--) {
						Thread.sleep(50);
						server.tick();
					}
				} else if (w[0].equals("show")) {
					Block b = server.world.getBlockAt(server.at(w, 1));
					System.out.println(b.getBlockData().material() + items(b));
				} else if (w[0].equals("cmd") && commands.containsKey(w[3])) {
					plugin.onCommand(new Player(w[1], w[2].equals("op"), List.of(w[2].split(","))), new Command(w[3]),
							w[3], Arrays.copyOfRange(w, 4, w.length));
				} else {
					System.out.println("Unknown command");
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		plugin.enabled = false;
		plugin.onDisable();
		for (Block b : server.world.blocks.values()) {
			System.out.println("Saved: " + b.getBlockData().material() + items(b));
		}
	}

	private Location at(String[] w, int i) {
		return new Location(world, Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private static String items(Block b) {
		String s = "";
		if (b.getState() instanceof InventoryHolder h) {
			for (ItemStack item : h.getInventory()) {
				s += item == null ? "" : " " + item.type() + " " + item.amount();
			}
		}
		return s;
	}

	private void explode(Location c, int r) throws ReflectiveOperationException {
		List<Block> list = new ArrayList<>();
		for (Block b : world.blocks.values()) {
			Location l = b.getLocation();
			double dx = l.x() - c.x(), dy = l.y() - c.y(), dz = l.z() - c.z();
			if (b.getBlockData().material() != Material.AIR && dx * dx + dy * dy + dz * dz <= r * r) {
				list.add(b);
			}
		}
		EntityExplodeEvent e = new EntityExplodeEvent(c, list);
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				// Handlers run in registration order, without the EventPriority ordering Bukkit
				// applies.
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)) {
					m.invoke(l, e);
				}
			}
		}
		String drops = "";
		for (Block b : e.blockList()) {
			// Any yield above zero drops every block once here, whereas Bukkit treats yield as the
			// fraction of blocks to drop; chest contents are listed whatever the yield.
			drops += (e.getYield() > 0 ? " " + b.getBlockData().material() + " 1" : "") + items(b);
			b.setBlockData(new BlockData(Material.AIR));
		}
		System.out.println("Dropped:" + (drops.isEmpty() ? " nothing" : drops));
	}

	private void tick() {
		tick++;
		for (Task t : List.copyOf(tasks)) {
			if (t.due <= tick) {
				tasks.remove(t);
				if (t.period > 0) {
					tasks.add(new Task(t.run, tick + t.period, t.period));
				}
				t.run.run();
			}
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Returns nothing here, unlike Bukkit, which returns a task id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}
}
