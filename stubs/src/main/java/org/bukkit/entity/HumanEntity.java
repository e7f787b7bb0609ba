// Stand-in for a Bukkit human entity, the type that clicks in a menu.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    public HumanEntity(EntityType type, Location location) {
        super(type, location);
    }
}
