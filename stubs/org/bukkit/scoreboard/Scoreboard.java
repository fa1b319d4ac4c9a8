// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(this, displayName);
        objectives.put(name, objective);
        return objective;
    }

    /** Stand-in: the objective shown in the sidebar, or null. */
    public Objective getSidebar() {
        return objectives.values().stream().filter(o -> o.slot == DisplaySlot.SIDEBAR).findFirst().orElse(null);
    }
}
