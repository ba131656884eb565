/* Stand-in for the Paper server API: the server and its state. */
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static final Map<String, World> worlds = new LinkedHashMap<>();
    private static final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private static final PluginManager pluginManager = new PluginManager();
    private static final List<String> commandLog = new ArrayList<>();
    private static final Logger logger = Logger.getLogger("Server");

    private Bukkit() {}

    /** Host side: a new empty world, or the loaded one of that name. */
    public static World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static Entity getEntity(UUID id) {
        return worlds.values().stream().flatMap(world -> world.getEntities().stream())
                .filter(entity -> entity.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** No commands are registered here: it is logged, as a server does, and kept. */
    public static void dispatchCommand(CommandSender sender, String command) {
        String line = sender.getName() + " issued server command: /" + command;
        logger.info(line);
        commandLog.add(line);
    }

    /** Host side: the lines that dispatchCommand logged. */
    public static List<String> getCommandLog() {
        return commandLog;
    }
}
