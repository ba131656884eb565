package me.privobex.billboards.listeners;

import me.privobex.billboards.Billboards;
import me.privobex.billboards.billboard.BillboardManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class BillboardClickListener implements Listener {
    private final Billboards plugin;

    public BillboardClickListener(Billboards plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only handle left/right clicks on air or blocks
        if (event.getAction() != Action.LEFT_CLICK_AIR &&
            event.getAction() != Action.RIGHT_CLICK_AIR &&
            event.getAction() != Action.LEFT_CLICK_BLOCK &&
            event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // The event fires once for each hand; only the main hand's click counts
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // Check if the click feature is enabled
        if (!plugin.getConfig().getBoolean("click.enabled", true)) {
            return;
        }

        Player player = event.getPlayer();
        // Clicks on billboards up to 256 blocks away are handled. getTargetBlockExact returns null
        // when no block is in range.
        int range = 256;

        // Get the block the player is looking at
        Block targetBlock = player.getTargetBlockExact(range);

        if (targetBlock == null || targetBlock.getType() == Material.AIR) {
            return;
        }

        // Find the billboard by checking nearby entities
        String billboardName = findBillboardAtLocation(player, targetBlock, range);

        if (billboardName == null) {
            return; // Not looking at a billboard
        }

        // Get the click command for this billboard
        String baseName = extractBaseName(billboardName);
        // Per-billboard settings are keyed by the base name, without the numeric suffix.
        ConfigurationSection billboardSection = plugin.getConfig().getConfigurationSection("billboards." + baseName);

        String command = "";
        if (billboardSection != null) {
            command = billboardSection.getString("click_command", "");
        }

        // Use default command if no specific command is set
        if (command.isEmpty()) {
            // A non-empty per-billboard command wins. If the default is also empty, nothing runs.
            command = plugin.getConfig().getString("click.default_command", "");
        }

        // Execute the command if one is configured
        if (!command.isEmpty()) {
            // Replace placeholders
            command = command.replace("{player}", player.getName());
            // Every occurrence of each placeholder is replaced literally.
            command = command.replace("{billboard}", baseName);

            // Execute as the player
            Bukkit.dispatchCommand(player, command);
        }
    }

    /**
     * Find which billboard the player is looking at by checking item frame entities
     */
    private String findBillboardAtLocation(Player player, Block targetBlock, int range) {
        // Get all entities within a reasonable range of the target block
        for (Entity entity : targetBlock.getWorld().getNearbyEntities(
                targetBlock.getLocation().add(0.5, 0.5, 0.5), 2.5, 2.5, 2.5)) {

            // Check if this is a billboard item frame
            if (entity instanceof ItemFrame frame) {
                // This tag marks billboard frames; other item frames nearby are ignored.
                if (frame.getScoreboardTags().contains("minhut_billboard")) {
                    // The billboard whose saved frames include this frame
                    for (String name : BillboardManager.getInstance().getBillboardNames()) {
                        if (BillboardManager.getInstance().getFrameIds(name).contains(frame.getUniqueId())) {
                            return name;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Extract the base billboard name from an internal name (e.g., "my_billboard_123456" -> "my_billboard")
     */
    private String extractBaseName(String fullName) {
        // For example, "my_billboard_123456" gives "my_billboard". "shop_a", "_123" and "sign_"
        // are returned unchanged: the underscore must not be first and the suffix must be all
        // digits.
        int underscoreIndex = fullName.lastIndexOf('_');
        if (underscoreIndex > 0) {
            String possibleTimestamp = fullName.substring(underscoreIndex + 1);
            if (possibleTimestamp.matches("\\d+")) {
                return fullName.substring(0, underscoreIndex);
            }
        }
        return fullName;
    }
}
