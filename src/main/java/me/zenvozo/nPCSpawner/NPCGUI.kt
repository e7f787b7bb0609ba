/*
 * Builds and opens the plugin's chest-style NPC menus: a blank creation form, a paged-free list of
 * stored NPCs, an edit form for one NPC, a delete confirmation, and pickers for mob type and name
 * color. Each function creates a fresh Bukkit inventory, fills fixed slots with items whose
 * display names and lore carry the on-screen text, then opens it for the player. The functions
 * only read NPCData and NPCManager and keep no state between calls. The two lookup tables in the
 * companion object are shared by the list, edit and picker menus.
 */
package me.zenvozo.nPCSpawner

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

/**
 * Utility functions for GUI management
 */
class NPCGUI {
    /**
     * Holding everything in the companion object lets callers use NPCGUI.openX(...) without
     * creating an instance, and the two tables are built once and never changed.
     */
    companion object {
        // Icons for different mob types
        private val mobIcons = mapOf(
            EntityType.VILLAGER to Material.VILLAGER_SPAWN_EGG,
            EntityType.ZOMBIE to Material.ZOMBIE_SPAWN_EGG,
            EntityType.SKELETON to Material.SKELETON_SPAWN_EGG,
            EntityType.CREEPER to Material.CREEPER_SPAWN_EGG,
            EntityType.COW to Material.COW_SPAWN_EGG,
            EntityType.PIG to Material.PIG_SPAWN_EGG,
            EntityType.SHEEP to Material.SHEEP_SPAWN_EGG,
            EntityType.CHICKEN to Material.CHICKEN_SPAWN_EGG,
            EntityType.IRON_GOLEM to Material.IRON_GOLEM_SPAWN_EGG,
            EntityType.WITCH to Material.WITCH_SPAWN_EGG,
            EntityType.ENDERMAN to Material.ENDERMAN_SPAWN_EGG
        )
        
        // Colors for name tags
        private val colorOptions = listOf(
            "§0Black" to Material.BLACK_WOOL,
            "§1Dark Blue" to Material.BLUE_WOOL,
            "§2Dark Green" to Material.GREEN_WOOL,
            "§3Dark Aqua" to Material.CYAN_WOOL,
            "§4Dark Red" to Material.RED_WOOL,
            "§5Dark Purple" to Material.PURPLE_WOOL,
            "§6Gold" to Material.ORANGE_WOOL,
            "§7Gray" to Material.LIGHT_GRAY_WOOL,
            "§8Dark Gray" to Material.GRAY_WOOL,
            "§9Blue" to Material.LIGHT_BLUE_WOOL,
            "§aGreen" to Material.LIME_WOOL,
            "§bAqua" to Material.CYAN_WOOL,
            "§cRed" to Material.PINK_WOOL,
            "§dLight Purple" to Material.MAGENTA_WOOL,
            "§eYellow" to Material.YELLOW_WOOL,
            "§fWhite" to Material.WHITE_WOOL
        )

        /**
         * Open the main NPC creation menu
         */
        fun openNPCCreationMenu(player: Player, npcManager: NPCManager) {
            // Chest inventories are sized in rows of nine, so 45 gives five rows. Slot numbers
            // below are row*9+column from zero: 10, 12, 14 and 16 sit on the second row, 20, 22
            // and 24 on the third, and 40 is the centre of the last row.
            val inventory = Bukkit.createInventory(player, 45, "§6NPC Creator")
            
            // Set Execution Command
            val commandItem = ItemStack(Material.COMMAND_BLOCK)
            // itemMeta can be null, so each setter uses a safe call, and the edited meta only
            // takes effect once it is assigned back to the item two lines later; the same pattern
            // repeats for every button in this file.
            val commandMeta = commandItem.itemMeta
            commandMeta?.setDisplayName("§aSet Execution Command")
            commandMeta?.lore = listOf("§7Click to set the command", "§7that will run when NPC is clicked")
            commandItem.itemMeta = commandMeta
            inventory.setItem(10, commandItem)
            
            // Select Mob Type
            val mobItem = ItemStack(Material.VILLAGER_SPAWN_EGG)
            val mobMeta = mobItem.itemMeta
            mobMeta?.setDisplayName("§bSelect Mob Type")
            // The creation form's lore shows fixed defaults (Villager, white, all toggles TRUE)
            // rather than reading any NPC's state.
            mobMeta?.lore = listOf("§7Click to select the mob type", "§7Default: Villager")
            mobItem.itemMeta = mobMeta
            inventory.setItem(12, mobItem)
            
            // Set NameTag
            val nameItem = ItemStack(Material.NAME_TAG)
            val nameMeta = nameItem.itemMeta
            nameMeta?.setDisplayName("§eSet NameTag")
            nameMeta?.lore = listOf("§7Click to set the NPC's name")
            nameItem.itemMeta = nameMeta
            inventory.setItem(14, nameItem)
            
            // Set NameTag Color
            val colorItem = ItemStack(Material.WHITE_WOOL)
            val colorMeta = colorItem.itemMeta
            colorMeta?.setDisplayName("§6Set NameTag Color")
            colorMeta?.lore = listOf("§7Click to set the name color", "§7Current: §fWhite")
            colorItem.itemMeta = colorMeta
            inventory.setItem(16, colorItem)
            
            // Toggle Mob Moving
            val moveItem = ItemStack(Material.LEAD)
            val moveMeta = moveItem.itemMeta
            moveMeta?.setDisplayName("§cSet Mob Moving: §aTRUE")
            moveMeta?.lore = listOf("§7Click to toggle if the mob can move", "§7Current: §aCan Move")
            moveItem.itemMeta = moveMeta
            inventory.setItem(20, moveItem)
            
            // Toggle Mob Damage
            val damageItem = ItemStack(Material.SHIELD)
            val damageMeta = damageItem.itemMeta
            damageMeta?.setDisplayName("§4Set Damage: §aTRUE")
            damageMeta?.lore = listOf("§7Click to toggle if the mob can take damage", "§7Current: §aCan Take Damage")
            damageItem.itemMeta = damageMeta
            inventory.setItem(22, damageItem)
            
            // Toggle Mob Noise
            val noiseItem = ItemStack(Material.NOTE_BLOCK)
            val noiseMeta = noiseItem.itemMeta
            noiseMeta?.setDisplayName("§dSet Noise: §aTRUE")
            noiseMeta?.lore = listOf("§7Click to toggle if the mob makes noise", "§7Current: §aCan Make Noise")
            noiseItem.itemMeta = noiseMeta
            inventory.setItem(24, noiseItem)
            
            // Spawn Button
            val confirmItem = ItemStack(Material.LIME_WOOL)
            val confirmMeta = confirmItem.itemMeta
            confirmMeta?.setDisplayName("§2§lCONFIRM & SPAWN")
            confirmMeta?.lore = listOf("§7Click to spawn the NPC", "§7at your current location")
            confirmItem.itemMeta = confirmMeta
            inventory.setItem(40, confirmItem)
            
            // The inventory is built completely before being opened, so the player never sees a
            // partly filled menu.
            player.openInventory(inventory)
        }

        /**
         * Open the NPC list menu
         */
        fun openNPCListMenu(player: Player, npcManager: NPCManager) {
            // Slot order follows the order of this list, since each NPC's index becomes its slot
            // number.
            val npcs = npcManager.getNPCs()
            // Rounds the NPC count up to whole rows and stops at five rows: 0 or 9 NPCs give 9
            // slots, 10 gives 18, and 50 gives 45.
            val size = if (npcs.size <= 9) 9 else if (npcs.size <= 18) 18 else if (npcs.size <= 27) 27 else if (npcs.size <= 36) 36 else 45
            // The title reports the full count, so with 50 NPCs it reads 50 even though only 45
            // slots exist.
            val inventory = Bukkit.createInventory(player, size, "§6NPC List - ${npcs.size} NPCs")
            
            npcs.forEachIndexed { index, npcData ->
                val mobType = npcData.getBukkitEntityType()
                // Types missing from mobIcons fall back to a villager egg, so every NPC still gets
                // an icon.
                val iconMaterial = mobIcons[mobType] ?: Material.VILLAGER_SPAWN_EGG
                val item = ItemStack(iconMaterial)
                val meta = item.itemMeta
                
                val displayName = npcData.getDisplayName()
                // The stored nameTagColor is placed directly before the name, so a value such as
                // "§a" shows the name in green.
                meta?.setDisplayName("${npcData.nameTagColor}$displayName")
                // The type line turns an enum name such as IRON_GOLEM into "Iron golem":
                // underscores become spaces, the whole string is lowercased, and only the first
                // letter is capitalised. Coordinates use toInt, which truncates toward zero, so x
                // = -3.7 shows as -3.
                meta?.lore = listOf(
                    "§7Type: §f${mobType.name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }}",
                    "§7Command: §f${npcData.executionCommand}",
                    "§7Location: §f${npcData.world} ${npcData.x.toInt()}, ${npcData.y.toInt()}, ${npcData.z.toInt()}",
                    "§7Move: §f${if (npcData.canMove) "Yes" else "No"}",
                    "§7Damage: §f${if (npcData.canTakeDamage) "Yes" else "No"}",
                    "§7Noise: §f${if (npcData.canMakeNoise) "Yes" else "No"}",
                    "",
                    "§aClick to manage this NPC"
                )
                
                // The meta is applied before the capacity check below, so an item is built for
                // every NPC even when there is no slot to put it in.
                item.itemMeta = meta
                // NPCs beyond the inventory capacity are not shown
                if (index < size) {
                    // Only indices 0 to size-1 are placed; with the 45-slot cap, the 46th NPC and
                    // any later ones do not appear in the menu.
                    inventory.setItem(index, item)
                }
            }
            
            player.openInventory(inventory)
        }

        /**
         * Open menu to edit a specific NPC
         */
        fun openNPCEditMenu(player: Player, npcManager: NPCManager, npcData: NPCData) {
            // The title embeds the NPC's display name. The layout reuses the creation form's slots
            // 10 to 24 and adds a confirm button at 31 and a delete button at 40.
            val inventory = Bukkit.createInventory(player, 45, "§6Edit NPC - ${npcData.getDisplayName()}")
            
            // Edit Command
            val commandItem = ItemStack(Material.COMMAND_BLOCK)
            val commandMeta = commandItem.itemMeta
            commandMeta?.setDisplayName("§aEdit Execution Command")
            commandMeta?.lore = listOf("§7Current: §f${npcData.executionCommand}", "§7Click to change the command")
            commandItem.itemMeta = commandMeta
            inventory.setItem(10, commandItem)
            
            // Edit Mob Type
            val mobItem = ItemStack(mobIcons[npcData.getBukkitEntityType()] ?: Material.VILLAGER_SPAWN_EGG)
            // The icon comes from the resolved entity type through mobIcons, with the same
            // villager-egg fallback as the list menu.
            val mobMeta = mobItem.itemMeta
            mobMeta?.setDisplayName("§bChange Mob Type")
            // This reads the raw entityType string rather than getBukkitEntityType(), and formats it
            // the same way as the list menu.
            mobMeta?.lore = listOf("§7Current: §f${npcData.entityType.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }}", "§7Click to change mob type")
            mobItem.itemMeta = mobMeta
            inventory.setItem(12, mobItem)
            
            // Edit NameTag
            val nameItem = ItemStack(Material.NAME_TAG)
            val nameMeta = nameItem.itemMeta
            nameMeta?.setDisplayName("§eEdit NameTag")
            // nameTag may be null, in which case the lore shows "None".
            nameMeta?.lore = listOf("§7Current: §f${npcData.nameTag ?: "None"}", "§7Click to change name")
            nameItem.itemMeta = nameMeta
            inventory.setItem(14, nameItem)
            
            // Edit Color
            val colorItem = ItemStack(Material.WHITE_WOOL)
            val colorMeta = colorItem.itemMeta
            colorMeta?.setDisplayName("§6Edit NameTag Color")
            // The word "this" follows the stored color prefix, so it appears as a sample rendered
            // in the NPC's current name color.
            colorMeta?.lore = listOf("§7Current color: ${npcData.nameTagColor}this", "§7Click to change color")
            colorItem.itemMeta = colorMeta
            inventory.setItem(16, colorItem)
            
            // Toggle Movement
            val moveItem = ItemStack(Material.LEAD)
            val moveMeta = moveItem.itemMeta
            // The title and lore both reflect the stored flag: green TRUE / "Can Move" when it is
            // set, and red FALSE / "Cannot Move" when it is not.
            moveMeta?.setDisplayName("§cSet Mob Moving: ${if (npcData.canMove) "§aTRUE" else "§cFALSE"}")
            moveMeta?.lore = listOf("§7Click to toggle if the mob can move", "§7Current: ${if (npcData.canMove) "§aCan Move" else "§cCannot Move"}")
            moveItem.itemMeta = moveMeta
            inventory.setItem(20, moveItem)
            
            // Toggle Damage
            val damageItem = ItemStack(Material.SHIELD)
            val damageMeta = damageItem.itemMeta
            // The damage and noise toggles below follow the same green-when-true, red-when-false
            // scheme as the movement toggle.
            damageMeta?.setDisplayName("§4Set Damage: ${if (npcData.canTakeDamage) "§aTRUE" else "§cFALSE"}")
            damageMeta?.lore = listOf("§7Click to toggle if the mob can take damage", "§7Current: ${if (npcData.canTakeDamage) "§aCan Take Damage" else "§cCannot Take Damage"}")
            damageItem.itemMeta = damageMeta
            inventory.setItem(22, damageItem)
            
            // Toggle Noise
            val noiseItem = ItemStack(Material.NOTE_BLOCK)
            val noiseMeta = noiseItem.itemMeta
            noiseMeta?.setDisplayName("§dSet Noise: ${if (npcData.canMakeNoise) "§aTRUE" else "§cFALSE"}")
            noiseMeta?.lore = listOf("§7Click to toggle if the mob makes noise", "§7Current: ${if (npcData.canMakeNoise) "§aCan Make Noise" else "§cCannot Make Noise"}")
            noiseItem.itemMeta = noiseMeta
            inventory.setItem(24, noiseItem)
            
            // Confirm Changes Button
            val confirmChangesItem = ItemStack(Material.LIME_WOOL)
            val confirmChangesMeta = confirmChangesItem.itemMeta
            confirmChangesMeta?.setDisplayName("§2§lCONFIRM CHANGES")
            confirmChangesMeta?.lore = listOf(
                "§7Click to apply all changes",
                "§7This will respawn the NPC with new settings",
                "§aAll changes will be saved immediately"
            )
            confirmChangesItem.itemMeta = confirmChangesMeta
            // Slot 31 is the centre of the fourth row, directly above the delete button at 40.
            inventory.setItem(31, confirmChangesItem)
            
            // Delete NPC
            val deleteItem = ItemStack(Material.BARRIER)
            val deleteMeta = deleteItem.itemMeta
            deleteMeta?.setDisplayName("§c§lDELETE NPC")
            deleteMeta?.lore = listOf(
                "§7Click to delete this NPC",
                "§4§lWARNING: This cannot be undone!"
            )
            deleteItem.itemMeta = deleteMeta
            // The delete button here only labels the action; this function performs no deletion
            // itself.
            inventory.setItem(40, deleteItem)
            
            player.openInventory(inventory)
        }

        /**
         * Open confirmation menu for deleting an NPC
         */
        fun openDeleteConfirmationMenu(player: Player, npcManager: NPCManager, npcData: NPCData) {
            // Three rows of nine; slots 11 and 15 are on the middle row, two columns either side
            // of the centre slot 13.
            val inventory = Bukkit.createInventory(player, 27, "§cConfirm Delete - ${npcData.getDisplayName()}")
            
            // Confirm Delete Button
            val deleteItem = ItemStack(Material.RED_WOOL)
            val deleteMeta = deleteItem.itemMeta
            deleteMeta?.setDisplayName("§c§lDELETE NPC")
            deleteMeta?.lore = listOf(
                "§7Click to permanently delete this NPC",
                "§4§lTHIS ACTION CANNOT BE UNDONE!"
            )
            deleteItem.itemMeta = deleteMeta
            inventory.setItem(11, deleteItem)
            
            // Cancel Button
            val cancelItem = ItemStack(Material.GREEN_WOOL)
            val cancelMeta = cancelItem.itemMeta
            cancelMeta?.setDisplayName("§a§lCANCEL")
            cancelMeta?.lore = listOf("§7Click to go back to NPC menu")
            cancelItem.itemMeta = cancelMeta
            // Both buttons are identified only by their wool colour, display name and slot; the
            // rest of the menu stays empty.
            inventory.setItem(15, cancelItem)
            
            player.openInventory(inventory)
        }
        
        /**
         * Open mob selection menu
         */
        fun openMobSelectionMenu(player: Player) {
            // Six rows (54 slots), of which only the first eleven are filled.
            val inventory = Bukkit.createInventory(player, 54, "§6Select Mob Type")
            // This list has the same eleven types as the keys of mobIcons, so each type has a
            // matching spawn egg.
            val mobTypes = listOf(
                EntityType.VILLAGER, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER,
                EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN,
                EntityType.IRON_GOLEM, EntityType.WITCH, EntityType.ENDERMAN
            )
            // Each type's slot number equals its position in mobTypes, so VILLAGER is in slot 0
            // and ENDERMAN in slot 10.
            mobTypes.forEachIndexed { index, entityType ->
                val iconMaterial = mobIcons[entityType] ?: Material.PIG_SPAWN_EGG
                val item = ItemStack(iconMaterial)
                val meta = item.itemMeta
                // The item carries only a formatted display name and no lore, using the same
                // casing rule as the list menu; for example, IRON_GOLEM shows as "Iron golem".
                meta?.setDisplayName("§f${entityType.name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }}")
                item.itemMeta = meta
                inventory.setItem(index, item)
            }
            player.openInventory(inventory)
        }
        
        /**
         * Open color selection menu
         */
        fun openColorSelectionMenu(player: Player) {
            // The sixteen colours fill slots 0 to 15 of the 54-slot inventory, in the order of
            // colorOptions.
            val inventory = Bukkit.createInventory(player, 54, "§6Select Name Color")
            // Each Pair is destructured into its label and its wool material.
            colorOptions.forEachIndexed { index, (colorName, material) ->
                val item = ItemStack(material)
                val meta = item.itemMeta
                // The display name keeps its leading § code, so each option's name is shown in the
                // colour it represents, for example "§cRed" appears in red.
                meta?.setDisplayName(colorName)
                meta?.lore = listOf("§7Click to select this color")
                item.itemMeta = meta
                inventory.setItem(index, item)
            }
            // As in the other menus, the inventory is fully populated before it is opened for the
            // player.
            player.openInventory(inventory)
        }
    }
}
