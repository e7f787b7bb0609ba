/*
 * Runs the plug-in end to end. Each test loads it into a fresh server in its own temporary folder
 * and drives it with text actions: slash commands, menu clicks by raw slot, chat lines, moves,
 * ticks, hits and right-clicks. It then checks what was printed, the world's entities and the
 * saved npcs.json. In these actions, entity numbers count from 1 in spawn order, so 1 is the first
 * NPC's mob and 2 its Interaction. A restart is host.stop() followed by start() on the same
 * folder, which loads the NPCs back from the file.
 */
package me.zenvozo.nPCSpawner

import java.io.File
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.StandInServer

/**
 * Each test drives the stand-in server with the plug-in loaded through its plugin.yml, as the
 * console does.
 */
class NPCSpawnerTest {
    /**
     * JUnit gives each test a new empty folder, so no npcs.json carries over from one test to the
     * next.
     */
    @TempDir
    lateinit var dir: File
    /**
     * Nothing clears this in start(), so the enable message stays in it until the first run().
     */
    private val out = mutableListOf<String>()
    private lateinit var host: StandInServer
    /**
     * The path is rebuilt on each use, so it still names the same file after a restart.
     */
    private val npcFile get() = File(dir, "plugins/NPCSpawner/npcs.json")

    @BeforeEach
    fun start() {
        // Also called in the middle of a test to restart; the new host replaces the old one.
        host = StandInServer(dir, out::add)
        host.load(javaClass.classLoader)
    }

    /** Does the actions and returns what they printed. */
    private fun run(vararg actions: String): String {
        // Cleared first, so the returned text holds only these actions' output.
        out.clear()
        actions.forEach { host.run(it) }
        return out.joinToString("\n")
    }

    /**
     * Each part only has to appear somewhere in the text. A failure prints the whole text.
     */
    private fun String.has(vararg parts: String) = parts.forEach { assertTrue(contains(it)) { "no '$it' in:\n$this" } }

    /**
     * single() fails unless exactly one mob is alive, so call this only with one NPC. The player
     * is never spawned into the world, and removed entities are dropped from the list.
     */
    private fun mob(): Entity = host.server.world.entities.single { it.type != EntityType.INTERACTION }

    private fun interaction(): Entity = host.server.world.entities.single { it.type == EntityType.INTERACTION }

    /**
     * Slot 40 is the creator's confirm button, the LIME_WOOL item checked below.
     */
    private fun create(vararg clicks: String) = run("/rbnpc", *clicks, "click 40")

    @Test
    fun `enable sets up commands, listeners and task, and disable stops the task and saves`() {
        assertTrue(out.contains("[NPCSpawner] NPCSpawner has been enabled!"))
        create()
        // Moves the mob to x 5. After one tick the task has put the Interaction on it.
        run("tp 1 5 64 5", "wait 1")
        assertEquals(5.0, interaction().location.x)
        // Deleting the file first proves that stop() writes it again.
        npcFile.delete()
        host.stop()
        // The task is cancelled by now, so the Interaction stays at x 5 while the mob goes to 9.
        run("tp 1 9 64 9", "wait 1")
        assertEquals(5.0, interaction().location.x)
        assertTrue(npcFile.readText().contains(mob().getMetadata("npc_uuid").first().asString()))
    }

    @Test
    fun `rbnpc opens the creator`() {
        run("/rbnpc").has("[menu] §6NPC Creator", "40 LIME_WOOL: §2§lCONFIRM & SPAWN")
    }

    @Test
    fun `both commands refuse the console`() {
        val text = run("console rbnpc", "console rbnpclist")
        // Each of the two commands is refused exactly once.
        assertEquals(2, text.lines().count { it == "[to console] §cOnly players can use this command!" })
        assertFalse(text.contains("[menu]"))
    }

    @Test
    fun `the creator spawns the NPC at the player with every setting, and keeps input out of chat`() {
        // Chat lines answer the prompts opened by clicks 10 and 14, giving the command "say hi"
        // and the name "Bob". The player moves before confirming.
        val text = create(
            "click 10", "chat say hi", "click 12", "click 8", "click 14", "chat Bob", "click 16", "click 12",
            "move 3 70 -2", "click 20", "click 22", "click 24"
        )
        // A "<Steve>" line would mean a typed answer also went to public chat.
        assertFalse(text.contains("<Steve>"))
        val mob = mob()
        assertEquals(EntityType.IRON_GOLEM, mob.type)
        assertEquals("§cBob", mob.customName)
        assertTrue(mob.isCustomNameVisible && mob.isSilent && !mob.isPersistent)
        // The mob stands where the player moved, not at the start spot, so the location is taken
        // at confirm.
        assertEquals("world 3.0, 70.0, -2.0", mob.location.toString())
        assertEquals("say hi", interaction().getMetadata("npc_command").first().asString())
        assertEquals(mob.getMetadata("npc_uuid").first().asString(), interaction().getMetadata("npc_uuid").first().asString())
        npcFile.readText().has("\"canMove\": false", "\"canTakeDamage\": false", "\"nameTagColor\": \"§c\"")
        // Own slot 10 is raw slot 46 below the creator, and 55 below the mob menu.
        val own = run("/rbnpc", "give 10 NAME_TAG", "click 46", "click 12", "click 55")
        // Using the slot rule in InventoryClickEvent.getSlot, raw 46 minus the creator's 45 slots
        // is 1, the first slot above the hotbar, which is own slot 10. Raw 55 works the same way
        // with the mob menu's 54 slots. Neither click may start a prompt or set a type.
        assertFalse(own.contains("§aPlease type") || own.contains("§aMob type set")) { own }
    }

    @Test
    fun `the creator's toggles relabel their icon both ways`() {
        run("/rbnpc")
        // Every toggle starts TRUE, so the first click shows FALSE and the second shows TRUE
        // again.
        for ((slot, label) in listOf(20 to "§cSet Mob Moving: ", 22 to "§4Set Damage: ", 24 to "§dSet Noise: ")) {
            run("click $slot").has("$label§cFALSE")
            run("click $slot").has("$label§aTRUE")
        }
    }

    @Test
    fun `rbnpclist lists every NPC with its settings`() {
        create("click 10", "chat say hi")
        create("click 12", "click 4", "click 22")
        // The list follows creation order. The player's 0.5, 64, 0.5 is shown as whole blocks: 0,
        // 64, 0.
        run("/rbnpclist").has(
            "[menu] §6NPC List - 2 NPCs",
            "0 VILLAGER_SPAWN_EGG: §fVillager | §7Type: §fVillager | §7Command: §fsay hi | §7Location: §fworld 0, 64, 0",
            "1 COW_SPAWN_EGG: §fCow | §7Type: §fCow | §7Command: §f | §7Location: §fworld 0, 64, 0 | §7Move: §fYes | §7Damage: §fNo | §7Noise: §fYes"
        )
    }

    @Test
    fun `edits through inputs and pickers respawn the NPC in place on confirm and are saved`() {
        create("move 4 64 4")
        // The player stands elsewhere while editing, yet the mob must still come back at 4, 64, 4.
        run("move 0 64 0", "/rbnpclist", "click 0")
        run("click 10", "chat say edited", "click 14", "chat Ann", "click 16", "click 6", "click 12", "click 1", "click 24")
            .has("§eMob type changed to: §fZombie", "§eName color changed to: §6this color", "§eNoise setting changed to: §cCannot Make Noise")
        // Slot 31 is the edit menu's confirm button, which respawns the NPC.
        run("click 31").has("§a✅ All changes applied successfully!")
        assertEquals(EntityType.ZOMBIE, mob().type)
        assertEquals("§6Ann", mob().customName)
        assertTrue(mob().isSilent)
        assertEquals("world 4.0, 64.0, 4.0", mob().location.toString())
        assertEquals("say edited", interaction().getMetadata("npc_command").first().asString())
        npcFile.readText().has("\"entityType\": \"ZOMBIE\"", "\"nameTag\": \"Ann\"")
    }

    @Test
    fun `edit changes stay pending until confirm`() {
        create()
        run("/rbnpclist", "click 0", "click 22", "click 10", "chat say later")
        // Before confirm, the list, the Interaction's command and the damage flag all still show
        // the old values.
        run("/rbnpclist").has("§7Command: §f | ", "§7Damage: §fYes")
        assertEquals("", interaction().getMetadata("npc_command").first().asString())
        run("damage 1").has("the hit went through")
        // A new creator is not caught by the unconfirmed edit: the picker reports "set", not
        // "changed".
        run("/rbnpc", "click 12", "click 1").has("§aMob type set to: §fZombie")
    }

    @Test
    fun `delete removes the NPC's entities and its saved entry`() {
        create()
        val uuid = mob().getMetadata("npc_uuid").first().asString()
        // Slot 40 asks for confirmation, and slot 11 confirms the delete.
        run("/rbnpclist", "click 0", "click 40", "click 11").has("§aNPC 'Villager' has been deleted and changes saved!")
        // Both the mob and its Interaction are gone.
        assertTrue(host.server.world.entities.isEmpty())
        assertFalse(npcFile.readText().contains(uuid))
    }

    @Test
    fun `cancel on the delete confirmation keeps the NPC and goes back to the edit menu`() {
        create()
        // Slot 15 cancels, and the edit menu opens again.
        run("/rbnpclist", "click 0", "click 40", "click 15").has("[menu] §6Edit NPC - Villager")
        assertEquals(2, host.server.world.entities.size)
        run("/rbnpclist").has("§6NPC List - 1 NPCs")
    }

    @Test
    fun `right-clicking an NPC runs its command as the console`() {
        create("click 10", "chat say hello")
        // The say command, run as the console, is broadcast as "[CONSOLE] hello".
        run("interact 2").has("[to console] [CONSOLE] hello", "[to Steve] §aCommand executed successfully!")
    }

    @Test
    fun `right-clicking an NPC without a command or with an unknown one tells the player`() {
        create()
        run("interact 2").has("§cThis NPC has no command set!")
        run("/rbnpclist", "click 0", "click 10", "chat nosuchcommand", "click 31")
        // A command nobody knows makes dispatch return false, which gives the failure message.
        run("interact 2").has("§cFailed to execute command!")
    }

    @Test
    fun `hits on an NPC are cancelled when its damage flag is off`() {
        create("click 22")
        create()
        run("damage 1").has("the hit was cancelled")
        // Entity 3 is the second NPC's mob, which takes damage by default.
        run("damage 3").has("the hit went through")
    }

    @Test
    fun `the Interaction follows its mob and a mob that may not move is put back`() {
        create()
        run("tp 1 5 64 5", "wait 1")
        assertEquals(mob().location.toString(), interaction().location.toString())
        // By default a mob may move, so it stays where it was put.
        assertEquals(5.0, mob().location.x)
        run("/rbnpclist", "click 0", "click 20", "click 31", "tp 1 5 64 5", "wait 1")
        // Once moving is switched off and confirmed, one tick puts the mob back at the spot stored
        // at creation.
        assertEquals("world 0.5, 64.0, 0.5", mob().location.toString())
        assertEquals(mob().location.toString(), interaction().location.toString())
    }

    @Test
    fun `every NPC is back once after a restart, clickable and protected`() {
        create("click 10", "chat say back", "click 14", "chat Bob", "click 22")
        host.stop()
        start()
        // The name color defaults to §f. mob() also proves that only one mob came back.
        assertEquals("§fBob", mob().customName)
        run("interact 2").has("[CONSOLE] back")
        run("damage 1").has("the hit was cancelled")
    }

    @Test
    fun `a stored entity type that does not exist falls back to a villager`() {
        create("click 12", "click 4")
        host.stop()
        // Gives the stored type a name that no EntityType has.
        npcFile.writeText(npcFile.readText().replace("\"COW\"", "\"DRAGONFLY\""))
        start()
        assertEquals(EntityType.VILLAGER, mob().type)
    }

    @Test
    fun `leaving drops half-done input and the edit state`() {
        create()
        run("/rbnpc", "click 14", "quit")
        // Quitting dropped the pending name prompt, so the line goes to public chat.
        run("chat hello").has("<Steve> hello")
        // Quitting also drops the edit state; otherwise the creator's picker would report a change
        // instead of "set".
        run("/rbnpclist", "click 0", "quit", "/rbnpc", "click 12", "click 1").has("§aMob type set to: §fZombie")
    }
}
