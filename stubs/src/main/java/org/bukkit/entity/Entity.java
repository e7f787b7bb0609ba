// Stand-in for a Bukkit entity: a type, an identity, a place in a world, plug-in metadata and the
// flags a plug-in may set. It does not move by itself; the stand-in server's "tp" moves it.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.metadata.MetadataValue;

public class Entity {
    private final EntityType type;
    private final UUID uniqueId = UUID.randomUUID();
    private final Map<String, MetadataValue> metadata = new LinkedHashMap<>();
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean persistent = true;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location to) {
        // Always moves the entity and gives true. Bukkit's teleport can give false, as for an
        // entity that has passengers.
        location = to.clone();
        return true;
    }

    public double getWidth() {
        return type.width;
    }

    public double getHeight() {
        return type.height;
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    public void setMetadata(String key, MetadataValue value) {
        // Keeps one value per key, whichever plug-in set it. Bukkit keeps one value per plug-in
        // under a key, so getMetadata can list several.
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean flag) {
        silent = flag;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean flag) {
        persistent = flag;
    }

    @Override
    public String toString() {
        return type + " at " + location
                + (customName == null ? "" : " name=" + customName + (customNameVisible ? " (shown)" : ""))
                + (silent ? " silent" : "") + (persistent ? "" : " not-persistent") + " " + metadata;
    }
}
