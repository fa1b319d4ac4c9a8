// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final String type;
    private Location location;

    public Entity(String type, Location location) { this.type = type; this.location = location; }

    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public void remove() { getWorld().entities.remove(this); }

    /** Stand-in: puts the entity at a place, among that place's world's entities. */
    public void moveTo(Location to) {
        remove();
        location = to.clone();
        getWorld().entities.add(this);
    }

    @Override public String toString() { return type; }
}
