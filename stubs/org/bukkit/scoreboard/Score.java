// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.scoreboard;

public class Score {
    int score;

    public void setScore(int score) { this.score = score; }
}
