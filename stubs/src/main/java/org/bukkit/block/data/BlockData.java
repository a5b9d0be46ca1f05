// A stand-in of the Bukkit API.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}
