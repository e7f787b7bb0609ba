/*
 * Plugin entry point. On enable it builds the NPCManager, restores saved NPCs, starts the
 * manager's teleport task, and registers the commands and listeners. On disable it stops the task
 * and saves the NPCs.
 */
package me.zenvozo.nPCSpawner

import org.bukkit.plugin.java.JavaPlugin

class NPCSpawner : JavaPlugin() {
    private lateinit var npcManager: NPCManager
    private lateinit var guiListener: NPCGUIListener
    
    override fun onEnable() {
        // Initialize managers
        npcManager = NPCManager(this)
        guiListener = NPCGUIListener(npcManager)
        
        // Load saved NPCs
        npcManager.loadNPCs()
        
        // Start teleport task
        npcManager.startTeleportTask()
        
        // Register command
        getCommand("rbnpc")?.setExecutor(NPCCommand(this, npcManager))
        // getCommand gives null when a name is not declared in plugin.yml, and the ?. call then
        // skips that executor without any error.
        getCommand("rbnpclist")?.setExecutor(NPCListCommand(this, npcManager))
        
        // Register listeners
        server.pluginManager.registerEvents(guiListener, this)
        server.pluginManager.registerEvents(NPCEventListener(npcManager), this)
        
        logger.info("NPCSpawner has been enabled!")
    }
    
    override fun onDisable() {
        // Stop teleport task
        npcManager.stopTeleportTask()
        
        // Save NPCs
        npcManager.saveNPCs()
        
        logger.info("NPCSpawner has been disabled!")
    }
}
