// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX()    { return x; }
    public double getY()    { return y; }
    public double getZ()    { return z; }
    public float getYaw()   { return yaw; }
    public float getPitch() { return pitch; }
    public int getBlockX()  { return (int) Math.floor(x); }
    public int getBlockY()  { return (int) Math.floor(y); }
    public int getBlockZ()  { return (int) Math.floor(z); }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    /** As the console prints it: WORLD X Y Z. */
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
