// Stand-in for a Bukkit metadata value that a plug-in attaches to an entity.
package org.bukkit.metadata;

public interface MetadataValue {
    String asString();
}
