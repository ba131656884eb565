package me.privobex.billboards.billboard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.privobex.billboards.Billboards;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * Manages glow effects for billboards using BlockDisplays with vanilla glowing.
 * Glow color is controlled by a scoreboard team - Green for all billboards.
 */
public class GlowManager {
    /**
     * The constructor registers the team on the main scoreboard, so the first call needs that
     * scoreboard to exist.
     */
    private static GlowManager instance;

    // Map<billboardName, BlockDisplay UUID>
    private final Map<String, UUID> billboardDisplays = new HashMap<>();
    // Track which billboards are currently visible (glowing)
    private final Set<String> currentlyGlowing = new HashSet<>();

    private Team glowTeam;

    private GlowManager() {
        setupGlowTeam();
    }

    public static GlowManager getInstance() {
        if (instance == null) {
            instance = new GlowManager();
        }
        return instance;
    }

    /**
     * Setup the scoreboard team for billboard glow color
     */
    private void setupGlowTeam() {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

        // registerNewTeam throws if the name is already taken, so any team of this name from an
        // earlier run is dropped first, along with its entries.
        Team oldTeam = scoreboard.getTeam("billboard_glow");
        if (oldTeam != null) {
            oldTeam.unregister();
        }

        // reload() adds the tracked displays to the new team again.
        glowTeam = scoreboard.registerNewTeam("billboard_glow");

        // Set glow color to green
        glowTeam.color(NamedTextColor.GREEN);

        // Disable collision
        glowTeam.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
    }

    /**
     * Spawn a BlockDisplay in front of the billboard for glow.
     *
     * @param billboardName The billboard name (for scoreboard tag)
     * @param startLocation Start corner of the billboard (where item frames are)
     * @param width Width in blocks
     * @param height Height in blocks
     * @param facing The direction the billboard faces
     * @param widthDirection The direction along the billboard's width
     * @return The UUID of the spawned BlockDisplay
     */
    public UUID spawnGlowDisplay(String billboardName, Location startLocation, int width, int height,
                                  BlockFace facing, BlockFace widthDirection) {
        // Calculate position: offset from the start corner, half a block out
        Location displayLoc = startLocation.clone();

        // Based on facing direction, the display is laid flat along the billboard's plane
        float scaleX, scaleY, scaleZ;
        if (facing == BlockFace.NORTH) {
            // A display scales from its origin towards positive axes, so the origin moves back by
            // width - 1 to cover the frames. For example, width 3 at x=10 puts the origin at x=8
            // and spans x 8 to 11.
            displayLoc.add(-(width - 1), 0.0, 0.5);
            scaleX = width;
            scaleY = height;
            // The 0.02 depth makes the display a thin panel rather than a solid box.
            scaleZ = 0.02f;
        } else if (facing == BlockFace.SOUTH) {
            // Player faces south (+Z), so player is at +Z side, display goes there
            displayLoc.add(0, 0.0, 0.5);
            scaleX = width;
            scaleY = height;
            scaleZ = 0.02f;
        } else if (facing == BlockFace.EAST) {
            // Player faces east (+X), so player is at +X side, display goes there
            displayLoc.add(0.5, 0.0, -(width - 1));
            scaleX = 0.02f;
            scaleY = height;
            scaleZ = width;
        } else {
            // WEST and any other face, including UP and DOWN, take this branch.
            displayLoc.add(0.5, 0.0, 0);
            scaleX = 0.02f;
            scaleY = height;
            scaleZ = width;
        }

        // Final copies are needed so the spawn lambda can capture them.
        final float fScaleX = scaleX;
        final float fScaleY = scaleY;
        final float fScaleZ = scaleZ;

        // The consumer runs before the entity is added to the world, so it never appears
        // unconfigured.
        BlockDisplay display = startLocation.getWorld().spawn(displayLoc, BlockDisplay.class, d -> {
            // Set block to green stained glass
            d.setBlock(Material.GREEN_STAINED_GLASS.createBlockData());

            // NO rotation - axis-aligned
            // Scale to match billboard size
            Transformation transform = new Transformation(
                new Vector3f(0, 0, 0),
                new AxisAngle4f(0, 0, 0, 1),
                new Vector3f(fScaleX, fScaleY, fScaleZ),
                new AxisAngle4f(0, 0, 0, 1)
            );
            d.setTransformation(transform);

            // Start invisible (view range 0 = not rendered)
            d.setViewRange(0.0f);
            // Don't enable glowing initially - we show/hide via view range
            d.setGlowing(false);
            // Keep the entity saved with the chunk
            d.setPersistent(true);

            // Add scoreboard tags for identification
            d.addScoreboardTag("minhut_billboard_glow");
            d.addScoreboardTag("billboard:" + billboardName.toLowerCase());

            // Add to glow team for green color
            // Entities join a team by their UUID string. The team colour is what colours the
            // glowing outline.
            glowTeam.addEntry(d.getUniqueId().toString());
        });

        // Store the display
        String lowerName = billboardName.toLowerCase();
        // One display per name. A second spawn under the same name replaces the map entry without
        // removing the earlier entity.
        billboardDisplays.put(lowerName, display.getUniqueId());

        Billboards.getInstance().getLogger().info(
            "Spawned glow display for: " + billboardName +
            " at " + displayLoc + " scale(" + fScaleX + ", " + fScaleY + ", " + fScaleZ + ")");

        return display.getUniqueId();
    }

    /**
     * Register an existing BlockDisplay for a billboard (for persistence/regeneration)
     */
    public void registerExistingDisplay(String billboardName, UUID displayId) {
        if (displayId != null) {
            billboardDisplays.put(billboardName.toLowerCase(), displayId);

            // Re-add to team if entity still exists
            Entity entity = Bukkit.getEntity(displayId);
            if (entity instanceof BlockDisplay display) {
                String entry = display.getUniqueId().toString();
                if (!glowTeam.hasEntry(entry)) {
                    glowTeam.addEntry(entry);
                }
            }
        }
    }

    /**
     * Show or hide the glow of a billboard.
     * Uses view range to make the BlockDisplay visible/invisible.
     */
    public void setGlowForPlayer(Player player, String billboardName, boolean glowing) {
        String lowerName = billboardName.toLowerCase();
        UUID displayId = billboardDisplays.get(lowerName);

        if (displayId == null) {
            return;
        }

        Entity entity = Bukkit.getEntity(displayId);
        // Missing or unloaded displays are ignored, and the glow state stays unchanged.
        if (!(entity instanceof BlockDisplay display) || !display.isValid()) {
            return;
        }

        // Show/hide based on the requested state
        if (glowing && !currentlyGlowing.contains(lowerName)) {
            // Show the glow by making it visible
            display.setViewRange(1.0f);
            display.setGlowing(true);
            currentlyGlowing.add(lowerName);
        } else if (!glowing && currentlyGlowing.contains(lowerName)) {
            // Hide the glow
            display.setViewRange(0.0f);
            display.setGlowing(false);
            currentlyGlowing.remove(lowerName);
        }
    }

    /**
     * Remove a billboard from tracking
     */
    public void removeBillboard(String billboardName) {
        String lowerName = billboardName.toLowerCase();
        UUID displayId = billboardDisplays.remove(lowerName);

        if (displayId != null) {
            Entity entity = Bukkit.getEntity(displayId);
            // If the entity is not loaded, only the tracking is dropped. The persistent entity
            // stays in the world.
            if (entity != null) {
                String entry = entity.getUniqueId().toString();
                if (glowTeam.hasEntry(entry)) {
                    glowTeam.removeEntry(entry);
                }
                entity.remove();
            }
        }

        currentlyGlowing.remove(lowerName);
    }

    /**
     * Get the display UUID for a billboard
     */
    public UUID getDisplayId(String billboardName) {
        return billboardDisplays.get(billboardName.toLowerCase());
    }

    /**
     * Shutdown - hide all glow displays
     */
    public void shutdown() {
        // Map entries are kept, so glow can be shown again later. Persistent displays are saved
        // hidden, with view range 0.
        for (UUID displayId : billboardDisplays.values()) {
            Entity entity = Bukkit.getEntity(displayId);
            if (entity instanceof BlockDisplay display) {
                display.setGlowing(false);
                display.setViewRange(0.0f);
            }
        }
        currentlyGlowing.clear();
    }

    /**
     * Reload glow manager (reapply team settings)
     */
    public void reload() {
        setupGlowTeam();
        billboardDisplays.forEach(this::registerExistingDisplay);
    }
}
