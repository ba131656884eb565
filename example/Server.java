// The start: does a server's part for one click, on the stand-in Paper server API of stubs/.
// Its data folder, run/plugins/Billboards, is kept between runs: edit config.yml and billboards.yml there.
import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public static void main(String[] args) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");

        World world = Bukkit.createWorld("world");
        world.getBlockAt(0, 64, 0).setType(Material.STONE);
        world.spawn(new Location(world, 0.5, 64.5, -0.03), ItemFrame.class,
                frame -> frame.addScoreboardTag("minhut_billboard"));

        PluginManager plugins = Bukkit.getPluginManager();
        JavaPlugin plugin = plugins.loadPlugin(new File("run/plugins"));
        plugins.enablePlugin(plugin);

        Player player = new Player("Steve", new Location(world, 0.5, 64.5, -4.5), 0, 0, 1);
        java.util.logging.Logger.getLogger("Server").info("Steve right-clicks the block at 0,64,0");
        plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND));

        plugins.disablePlugin(plugin);
    }
}
