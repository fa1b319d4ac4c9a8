// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.scoreboard;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
    private final Scoreboard board;
    private final String displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    DisplaySlot slot;

    Objective(Scoreboard board, String displayName) { this.board = board; this.displayName = displayName; }

    public String getDisplayName() { return displayName; }

    /** One objective per slot: the one that was there leaves it. */
    public void setDisplaySlot(DisplaySlot slot) {
        board.objectives.values().forEach(o -> { if (o.slot == slot) o.slot = null; });
        this.slot = slot;
    }

    public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }

    /** Stand-in: the entries, highest score first. */
    public List<String> lines() {
        return scores.entrySet().stream()
                .sorted(Comparator.comparingInt((Map.Entry<String, Score> e) -> e.getValue().score).reversed())
                .map(Map.Entry::getKey).toList();
    }
}
