// Stand-in for the Bukkit entity types: the mobs the plug-in offers, its Interaction entity and
// the player, each with its width and height in blocks.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER(0.6, 1.95), ZOMBIE(0.6, 1.95), SKELETON(0.6, 1.99), CREEPER(0.6, 1.7), COW(0.9, 1.4),
    PIG(0.9, 0.9), SHEEP(0.9, 1.3), CHICKEN(0.4, 0.7), IRON_GOLEM(1.4, 2.7), WITCH(0.6, 1.95),
    ENDERMAN(0.6, 2.9), INTERACTION(1, 1), PLAYER(0.6, 1.8);

    final double width;
    final double height;

    EntityType(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
