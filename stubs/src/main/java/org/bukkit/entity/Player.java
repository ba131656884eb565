/* Stand-in for the Paper server API: a player, its location being its eyes. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    /** Blocks the line of sight moves per step. */
    private static final double STEP = 0.01;
    private final String name;
    private final double[] direction;

    /** Host side: a player at its eyes' location, looking along (dx, dy, dz). */
    public Player(String name, Location eyes, double dx, double dy, double dz) {
        super(eyes);
        this.name = name;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        this.direction = new double[] {dx / length, dy / length, dz / length};
    }

    @Override
    public String getName() {
        return name;
    }

    /** The first non-air block along the line of sight within range, else null. */
    public Block getTargetBlockExact(int range) {
        Location eyes = getLocation();
        for (double distance = 0; distance <= range; distance += STEP) {
            Block block = eyes.getWorld().getBlockAt(
                    (int) Math.floor(eyes.getX() + direction[0] * distance),
                    (int) Math.floor(eyes.getY() + direction[1] * distance),
                    (int) Math.floor(eyes.getZ() + direction[2] * distance));
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }
}
