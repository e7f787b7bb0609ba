package me.zenvozo.nPCSpawner

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

/**
 * /rbnpclist opens the list of NPCs. Only players can use it, since it opens a menu.
 */
class NPCListCommand(private val plugin: NPCSpawner, private val npcManager: NPCManager) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (sender !is Player) {
            sender.sendMessage("§cOnly players can use this command!")
            return true
        }
        NPCGUI.openNPCListMenu(sender, npcManager)
        return true
    }
}
