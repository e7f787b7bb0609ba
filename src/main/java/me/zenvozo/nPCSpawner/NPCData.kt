/*
 * Holds one NPC's stored settings and position as plain fields, and converts them to and from
 * Bukkit types when asked.
 */
package me.zenvozo.nPCSpawner

import org.bukkit.entity.EntityType

data class NPCData(
    val uuid: String,
    var entityType: String = "VILLAGER",
    var nameTag: String? = null,
    var nameTagColor: String = "§f", // Default white color
    var executionCommand: String = "",
    var canMove: Boolean = true,
    var canTakeDamage: Boolean = true,
    var canMakeNoise: Boolean = true,
    var world: String = "",
    var x: Double = 0.0,
    var y: Double = 0.0,
    var z: Double = 0.0,
    var yaw: Float = 0f,
    var pitch: Float = 0f,
    var interactionUUID: String = ""
) {
    fun getBukkitEntityType(): EntityType {
        return try {
            // valueOf matches the exact constant name, so an unknown or misspelled type falls back
            // to VILLAGER instead of throwing.
            EntityType.valueOf(entityType)
        } catch (e: Exception) {
            EntityType.VILLAGER
        }
    }

    fun getLocation(): org.bukkit.Location? {
        // Returns null when the world is not loaded or the stored name is empty, which setLocation
        // writes when the location has no world.
        val bukkitWorld = org.bukkit.Bukkit.getWorld(world) ?: return null
        return org.bukkit.Location(bukkitWorld, x, y, z, yaw, pitch)
    }

    fun setLocation(location: org.bukkit.Location) {
        world = location.world?.name ?: ""
        x = location.x
        y = location.y
        z = location.z
        yaw = location.yaw
        pitch = location.pitch
    }

    fun getDisplayName(): String {
        // Without a name tag, WITHER_SKELETON becomes wither skeleton, then Wither skeleton.
        return nameTag ?: entityType.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
    }
}
