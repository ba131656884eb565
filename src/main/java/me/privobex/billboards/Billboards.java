package me.privobex.billboards;

import me.privobex.billboards.billboard.BillboardManager;
import me.privobex.billboards.billboard.GlowManager;
import me.privobex.billboards.listeners.BillboardClickListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, named in plugin.yml
 */
public class Billboards extends JavaPlugin {
    private static Billboards instance;

    public static Billboards getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first: the managers read the data folder and logger through getInstance.
        instance = this;
        saveDefaultConfig();

        // The glow team is set up before the saved billboards hand their displays to it.
        GlowManager.getInstance();
        BillboardManager.getInstance();

        Bukkit.getPluginManager().registerEvents(new BillboardClickListener(this), this);
    }

    @Override
    public void onDisable() {
        GlowManager.getInstance().shutdown();
    }
}
