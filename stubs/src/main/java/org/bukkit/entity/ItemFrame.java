/* Stand-in for the Paper server API: an item frame hanging on a block. */
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
    public ItemFrame(Location location) {
        super(location);
    }
}
