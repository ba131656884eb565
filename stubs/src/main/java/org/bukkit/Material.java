/* Stand-in for the Paper server API: block types. */
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR,
    STONE,
    GREEN_STAINED_GLASS;

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
