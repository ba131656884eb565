/*
 * Checks BillboardDatabase against a real billboards.yml in a fresh data folder. The file holds
 * one billboard in a world that is not loaded and one with bad frame ids and block locations. The
 * ordered tests first load it, then save, remove and clear, checking both what loads back and
 * which keys remain in the file.
 */
package me.privobex.billboards;

import static me.privobex.billboards.BillboardsTest.WORLD;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.privobex.billboards.billboard.BillboardDatabase;
import me.privobex.billboards.billboard.BillboardDatabase.SavedBillboard;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabaseTest {
    static final UUID frame = UUID.randomUUID();
    static File file;
    static BillboardDatabase database;

    @BeforeAll
    static void enable() throws IOException {
        file = new File(BillboardsTest.start("billboards: {nether_sign: {world: nether}, broken: {world: world, frameIds: [x, "
                + frame + "], blockLocations: ['1,2', '1,x,3', '1,2,3']}}", null).getDataFolder(), "billboards.yml");
        database = BillboardDatabase.getInstance();
    }

    /**
     * SavedBillboard holds Locations, which have no equals in the stub, so records are compared by
     * their toString.
     */
    static List<String> loaded() {
        return database.loadAllBillboards().stream().map(SavedBillboard::toString).toList();
    }

    static Set<String> onDisk() {
        var section = YamlConfiguration.loadConfiguration(file).getConfigurationSection("billboards");
        return section == null ? Set.of() : section.getKeys(false);
    }

    static String saved(String name, UUID glow, Location block) {
        return new SavedBillboard(name, new Location(WORLD, 10, 64, -3), 3, 2, BlockFace.SOUTH, BlockFace.WEST,
                "shop.png", List.of(frame), List.of(block), glow).toString();
    }

    @Test
    @Order(1)
    void loadSkipsUnloadedWorldsAndDropsBadEntries() {
        // Only broken loads, because nether_sign's world is not loaded. Of broken's entries, only
        // the valid frame id and the full block location 1,2,3 remain; the missing fields come
        // back as location 0,0,0, NORTH, EAST, an empty image and no glow.
        assertEquals(List.of(new SavedBillboard("broken", new Location(WORLD, 0, 0, 0), 0, 0, BlockFace.NORTH,
                BlockFace.EAST, "", List.of(frame), List.of(new Location(WORLD, 1, 2, 3)), null).toString()), loaded());
    }

    @Test
    @Order(2)
    void savedBillboardsLoadBackAndAreRemovedFromFile() {
        UUID glow = UUID.randomUUID();
        for (String name : List.of("Shop_Main", "lobby")) {
            database.saveBillboard(name, new Location(WORLD, 10, 64, -3), 3, 2, BlockFace.SOUTH, BlockFace.WEST, "shop.png",
                    List.of(frame), List.of(new Location(WORLD, 10.7, 64, -3)), name.equals("lobby") ? null : glow);
        }
        String broken = loaded().get(0);
        // The block location saved at x=10.7 loads back at x=10.
        String lobby = saved("lobby", null, new Location(WORLD, 10, 64, -3));
        // Names load lower-cased, and the new billboards follow the one already in the file.
        assertEquals(List.of(broken, saved("shop_main", glow, new Location(WORLD, 10, 64, -3)), lobby), loaded());
        // The skipped billboard is written back with the others.
        assertEquals(Set.of("nether_sign", "broken", "shop_main", "lobby"), onDisk());

        // Removal matches the name in any case.
        database.removeBillboard("SHOP_MAIN");
        assertEquals(List.of(broken, lobby), loaded());
        assertEquals(Set.of("nether_sign", "broken", "lobby"), onDisk());

        database.removeAllBillboards();
        assertEquals(List.of(), loaded());
        assertEquals(Set.of(), onDisk());
    }
}
