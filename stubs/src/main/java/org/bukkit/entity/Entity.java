/* Stand-in for the Paper server API: an entity, in its world from spawn to removal. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Entity {
    /** Host side: entities are numbered as they are made, from 00000000-0000-0000-0000-000000000001. */
    private static long made;
    private final UUID uniqueId = new UUID(0, ++made);
    private final Location location;
    private final Set<String> scoreboardTags = new HashSet<>();
    private boolean glowing;
    /**
     * Starts false, while Bukkit entities are persistent by default.
     */
    private boolean persistent;

    public Entity(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isValid() {
        return location.getWorld().getEntities().contains(this);
    }

    public void remove() {
        location.getWorld().getEntities().remove(this);
    }
}
