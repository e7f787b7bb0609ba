/*
 * Runs the chest-menu workflow for creating, editing and deleting NPCs, driven by inventory
 * clicks, chat replies and player quits. onInventoryClick tells menus apart by their title,
 * cancels the click and passes it to one handler per menu. Chat replies fill in the command and
 * name text a menu asked for. Per-player state sits in five maps keyed by player UUID: a draft for
 * a new NPC, the NPC being edited, its pending settings, and two chat-input markers. Changes reach
 * NPCManager only at the spawn button, the confirm button or the delete confirmation.
 */
package me.zenvozo.nPCSpawner

import java.util.UUID
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerChatEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.ItemStack

class NPCGUIListener(private val npcManager: NPCManager) : Listener {

    // Values are either a plain input kind or "edit_command:<uuid>" / "edit_name:<uuid>" when editing an NPC
    private val playersInCommandInput = mutableMapOf<UUID, String>()
    /**
     * If a player is in both maps, onPlayerChat serves the command input first, and the name
     * marker waits for a later message.
     */
    private val playersInNameInput = mutableMapOf<UUID, String>()

    /**
     * Draft for a new NPC, made lazily with getOrPut on the first creator click, picker pick or
     * chat reply. It outlives closing the menu, so choices carry over until the NPC is spawned or
     * the player quits.
     */
    private val playerNPCSettings = mutableMapOf<UUID, TempNPCSettings>()
    /**
     * UUID string of the NPC whose edit menu the player opened. Whether it is present decides if
     * the mob and color pickers write to pending settings or to the draft.
     */
    private val playerEditingNPC = mutableMapOf<UUID, String>()
    /**
     * Working copy of the edited NPC's settings. Toggles, pickers and chat replies change it, and
     * only applyAllChanges turns it into a stored NPC.
     */
    private val playerPendingChanges = mutableMapOf<UUID, TempNPCSettings>()

    /**
     * Fields are mutable so handlers change them in place. The defaults give a villager with no
     * name tag, color code §f, an empty command and all three flags true.
     */
    data class TempNPCSettings(
        var entityType: EntityType = EntityType.VILLAGER,
        var nameTag: String? = null,
        var nameTagColor: String = "§f",
        var executionCommand: String = "",
        var canMove: Boolean = true,
        var canTakeDamage: Boolean = true,
        var canMakeNoise: Boolean = true
    )

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        // Only player clicks are handled; any other clicker returns early.
        val player = event.whoClicked as? Player ?: return
        val title = event.view.title
        // A click on an empty slot is cancelled too, so nothing can be put into a menu. The
        // handlers ignore such clicks.
        val item = event.currentItem

        // The first three menus match by title prefix and the last three by exact title. A title
        // matching none falls through, and that click is neither cancelled nor handled.
        when {
            title.startsWith("§6NPC List") -> {
                event.isCancelled = true
                handleNPCListClick(event, player, item)
            }

            title.startsWith("§6Edit NPC") -> {
                event.isCancelled = true
                handleNPCEditClick(event, player, item)
            }

            title.startsWith("§cConfirm Delete") -> {
                event.isCancelled = true
                handleDeleteConfirmationClick(event, player, item)
            }

            title == "§6NPC Creator" -> {
                event.isCancelled = true
                handleNPCCreationClick(event, player)
            }

            title == "§6Select Mob Type" -> {
                event.isCancelled = true
                handleMobSelectionClick(event, player)
            }

            title == "§6Select Name Color" -> {
                event.isCancelled = true
                handleColorSelectionClick(event, player)
            }
        }
    }

    private fun handleNPCCreationClick(event: InventoryClickEvent, player: Player) {
        // Raw slots number the menu from 0, and player-inventory slots come after the menu's last
        // slot. The menu has a slot 40, so those later slots match no branch.
        val slot = event.rawSlot
        // An empty slot returns before any draft is made.
        event.currentItem ?: return


        val settings = playerNPCSettings.getOrPut(player.uniqueId) { TempNPCSettings() }
        // An edit left open without confirming ends here, so the pickers write to the new NPC.
        playerEditingNPC.remove(player.uniqueId)

        when (slot) {
            // The inventory closes so the player can type. The plain "command" marker makes
            // onPlayerChat write to the draft and reopen this menu.
            10 -> {
                player.closeInventory()
                player.sendMessage("§aPlease type the command in chat (without /):")
                playersInCommandInput[player.uniqueId] = "command"
            }

            12 -> {
                // playerEditingNPC was just cleared, so the mob picked here goes into the draft.
                NPCGUI.openMobSelectionMenu(player)
            }

            14 -> {
                player.closeInventory()
                player.sendMessage("§aPlease type the name tag in chat:")
                playersInNameInput[player.uniqueId] = "name"
            }

            16 -> {
                NPCGUI.openColorSelectionMenu(player)
            }

            20 -> {
                // Toggles edit the shown item in place instead of reopening the menu, and
                // updateInventory sends the new name and lore to the client. For example, canMove
                // true becomes false and the item reads "Set Mob Moving: FALSE".
                settings.canMove = !settings.canMove
                val moveItem = event.inventory.getItem(20)
                val moveMeta = moveItem?.itemMeta
                if (settings.canMove) {
                    moveMeta?.setDisplayName("§cSet Mob Moving: §aTRUE")
                    moveMeta?.lore = listOf("§7Click to toggle if the mob can move", "§7Current: §aCan Move")
                } else {
                    moveMeta?.setDisplayName("§cSet Mob Moving: §cFALSE")
                    moveMeta?.lore = listOf("§7Click to toggle if the mob can move", "§7Current: §cCannot Move")
                }
                moveItem?.itemMeta = moveMeta
                player.updateInventory()
            }

            22 -> {
                settings.canTakeDamage = !settings.canTakeDamage
                val damageItem = event.inventory.getItem(22)
                val damageMeta = damageItem?.itemMeta
                if (settings.canTakeDamage) {
                    damageMeta?.setDisplayName("§4Set Damage: §aTRUE")
                    damageMeta?.lore =
                        listOf("§7Click to toggle if the mob can take damage", "§7Current: §aCan Take Damage")
                } else {
                    damageMeta?.setDisplayName("§4Set Damage: §cFALSE")
                    damageMeta?.lore =
                        listOf("§7Click to toggle if the mob can take damage", "§7Current: §cCannot Take Damage")
                }
                damageItem?.itemMeta = damageMeta
                player.updateInventory()
            }

            24 -> {
                settings.canMakeNoise = !settings.canMakeNoise
                val noiseItem = event.inventory.getItem(24)
                val noiseMeta = noiseItem?.itemMeta
                if (settings.canMakeNoise) {
                    noiseMeta?.setDisplayName("§dSet Noise: §aTRUE")
                    noiseMeta?.lore =
                        listOf("§7Click to toggle if the mob makes noise", "§7Current: §aCan Make Noise")
                } else {
                    noiseMeta?.setDisplayName("§dSet Noise: §cFALSE")
                    noiseMeta?.lore =
                        listOf("§7Click to toggle if the mob makes noise", "§7Current: §cCannot Make Noise")
                }
                noiseItem?.itemMeta = noiseMeta
                player.updateInventory()
            }

            40 -> {
                // Spawning builds NPCData from the draft with a fresh random UUID at the player's
                // current location.
                val npcData = NPCData(
                    uuid = UUID.randomUUID().toString(),
                    nameTag = settings.nameTag,
                    nameTagColor = settings.nameTagColor,
                    executionCommand = settings.executionCommand,
                    canMove = settings.canMove,
                    canTakeDamage = settings.canTakeDamage,
                    canMakeNoise = settings.canMakeNoise
                )
                // The type is stored by enum name, so EntityType.VILLAGER is saved as "VILLAGER".
                npcData.entityType = settings.entityType.name
                npcData.setLocation(player.location)

                npcManager.createNPC(player, npcData)
                player.closeInventory()
                player.sendMessage("§aNPC spawned successfully!")
                // The draft is dropped only after createNPC, so the next creator session starts
                // from defaults.
                playerNPCSettings.remove(player.uniqueId)
            }
        }
    }

    private fun handleNPCListClick(event: InventoryClickEvent, player: Player, item: ItemStack?) {
        val npcs = npcManager.getNPCs()
        val slot = event.rawSlot

        // The slot number is used directly as an index into getNPCs(), so the list menu must lay
        // NPCs out in that order from slot 0. Slots past the end, and the player's own below the
        // menu, are ignored.
        if (slot < npcs.size && slot < event.inventory.size) {
            val npcData = npcs[slot]
            // This records the NPC as being edited and snapshots its current settings. The edit,
            // picker, chat and delete handlers return early unless both entries exist.
            playerEditingNPC[player.uniqueId] = npcData.uuid

            // getBukkitEntityType turns the stored type name back into an EntityType for the
            // pickers and applyAllChanges.
            val pendingSettings = TempNPCSettings(
                entityType = npcData.getBukkitEntityType(),
                nameTag = npcData.nameTag,
                nameTagColor = npcData.nameTagColor,
                executionCommand = npcData.executionCommand,
                canMove = npcData.canMove,
                canTakeDamage = npcData.canTakeDamage,
                canMakeNoise = npcData.canMakeNoise
            )
            playerPendingChanges[player.uniqueId] = pendingSettings

            NPCGUI.openNPCEditMenu(player, npcManager, npcData)
        }
    }

    private fun handleNPCEditClick(event: InventoryClickEvent, player: Player, item: ItemStack?) {
        val slot = event.rawSlot
        // Three things are needed: an edited UUID, that NPC still in the manager, and pending
        // settings. If any is missing, the click does nothing.
        val npcUUID = playerEditingNPC[player.uniqueId] ?: return
        val npcData = npcManager.getNPCByUUID(npcUUID) ?: return
        val pendingSettings = playerPendingChanges[player.uniqueId] ?: return

        when (slot) {
            10 -> {
                player.closeInventory()
                player.sendMessage("§aPlease type the new command in chat (without /):")
                // The marker carries the NPC UUID, for example "edit_command:<uuid>", so the chat
                // reply is tied to that NPC.
                playersInCommandInput[player.uniqueId] = "edit_command:$npcUUID"
            }

            12 -> {
                // Storing the same UUID again keeps the mob picker in edit mode.
                playerEditingNPC[player.uniqueId] = npcUUID
                NPCGUI.openMobSelectionMenu(player)
            }

            14 -> {
                player.closeInventory()
                player.sendMessage("§aPlease type the new name tag in chat:")
                playersInNameInput[player.uniqueId] = "edit_name:$npcUUID"
            }

            16 -> {
                playerEditingNPC[player.uniqueId] = npcUUID
                NPCGUI.openColorSelectionMenu(player)
            }

            20 -> {
                // Only the pending copy changes here. updateEditMenu reopens the edit menu to show
                // it, and the stored NPC stays as it was until slot 31.
                pendingSettings.canMove = !pendingSettings.canMove
                updateEditMenu(player, npcManager, npcData, pendingSettings)
                player.sendMessage(
                    "§eMovement setting changed to: ${if (pendingSettings.canMove) "§aCan Move" else "§cCannot Move"}"
                )
                player.sendMessage("§7Click 'Confirm Changes' to apply this change")
            }

            22 -> {
                pendingSettings.canTakeDamage = !pendingSettings.canTakeDamage
                updateEditMenu(player, npcManager, npcData, pendingSettings)
                player.sendMessage(
                    "§eDamage setting changed to: ${if (pendingSettings.canTakeDamage) "§aCan Take Damage" else "§cCannot Take Damage"}"
                )
                player.sendMessage("§7Click 'Confirm Changes' to apply this change")
            }

            24 -> {
                pendingSettings.canMakeNoise = !pendingSettings.canMakeNoise
                updateEditMenu(player, npcManager, npcData, pendingSettings)
                player.sendMessage(
                    "§eNoise setting changed to: ${if (pendingSettings.canMakeNoise) "§aCan Make Noise" else "§cCannot Make Noise"}"
                )
                player.sendMessage("§7Click 'Confirm Changes' to apply this change")
            }

            31 -> {
                // Confirm is the only edit-menu slot that writes the pending settings to
                // NPCManager.
                applyAllChanges(player, npcData, pendingSettings)
            }

            40 -> {
                // playerEditingNPC stays set, and handleDeleteConfirmationClick reads the NPC from
                // it.
                NPCGUI.openDeleteConfirmationMenu(player, npcManager, npcData)
            }
        }
    }

    private fun applyAllChanges(
        player: Player,
        originalNPCData: NPCData,
        pendingSettings: TempNPCSettings
    ) {
        // Identity and placement (uuid, world, x, y, z, yaw, pitch, interactionUUID) come from the
        // stored NPC, and every other field comes from the pending settings. The respawn therefore
        // keeps its UUID and position.
        val updatedNPCData = NPCData(
            uuid = originalNPCData.uuid,
            entityType = pendingSettings.entityType.name,
            nameTag = pendingSettings.nameTag,
            nameTagColor = pendingSettings.nameTagColor,
            executionCommand = pendingSettings.executionCommand,
            canMove = pendingSettings.canMove,
            canTakeDamage = pendingSettings.canTakeDamage,
            canMakeNoise = pendingSettings.canMakeNoise,
            world = originalNPCData.world,
            x = originalNPCData.x,
            y = originalNPCData.y,
            z = originalNPCData.z,
            yaw = originalNPCData.yaw,
            pitch = originalNPCData.pitch,
            interactionUUID = originalNPCData.interactionUUID
        )

        // The old entry is removed first. Both share one UUID, so removing after creating would
        // target the UUID the rebuilt NPC carries.
        npcManager.removeNPC(originalNPCData.uuid)
        npcManager.createNPC(player, updatedNPCData)

        player.sendMessage("§a✅ All changes applied successfully!")
        player.sendMessage("§7NPC has been respawned with new settings")
        player.closeInventory()

        // Both entries are cleared, so later picker clicks go to the creation draft again.
        playerPendingChanges.remove(player.uniqueId)
        playerEditingNPC.remove(player.uniqueId)
    }

    private fun updateEditMenu(
        player: Player,
        npcManager: NPCManager,
        originalNPCData: NPCData,
        pendingSettings: TempNPCSettings
    ) {
        // This is the same merge as applyAllChanges, but it is only passed to openNPCEditMenu for
        // display and never given to NPCManager.
        val displayNPCData = NPCData(
            uuid = originalNPCData.uuid,
            entityType = pendingSettings.entityType.name,
            nameTag = pendingSettings.nameTag,
            nameTagColor = pendingSettings.nameTagColor,
            executionCommand = pendingSettings.executionCommand,
            canMove = pendingSettings.canMove,
            canTakeDamage = pendingSettings.canTakeDamage,
            canMakeNoise = pendingSettings.canMakeNoise,
            world = originalNPCData.world,
            x = originalNPCData.x,
            y = originalNPCData.y,
            z = originalNPCData.z,
            yaw = originalNPCData.yaw,
            pitch = originalNPCData.pitch,
            interactionUUID = originalNPCData.interactionUUID
        )

        NPCGUI.openNPCEditMenu(player, npcManager, displayNPCData)
    }

    private fun handleDeleteConfirmationClick(event: InventoryClickEvent, player: Player, item: ItemStack?) {
        val slot = event.rawSlot
        val npcUUID = playerEditingNPC[player.uniqueId] ?: return
        val npcData = npcManager.getNPCByUUID(npcUUID) ?: return

        when (slot) {
            11 -> {
                // Slot 11 deletes the NPC and slot 15 goes back; other slots do nothing.
                npcManager.removeNPC(npcUUID)

                player.closeInventory()
                player.sendMessage("§aNPC '${npcData.getDisplayName()}' has been deleted and changes saved!")

                // Both edit entries are cleared so nothing points at the removed NPC.
                playerEditingNPC.remove(player.uniqueId)
                playerPendingChanges.remove(player.uniqueId)
            }

            15 -> {
                // Going back shows the stored NPC, not the pending settings. playerPendingChanges
                // still holds them, and confirming would still apply them.
                NPCGUI.openNPCEditMenu(player, npcManager, npcData)
            }
        }
    }

    private fun handleMobSelectionClick(event: InventoryClickEvent, player: Player) {
        // Only the menu's own slots pick; a click in the player's inventory below does nothing.
        if (event.rawSlot >= event.inventory.size) return
        val item = event.currentItem ?: return
        val itemMeta = item.itemMeta
        // The mob name comes from the item's display name: §f is stripped, spaces become
        // underscores, and the result is uppercased. For example, "§fIron Golem" becomes
        // "IRON_GOLEM". A null name or meta falls back to "VILLAGER".
        val entityTypeName = itemMeta?.displayName?.replace("§f", "")?.replace(' ', '_')?.uppercase()

        try {
            // valueOf throws IllegalArgumentException for a name outside the enum, and the catch
            // below turns that into a chat message.
            val entityType = EntityType.valueOf(entityTypeName ?: "VILLAGER")
            val editingNPCUUID = playerEditingNPC[player.uniqueId]

            // An edited UUID sends the pick to the pending settings; otherwise it goes to the
            // creation draft.
            if (editingNPCUUID != null) {
                val pendingSettings = playerPendingChanges[player.uniqueId] ?: return
                val npcData = npcManager.getNPCByUUID(editingNPCUUID) ?: return

                pendingSettings.entityType = entityType
                updateEditMenu(player, npcManager, npcData, pendingSettings)
                player.sendMessage(
                    "§eMob type changed to: §f${
                        entityType.name.replace('_', ' ').lowercase()
                            .replaceFirstChar { it.uppercase() }
                    }")
                player.sendMessage("§7Click 'Confirm Changes' to apply this change")
            } else {
                // In the create path the creator menu is reopened after the pick, so the player
                // continues from there.
                val settings = playerNPCSettings.getOrPut(player.uniqueId) { TempNPCSettings() }
                settings.entityType = entityType
                player.closeInventory()
                NPCGUI.openNPCCreationMenu(player, npcManager)
                player.sendMessage(
                    "§aMob type set to: §f${
                        entityType.name.replace('_', ' ').lowercase()
                            .replaceFirstChar { it.uppercase() }
                    }")
            }
        } catch (e: IllegalArgumentException) {
            player.sendMessage("§cInvalid mob type selected!")
        }
    }

    private fun handleColorSelectionClick(event: InventoryClickEvent, player: Player) {
        if (event.rawSlot >= event.inventory.size) return
        val item = event.currentItem ?: return
        val colorName = item.itemMeta?.displayName ?: return
        // This expects the display name to start with a two-character color code, and keeps only
        // that code. For example, "§cRed" gives "§c".
        val colorCode = colorName.substring(0, 2)
        val editingNPCUUID = playerEditingNPC[player.uniqueId]

        // Like the mob picker, an edited UUID decides between pending settings and the draft.
        if (editingNPCUUID != null) {
            val pendingSettings = playerPendingChanges[player.uniqueId] ?: return
            val npcData = npcManager.getNPCByUUID(editingNPCUUID) ?: return

            pendingSettings.nameTagColor = colorCode
            updateEditMenu(player, npcManager, npcData, pendingSettings)
            player.sendMessage("§eName color changed to: $colorCode" + "this color")
            player.sendMessage("§7Click 'Confirm Changes' to apply this change")
        } else {
            val settings = playerNPCSettings.getOrPut(player.uniqueId) { TempNPCSettings() }
            settings.nameTagColor = colorCode
            player.closeInventory()
            NPCGUI.openNPCCreationMenu(player, npcManager)
            player.sendMessage("§aName color set to: $colorCode" + "this color")
        }
    }

    @EventHandler
    fun onPlayerChat(event: PlayerChatEvent) {
        val player = event.player
        val message = event.message

        when {
            playersInCommandInput.containsKey(player.uniqueId) -> {
                event.isCancelled = true
                // containsKey was just checked, so this lookup finds the marker.
                val inputType = playersInCommandInput[player.uniqueId]!!

                if (inputType.startsWith("edit_command:")) {
                    val npcUUID = inputType.substringAfter("edit_command:")
                    // The input marker goes first, so a reply for an NPC that is gone ends the input too.
                    playersInCommandInput.remove(player.uniqueId)
                    val pendingSettings = playerPendingChanges[player.uniqueId] ?: return
                    val npcData = npcManager.getNPCByUUID(npcUUID) ?: return

                    // The message is stored as typed, and the "/" appears only in the echo below.
                    // A reply that starts with "/" keeps that slash in the stored command.
                    pendingSettings.executionCommand = message
                    updateEditMenu(player, npcManager, npcData, pendingSettings)

                    player.sendMessage("§eCommand changed to: §f/$message")
                    player.sendMessage("§7Click 'Confirm Changes' to apply this change")
                } else {
                    // getOrPut lets a reply arrive even if the draft was never made, for example
                    // after it was cleared by spawning.
                    val settings = playerNPCSettings.getOrPut(player.uniqueId) { TempNPCSettings() }
                    settings.executionCommand = message
                    playersInCommandInput.remove(player.uniqueId)

                    player.sendMessage("§aCommand set to: §f/$message")

                    // Reopening the creator menu returns the player to where they left off.
                    NPCGUI.openNPCCreationMenu(player, npcManager)
                }
            }

            playersInNameInput.containsKey(player.uniqueId) -> {
                event.isCancelled = true
                val inputType = playersInNameInput[player.uniqueId]!!

                // The name path mirrors the command path: the marker is removed before the
                // lookups, and pending settings are changed only if the NPC still exists.
                if (inputType.startsWith("edit_name:")) {
                    val npcUUID = inputType.substringAfter("edit_name:")
                    playersInNameInput.remove(player.uniqueId)
                    val pendingSettings = playerPendingChanges[player.uniqueId] ?: return
                    val npcData = npcManager.getNPCByUUID(npcUUID) ?: return

                    pendingSettings.nameTag = message
                    updateEditMenu(player, npcManager, npcData, pendingSettings)

                    player.sendMessage("§eName changed to: §f$message")
                    player.sendMessage("§7Click 'Confirm Changes' to apply this change")
                } else {
                    val settings = playerNPCSettings.getOrPut(player.uniqueId) { TempNPCSettings() }
                    settings.nameTag = message
                    playersInNameInput.remove(player.uniqueId)

                    player.sendMessage("§aName tag set to: §f$message")

                    // After a plain name reply the player is returned to the creator menu.
                    NPCGUI.openNPCCreationMenu(player, npcManager)
                }
            }
        }
    }

    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        // All five maps are cleared, so a player who rejoins starts with no draft, no edit and no
        // pending chat input.
        val player = event.player
        playersInCommandInput.remove(player.uniqueId)
        playersInNameInput.remove(player.uniqueId)
        playerNPCSettings.remove(player.uniqueId)
        playerEditingNPC.remove(player.uniqueId)
        playerPendingChanges.remove(player.uniqueId)
    }
}
