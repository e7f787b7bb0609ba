// Stand-in for the Minecraft server as a plug-in sees it: one world, one online player, the
// console, the plug-in commands, the event bus and the scheduler. Not the real server.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** Where everything a player or the console receives is written. */
    public final Consumer<String> out;
    public final World world = new World("world");
    public final Player player;
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger;

    public Server(Consumer<String> out) {
        this.out = out;
        this.logger = createLogger("Server");
        this.player = new Player(this, "Steve", new Location(world, 0.5, 64, 0.5));
        Bukkit.setServer(this);
    }

    /** A logger whose records go to the console, each behind the logger's name. */
    public Logger createLogger(String name) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                out.accept("[" + name + "] " + level + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped and the size is not checked. Bukkit keeps the owner as the
        // inventory's holder and refuses a chest size that is not a multiple of 9 from 9 to 54.
        return new Inventory(size, title);
    }

    public void addCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a plug-in command's executor, or the built-in "say"; false for an unknown command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (label.equals("say") && args.length > 0) {
            broadcastMessage("[" + sender.getName() + "] " + String.join(" ", args));
            return true;
        }
        PluginCommand command = getPluginCommand(label);
        if (command == null || command.getExecutor() == null) {
            return false;
        }
        return command.getExecutor().onCommand(sender, command, label, args);
    }

    public int broadcastMessage(String message) {
        player.sendMessage(message);
        console.sendMessage(message);
        return 1;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }
}
