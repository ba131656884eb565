/*
 * Runs the plug-in end to end on the stub server: it is enabled with two saved billboards and a
 * click command for the shop, clicks are read back from the stub's command log, and then it is
 * disabled. The tests share one enabled plug-in and later ones change its live config, so they run
 * in @Order: test 3 drops the shop command and sets a default, test 4 turns clicking off and on,
 * and test 5 disables the plug-in.
 */
package me.privobex.billboards;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.privobex.billboards.billboard.BillboardManager;
import me.privobex.billboards.billboard.GlowManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start, clicks and stop of the plug-in, in that order, and the server's part for all tests. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BillboardsTest {
    /**
     * Bukkit.createWorld returns the existing world for a name, so DatabaseTest and GlowTest,
     * which import this field, share this world and its entities.
     */
    static final World WORLD = Bukkit.createWorld("world");
    static final BlockDisplay display = WORLD.spawn(new Location(WORLD, 0, 64, 0), BlockDisplay.class, d -> {});
    /**
     * Hangs just north of the stone block at 0,64,0, on its face at z=0; its id becomes
     * shop_1700000000's frame in billboards.yml.
     */
    static final ItemFrame frame = WORLD.spawn(new Location(WORLD, 0.5, 64.5, -0.03), ItemFrame.class, f -> f.addScoreboardTag("minhut_billboard"));
    static Billboards plugin;

    @BeforeAll
    static void enable() throws IOException {
        WORLD.getBlockAt(0, 64, 0).setType(Material.STONE);
        WORLD.getBlockAt(10, 64, 0).setType(Material.STONE);
        // The plain block that test 4 looks at: stone with an untagged frame, where nothing may
        // run.
        WORLD.spawn(new Location(WORLD, 10.5, 64.5, -0.03), ItemFrame.class, f -> {});
        // Test 2 expects this shop command, with shop for {billboard}, to run for the billboard
        // saved as shop_1700000000.
        plugin = start("billboards: {lobby: {world: world, glowDisplayId: " + display.getUniqueId()
                + "}, shop_1700000000: {world: world, frameIds: [" + frame.getUniqueId() + "]}}", "billboards: {shop: {click_command: 'warp {billboard} {player}'}}");
    }

    /** Enables the plug-in as the server does, from plugin.yml, with these files in its data folder. */
    static Billboards start(String billboardsYml, String configYml) throws IOException {
        // A fresh temporary folder on each call, so every test class starts from its own files;
        // loadPlugin is given the plugins folder, which is the data folder's parent.
        Path dataFolder = Files.createDirectories(Files.createTempDirectory("server").resolve("plugins/Billboards"));
        Files.writeString(dataFolder.resolve("billboards.yml"), billboardsYml);
        if (configYml != null) Files.writeString(dataFolder.resolve("config.yml"), configYml);
        Billboards billboards = (Billboards) Bukkit.getPluginManager().loadPlugin(dataFolder.getParent().toFile());
        Bukkit.getPluginManager().enablePlugin(billboards);
        return billboards;
    }

    @BeforeEach
    void clearCommandLog() {
        // The log is static in the stub server and shared by all test classes, so it is cleared
        // before each test.
        Bukkit.getCommandLog().clear();
    }

    /** Steve, 4.5 blocks north, clicks with both hands (an event for each) and looks at x=0 (the billboard's block), at x=10 (a plain block) or, for up=true, the sky. */
    static List<String> click(double x, boolean up, Action action) {
        // Worked case: for x=0 the eyes are at 0.5,64.5,-4.5 looking along +z, so the sight line
        // reaches the stone at 0,64,0 after 4.5 blocks; with up=true it looks along +y and meets
        // only air.
        Player steve = new Player("Steve", new Location(WORLD, x + 0.5, 64.5, -4.5), 0, up ? 1 : 0, up ? 0 : 1);
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, action, hand));
        }
        return Bukkit.getCommandLog();
    }

    @Test
    @Order(1)
    void enableWritesConfigAndLoadsSavedBillboardsWithTheirGlow() {
        assertTrue(plugin.getDataFolder().toPath().endsWith("plugins/Billboards"));
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertEquals(List.of("lobby", "shop_1700000000"), BillboardManager.getInstance().getBillboardNames());
        assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("billboard_glow")
                .hasEntry(display.getUniqueId().toString()));
        assertEquals(display.getUniqueId(), GlowManager.getInstance().getDisplayId("lobby"));
    }

    @Test
    @Order(2)
    void clickOnBillboardRunsItsCommandAsThePlayer() {
        assertEquals(List.of("Steve issued server command: /warp shop Steve"), click(0, false, Action.RIGHT_CLICK_BLOCK));
    }

    @Test
    @Order(3)
    void defaultCommandRunsForBillboardWithoutCommand() {
        FileConfiguration config = plugin.getConfig();
        config.set("billboards.shop", null);
        config.set("click.default_command", "spawn {player}");
        assertEquals(List.of("Steve issued server command: /spawn Steve"), click(0, false, Action.LEFT_CLICK_AIR));

        config.set("click.default_command", "");
        // Still 1: the line from the click above stays in the log, and the empty default adds
        // none.
        assertEquals(1, click(0, false, Action.LEFT_CLICK_AIR).size());
    }

    @Test
    @Order(4)
    void nothingRunsWhenDisabledPhysicalOrNoBillboardInSight() {
        plugin.getConfig().set("click.default_command", "spawn");
        plugin.getConfig().set("click.enabled", false);
        // The log is not cleared between these clicks, so the empty list below shows that none of
        // the four ran a command, even though a default command is set.
        click(0, false, Action.RIGHT_CLICK_BLOCK);
        plugin.getConfig().set("click.enabled", true);
        click(0, false, Action.PHYSICAL);
        click(0, true, Action.RIGHT_CLICK_AIR);
        assertEquals(List.of(), click(10, false, Action.RIGHT_CLICK_BLOCK));
    }

    @Test
    @Order(5)
    void disableHidesShownGlow() {
        GlowManager.getInstance().setGlowForPlayer(null, "lobby", true);
        assertTrue(display.isGlowing());

        Bukkit.getPluginManager().disablePlugin(plugin);
        assertFalse(display.isGlowing());
        assertEquals(0.0f, display.getViewRange());
    }
}
