/*
 * Tests GlowManager alone, on an empty billboards.yml, so no saved display is registered first.
 * Each test spawns its glow display under its own name, so the tests do not depend on their run
 * order, even though they share one GlowManager and one team.
 */
package me.privobex.billboards;

import static me.privobex.billboards.BillboardsTest.WORLD;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import me.privobex.billboards.billboard.GlowManager;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.scoreboard.Team;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GlowTest {
    static GlowManager glow;

    @BeforeAll
    static void enable() throws IOException {
        BillboardsTest.start("", null);
        glow = GlowManager.getInstance();
    }

    static Team team() {
        return Bukkit.getScoreboardManager().getMainScoreboard().getTeam("billboard_glow");
    }

    static BlockDisplay spawn(String name, BlockFace facing) {
        UUID id = glow.spawnGlowDisplay(name, new Location(WORLD, 10, 64, 0), 3, 2, facing, BlockFace.EAST);
        // The display is found through the stub server by the id that spawnGlowDisplay returns.
        return (BlockDisplay) Bukkit.getEntity(id);
    }

    @Test
    void spawnPutsHiddenGreenPanelInFrontByFacing() {
        BlockDisplay north = spawn("Front", BlockFace.NORTH);
        // Worked case for a 3 by 2 billboard at 10,64,0 facing NORTH: the panel sits at 8,64,0.5
        // and is 3 wide, 2 high and 0.02 deep; facing EAST below, it sits at 10.5,64,-2 and its 3
        // runs along z.
        assertEquals(new Location(WORLD, 8, 64, 0.5).toString(), north.getLocation().toString());
        assertEquals(new Vector3f(3, 2, 0.02f), north.getTransformation().scale());
        assertEquals(Material.GREEN_STAINED_GLASS, north.getBlock().material());
        assertEquals(0.0f, north.getViewRange());
        assertFalse(north.isGlowing());
        assertTrue(north.isPersistent());
        // The name is lower-cased in the tag, and its display id is found for any case of the
        // name.
        assertEquals(Set.of("minhut_billboard_glow", "billboard:front"), north.getScoreboardTags());
        assertTrue(team().hasEntry(north.getUniqueId().toString()));
        assertEquals(NamedTextColor.GREEN, team().color());
        assertEquals(north.getUniqueId(), glow.getDisplayId("FRONT"));

        BlockDisplay east = spawn("side", BlockFace.EAST);
        assertEquals(new Location(WORLD, 10.5, 64, -2).toString(), east.getLocation().toString());
        assertEquals(new Vector3f(0.02f, 2, 3), east.getTransformation().scale());
    }

    @Test
    void setGlowShowsAndHidesKnownBillboards() {
        BlockDisplay display = spawn("toggle", BlockFace.NORTH);
        glow.setGlowForPlayer(null, "Toggle", true);
        assertEquals(1.0f, display.getViewRange());
        assertTrue(display.isGlowing());

        glow.setGlowForPlayer(null, "toggle", false);
        assertEquals(0.0f, display.getViewRange());
        assertFalse(display.isGlowing());

        // A name with no display must not throw; the test has nothing else to check.
        glow.setGlowForPlayer(null, "unknown", true);
    }

    @Test
    void removeBillboardRemovesDisplayAndTeamEntry() {
        BlockDisplay display = spawn("gone", BlockFace.NORTH);
        glow.removeBillboard("GONE");
        assertFalse(display.isValid());
        assertNull(Bukkit.getEntity(display.getUniqueId()));
        assertFalse(team().hasEntry(display.getUniqueId().toString()));
        assertNull(glow.getDisplayId("gone"));
    }

    @Test
    void reloadKeepsTrackedDisplaysInTeam() {
        String entry = spawn("kept", BlockFace.NORTH).getUniqueId().toString();
        glow.reload();
        assertTrue(team().hasEntry(entry));
    }
}
