// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/** Fired before the creature is added to its world. */
public class CreatureSpawnEvent extends Event {
    private final LivingEntity entity;

    public CreatureSpawnEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }
}
