package me.zenvozo.nPCSpawner

import com.google.gson.GsonBuilder
import java.io.File
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.entity.Interaction
import org.bukkit.entity.Player
import org.bukkit.metadata.FixedMetadataValue
import org.bukkit.scheduler.BukkitTask

/**
 * Keeps the NPCs, spawns their mob and Interaction entities, and saves them all to npcs.json in
 * the plug-in's data folder.
 */
class NPCManager(private val plugin: NPCSpawner) {
    // Keyed by NPC UUID. Insertion order is the order of the list menu.
    private val npcs = linkedMapOf<String, NPCData>()
    // The spawned mob and Interaction entity of each NPC, keyed by NPC UUID.
    private val spawned = mutableMapOf<String, Pair<Entity, Interaction>>()
    private val file = File(plugin.dataFolder, "npcs.json")
    private val gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()
    private var teleportTask: BukkitTask? = null

    fun getNPCs(): List<NPCData> = npcs.values.toList()

    fun getNPCByUUID(uuid: String): NPCData? = npcs[uuid]

    fun createNPC(player: Player, npcData: NPCData) {
        npcs[npcData.uuid] = npcData
        spawnNPC(npcData)
        saveNPCs()
    }

    fun removeNPC(uuid: String) {
        spawned.remove(uuid)?.let { (mob, interaction) ->
            mob.remove()
            interaction.remove()
        }
        npcs.remove(uuid)
        saveNPCs()
    }

    fun saveNPCs() {
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(npcs.values))
    }

    fun loadNPCs() {
        // A missing file means no NPCs have been saved yet.
        if (!file.exists()) return
        gson.fromJson(file.readText(), Array<NPCData>::class.java).forEach {
            npcs[it.uuid] = it
            spawnNPC(it)
        }
    }

    /**
     * Every tick, each Interaction entity is put on its mob so a walking mob stays clickable, and
     * a mob that may not move is put back at its stored spot first.
     */
    fun startTeleportTask() {
        teleportTask = plugin.server.scheduler.runTaskTimer(plugin, Runnable {
            spawned.forEach { (uuid, entities) ->
                val (mob, interaction) = entities
                val npcData = npcs[uuid]
                if (npcData != null && !npcData.canMove) {
                    npcData.getLocation()?.let { mob.teleport(it) }
                }
                interaction.teleport(mob.location)
            }
        }, 0L, 1L)
    }

    fun stopTeleportTask() {
        teleportTask?.cancel()
        teleportTask = null
    }

    /**
     * An NPC whose world is not loaded is not spawned, and stays in the file. The entities are
     * not saved with the world, since every start spawns them again from the file.
     */
    private fun spawnNPC(npcData: NPCData) {
        val location = npcData.getLocation() ?: return
        val world = location.world ?: return

        val mob = world.spawnEntity(location, npcData.getBukkitEntityType())
        npcData.nameTag?.let {
            mob.customName = npcData.nameTagColor + it
            mob.isCustomNameVisible = true
        }
        mob.isSilent = !npcData.canMakeNoise
        mob.isPersistent = false
        mob.setMetadata("npc_uuid", FixedMetadataValue(plugin, npcData.uuid))

        // The clickable box, sized to cover the mob.
        val interaction = world.spawnEntity(location, EntityType.INTERACTION) as Interaction
        interaction.interactionWidth = mob.width.toFloat()
        interaction.interactionHeight = mob.height.toFloat()
        interaction.isPersistent = false
        interaction.setMetadata("npc_uuid", FixedMetadataValue(plugin, npcData.uuid))
        interaction.setMetadata("npc_command", FixedMetadataValue(plugin, npcData.executionCommand))
        npcData.interactionUUID = interaction.uniqueId.toString()

        spawned[npcData.uuid] = mob to interaction
    }
}
