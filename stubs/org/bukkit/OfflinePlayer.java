// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();
    /** Null for a player this server never saw. */
    String getName();
    /** The online player, or null. */
    Player getPlayer();
}
