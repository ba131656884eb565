/* Stand-in for the Paper server API: the host loads, enables and disables plug-ins, and calls events. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Host side: creates plugin.yml's main class, with data folder pluginsFolder/name. */
    public JavaPlugin loadPlugin(File pluginsFolder) {
        try (Reader reader = new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            YamlConfiguration description = YamlConfiguration.loadConfiguration(reader);
            String name = description.getString("name");
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"))
                    .getDeclaredConstructor().newInstance();
            plugin.init(name, new File(pluginsFolder, name));
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in of plugin.yml", e);
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getName());
        plugin.onEnable();
    }

    /** Host side: the plug-in's listeners get no more events. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.onDisable();
        listeners.values().removeIf(owner -> owner == plugin);
    }

    /** Host side: hands the event to each registered @EventHandler method of its type. */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                // Listeners are called in registration order, with no EventPriority ordering or
                // ignoreCancelled check, unlike Paper, which applies both.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A failing handler ends the call and propagates here, unlike Paper, which
                        // logs the exception and goes on to the remaining listeners.
                        throw new IllegalStateException("Event handler failed: " + method, e);
                    }
                }
            }
        }
    }
}
