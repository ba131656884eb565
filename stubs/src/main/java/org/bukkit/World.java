/* Stand-in for the Paper server API: a world that keeps its blocks and entities. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Every position holds a block, air until its type is set. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /** The live list of the entities in this world. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** The function configures the entity before it is added to the world. */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location.clone());
            function.accept(entity);
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    /** The entities within x, y and z of the location along each axis. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> Math.abs(entity.getLocation().getX() - location.getX()) <= x
                && Math.abs(entity.getLocation().getY() - location.getY()) <= y
                && Math.abs(entity.getLocation().getZ() - location.getZ()) <= z).toList();
    }
}
