// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
    private final HumanEntity entity;

    public FoodLevelChangeEvent(HumanEntity entity) { this.entity = entity; }

    public HumanEntity getEntity() { return entity; }
}
