// A stand-in of the Bukkit API.
package org.bukkit.entity;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public record Player(String name, boolean isOp, List<String> perms) implements CommandSender {

	public boolean hasPermission(String perm) {
		return perms.contains(perm);
	}

	public void sendMessage(String msg) {
		// Prints to standard output with colours stripped, unlike Bukkit.
		System.out.println("[" + name + "] " + ChatColor.stripColor(msg));
	}
}
