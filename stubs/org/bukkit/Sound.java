// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_DEATH,
    UI_TOAST_CHALLENGE_COMPLETE
}
