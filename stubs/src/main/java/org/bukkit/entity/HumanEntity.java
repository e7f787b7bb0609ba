// Stand-in for a Bukkit human entity, the type that clicks in a menu: it has 36 slots of its own,
// 0-8 the hotbar and 9-35 the rest.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class HumanEntity extends Entity {
    private final Inventory inventory = new Inventory(36, "inventory");

    public HumanEntity(EntityType type, Location location) {
        super(type, location);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
