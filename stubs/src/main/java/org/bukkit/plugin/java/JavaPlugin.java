// A stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	public Path dataFolder;
	public boolean enabled = true;
	private FileConfiguration config;

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(dataFolder.resolve("config.yml"),
					getClass().getResourceAsStream("/config.yml"));
		}
		return config;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void saveConfig() {
		// A write failure throws here, while Bukkit logs it instead.
		getConfig().save();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		return false;
	}
}
