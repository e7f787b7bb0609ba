/*
 * Handles two Bukkit events for entities tagged with npc metadata. Right-clicking a tagged
 * INTERACTION entity runs its stored npc_command from the console and tells the player the
 * outcome. Damage to any other tagged entity is cancelled when the NPCManager record for its
 * npc_uuid has canTakeDamage set to false.
 */
package me.zenvozo.nPCSpawner

import org.bukkit.entity.EntityType
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.player.PlayerInteractEntityEvent

class NPCEventListener(private val npcManager: NPCManager) : Listener {
    
    @EventHandler
    fun onPlayerInteractEntity(event: PlayerInteractEntityEvent) {
        val entity = event.rightClicked
        val player = event.player
        
        // Check if this is an NPC interaction entity
        if (entity.type == EntityType.INTERACTION && entity.hasMetadata("npc_uuid")) {
            // Cancelled as soon as the hitbox is recognised, so the click is suppressed even when
            // no command is stored.
            event.isCancelled = true
            
            // Find and execute the associated command
            if (entity.hasMetadata("npc_command")) {
                val command = entity.getMetadata("npc_command").first().asString()
                if (command.isNotEmpty()) {
                    player.sendMessage("§aExecuting NPC command...")
                    try {
                        // dispatchCommand takes the command without a slash, so "/say hi" becomes
                        // "say hi"; text without a slash passes unchanged.
                        val finalCommand = if (command.startsWith("/")) command.substring(1) else command
                        // Runs with console authority rather than the clicking player's
                        // permissions; false means no command handled it.
                        val success = org.bukkit.Bukkit.dispatchCommand(org.bukkit.Bukkit.getConsoleSender(), finalCommand)
                        if (success) {
                            player.sendMessage("§aCommand executed successfully!")
                        } else {
                            player.sendMessage("§cFailed to execute command!")
                        }
                    } catch (e: Exception) {
                        player.sendMessage("§cError executing command: ${e.message}")
                        org.bukkit.Bukkit.getLogger().warning("Error executing NPC command: ${e.message}")
                    }
                } else {
                    player.sendMessage("§cThis NPC has no command set!")
                }
            } else {
                player.sendMessage("§cNo command found for this NPC!")
            }
        }
    }
    
    @EventHandler
    fun onEntityDamage(event: EntityDamageEvent) {
        val entity = event.entity
        
        // Check if this is an NPC that shouldn't take damage
        if (entity.hasMetadata("npc_uuid") && entity.type != EntityType.INTERACTION) {
            val npcUUID = entity.getMetadata("npc_uuid").first().asString()
            val npcData = npcManager.getNPCByUUID(npcUUID) ?: return
            
            if (!npcData.canTakeDamage) {
                event.isCancelled = true
            }
        }
    }
}
