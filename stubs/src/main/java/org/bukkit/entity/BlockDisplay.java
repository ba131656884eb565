/* Stand-in for the Paper server API: an entity that shows a block, transformed. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Transformation;

public class BlockDisplay extends Entity {
    /**
     * Null until set; Bukkit's BlockDisplay starts with an air block and an identity
     * transformation.
     */
    private BlockData block;
    private Transformation transformation;
    private float viewRange = 1.0f;

    public BlockDisplay(Location location) {
        super(location);
    }

    public BlockData getBlock() {
        return block;
    }

    public void setBlock(BlockData block) {
        this.block = block;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public float getViewRange() {
        return viewRange;
    }

    public void setViewRange(float viewRange) {
        this.viewRange = viewRange;
    }
}
