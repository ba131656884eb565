/* Stand-in for the Paper server API: a block's type as a value. */
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {}
