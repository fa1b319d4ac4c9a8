// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

/** The materials the plugin and the console use. */
public enum Material {
    AIR, STONE, WATER, LAVA, BARRIER, WHITE_WOOL, RED_BED, STICK, ARROW, WOODEN_SWORD, IRON_SWORD,
    DIAMOND_SWORD, DIAMOND, BREAD
}
