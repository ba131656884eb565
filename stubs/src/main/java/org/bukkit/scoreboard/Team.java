/* Stand-in for the Paper server API: a team with its entries and colour. */
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.format.NamedTextColor;

public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private NamedTextColor color;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    /** Drops the team, with its entries, from its scoreboard. */
    public void unregister() {
        scoreboard.teams.remove(name);
        entries.clear();
    }

    public NamedTextColor color() {
        return color;
    }

    public void color(NamedTextColor color) {
        this.color = color;
    }

    /** No collisions are simulated here. */
    public void setOption(Option option, OptionStatus status) {}

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public enum Option {
        COLLISION_RULE
    }

    public enum OptionStatus {
        NEVER
    }
}
