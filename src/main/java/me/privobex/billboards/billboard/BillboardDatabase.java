/*
 * Keeps billboard records in a billboards.yml file in the plugin's data folder, each under
 * "billboards.<lower-cased name>". The single instance is created on the first getInstance call,
 * and its constructor loads the file into memory. saveBillboard, removeBillboard and
 * removeAllBillboards change that in-memory copy and then write the whole file straight away.
 * loadAllBillboards rebuilds SavedBillboard records from the copy and skips entries whose world is
 * not loaded.
 */
package me.privobex.billboards.billboard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.privobex.billboards.Billboards;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Persists billboard data to billboards.yml
 */
public class BillboardDatabase {
    /**
     * Created lazily without synchronization; the first getInstance call needs the Billboards
     * instance to exist already, because the constructor reads its data folder.
     */
    private static BillboardDatabase instance;
    private final File dataFile;
    /**
     * The in-memory copy that every read and write goes through; saveData copies it to dataFile.
     */
    private FileConfiguration dataConfig;

    private BillboardDatabase() {
        this.dataFile = new File(Billboards.getInstance().getDataFolder(), "billboards.yml");
        loadData();
    }

    public static BillboardDatabase getInstance() {
        if (instance == null) {
            instance = new BillboardDatabase();
        }
        return instance;
    }

    private void loadData() {
        // Creates an empty file on first run; if that fails it is only logged, and
        // loadConfiguration still returns an empty configuration.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                Billboards.getInstance().getLogger().warning("Failed to create billboards.yml");
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * Save billboard entity UUIDs and block locations to disk
     */
    public void saveBillboard(String name, Location startLocation, int width, int height,
                              BlockFace facing, BlockFace widthDirection, String imageName,
                              List<UUID> frameIds, List<Location> blockLocations, UUID glowDisplayId) {
        // Lower-casing makes the key case-insensitive, so "Shop" and "shop" write to the same
        // entry; removeBillboard builds the same key.
        String path = "billboards." + name.toLowerCase();

        dataConfig.set(path + ".world", startLocation.getWorld().getName());
        // Only block coordinates are kept, so an x of 10.7 is stored as 10.
        dataConfig.set(path + ".x", startLocation.getBlockX());
        dataConfig.set(path + ".y", startLocation.getBlockY());
        dataConfig.set(path + ".z", startLocation.getBlockZ());
        dataConfig.set(path + ".width", width);
        dataConfig.set(path + ".height", height);
        dataConfig.set(path + ".facing", facing.name());
        dataConfig.set(path + ".widthDirection", widthDirection.name());
        dataConfig.set(path + ".image", imageName);

        // Save frame UUIDs
        List<String> frameIdStrings = new ArrayList<>();
        for (UUID id : frameIds) {
            frameIdStrings.add(id.toString());
        }
        dataConfig.set(path + ".frameIds", frameIdStrings);

        // Save block locations
        List<String> blockLocs = new ArrayList<>();
        for (Location loc : blockLocations) {
            // Each location becomes an "x,y,z" string such as "10,64,-3"; no world is stored, and
            // loading uses the billboard's own world.
            blockLocs.add(loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
        }
        dataConfig.set(path + ".blockLocations", blockLocs);

        // Save glow display UUID
        if (glowDisplayId != null) {
            dataConfig.set(path + ".glowDisplayId", glowDisplayId.toString());
        }

        saveData();
    }

    /**
     * Remove a billboard from the database
     */
    public void removeBillboard(String name) {
        // Setting a path to null deletes the whole section for that billboard.
        dataConfig.set("billboards." + name.toLowerCase(), null);
        saveData();
    }

    /**
     * Clear all billboards from database
     */
    public void removeAllBillboards() {
        dataConfig.set("billboards", null);
        saveData();
    }

    /**
     * Load all saved billboards
     */
    public List<SavedBillboard> loadAllBillboards() {
        List<SavedBillboard> billboards = new ArrayList<>();

        ConfigurationSection section = dataConfig.getConfigurationSection("billboards");
        // Returns an empty list when nothing has been saved yet.
        if (section == null) return billboards;

        // Only the direct children are read, and these keys are the lower-cased names written by
        // saveBillboard.
        for (String name : section.getKeys(false)) {
            String path = "billboards." + name;

            String worldName = dataConfig.getString(path + ".world");
            World world = Bukkit.getWorld(worldName);
            // An entry whose world is not loaded is skipped for this load but stays in the file.
            if (world == null) continue;

            int x = dataConfig.getInt(path + ".x");
            int y = dataConfig.getInt(path + ".y");
            int z = dataConfig.getInt(path + ".z");
            Location startLoc = new Location(world, x, y, z);

            int width = dataConfig.getInt(path + ".width");
            int height = dataConfig.getInt(path + ".height");
            // Missing values fall back to NORTH and EAST; an unrecognised stored name makes
            // valueOf throw, which ends the whole load.
            BlockFace facing = BlockFace.valueOf(dataConfig.getString(path + ".facing", "NORTH"));
            BlockFace widthDir = BlockFace.valueOf(dataConfig.getString(path + ".widthDirection", "EAST"));
            String image = dataConfig.getString(path + ".image", "");

            // Load frame UUIDs
            List<UUID> frameIds = new ArrayList<>();
            List<String> frameIdStrings = dataConfig.getStringList(path + ".frameIds");
            // Each string that fails UUID parsing is dropped on its own, so the result can be
            // shorter than the stored list.
            for (String idStr : frameIdStrings) {
                try {
                    frameIds.add(UUID.fromString(idStr));
                } catch (Exception ignored) {}
            }

            // Load block locations
            List<Location> blockLocs = new ArrayList<>();
            List<String> blockLocStrings = dataConfig.getStringList(path + ".blockLocations");
            for (String locStr : blockLocStrings) {
                String[] parts = locStr.split(",");
                // Only strings with exactly three parts are used; "10,64" is skipped, and "10,x,5"
                // is dropped by the parse failure.
                if (parts.length == 3) {
                    try {
                        blockLocs.add(new Location(world, Integer.parseInt(parts[0]),
                                                   Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                    } catch (Exception ignored) {}
                }
            }

            // Load glow display UUID
            UUID glowDisplayId = null;
            // A missing key leaves glowDisplayId null.
            String glowIdStr = dataConfig.getString(path + ".glowDisplayId");
            if (glowIdStr != null) {
                try {
                    glowDisplayId = UUID.fromString(glowIdStr);
                } catch (Exception ignored) {}
            }

            billboards.add(new SavedBillboard(name, startLoc, width, height, facing, widthDir,
                                              image, frameIds, blockLocs, glowDisplayId));
        }

        return billboards;
    }

    private void saveData() {
        try {
            // Writes the whole configuration; on failure only a warning is logged and the
            // in-memory changes stay.
            dataConfig.save(dataFile);
        } catch (IOException e) {
            Billboards.getInstance().getLogger().warning("Failed to save billboards.yml");
        }
    }

    /**
     * Represents a saved billboard's data
     */
    public record SavedBillboard(
            String name,
            Location startLocation,
            int width,
            int height,
            BlockFace facing,
            BlockFace widthDirection,
            String imageName,
            List<UUID> frameIds,
            List<Location> blockLocations,
            UUID glowDisplayId
    ) {}
}
