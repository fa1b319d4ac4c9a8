// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

/** The materials the plugin and the console use. */
public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, SAND, WATER, LAVA, BARRIER, WHITE_WOOL, RED_BED, STICK, ARROW,
    WOODEN_SWORD, IRON_SWORD, DIAMOND_SWORD, DIAMOND, BREAD, IRON_HELMET
}
