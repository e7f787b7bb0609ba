// Stand-in host program for the Minecraft server, not the real thing: it loads a plug-in through
// its plugin.yml into the stand-in Server and reads the one player's actions from standard input,
// one a line. Tests drive the same object through run().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public final Server server;
    private final File directory;
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their files under directory/plugins. */
    public StandInServer(File directory, Consumer<String> out) {
        this.directory = directory;
        this.server = new Server(out);
    }

    /** Reads plugin.yml from the loader, declares its commands, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        commands.keySet().forEach(command -> server.addCommand(new PluginCommand(command)));
        // Bukkit calls the plug-in's onLoad between creating its main class and onEnable, but no
        // such step happens here.
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(directory, "plugins/" + name));
        plugin.onEnable();
    }

    /**
     * Only onDisable runs here, while a real server's disabling also cancels the plug-in's
     * scheduled tasks, which stay in this scheduler.
     */
    public void stop() {
        plugin.onDisable();
    }

    /** Does one action line; false once the line is "stop". */
    public boolean run(String line) {
        Player player = server.player;
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "console" -> {
                if (!server.dispatchCommand(server.getConsoleSender(), rest)) {
                    server.getConsoleSender().sendMessage("Unknown command: " + rest);
                }
            }
            case "click" -> {
                if (player.getOpenInventory() == null) {
                    server.out.accept("no menu is open");
                } else {
                    server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(rest)));
                }
            }
            case "give" -> player.getInventory().setItem(Integer.parseInt(words[1]), new ItemStack(Material.valueOf(words[2])));
            case "chat" -> {
                PlayerChatEvent event = new PlayerChatEvent(player, rest);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    server.broadcastMessage("<" + player.getName() + "> " + event.getMessage());
                }
            }
            case "entities" -> {
                List<Entity> entities = server.world.getEntities();
                for (int i = 0; i < entities.size(); i++) {
                    server.out.accept((i + 1) + ": " + entities.get(i));
                }
            }
            case "interact" -> server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity(words[1])));
            case "damage" -> {
                EntityDamageEvent event = new EntityDamageEvent(entity(words[1]));
                server.getPluginManager().callEvent(event);
                server.out.accept(event.isCancelled() ? "the hit was cancelled" : "the hit went through");
            }
            case "tp" -> entity(words[1]).teleport(location(words, 2));
            case "move" -> player.teleport(location(words, 1));
            case "wait" -> {
                // The ticks run back to back at once, not at a real server's twenty per second.
                for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                    server.getScheduler().tick();
                }
            }
            // A real server drops the Player and fires PlayerJoinEvent when one comes back, but
            // here the same Player object stays and no join event follows.
            case "quit" -> {
                player.closeInventory();
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                server.out.accept(player.getName() + " left the game and joined again");
            }
            default -> {
                if (!line.startsWith("/")) {
                    server.out.accept("unknown action: " + line);
                } else if (!server.dispatchCommand(player, line.substring(1))) {
                    player.sendMessage("Unknown command: " + line);
                }
            }
        }
        return true;
    }

    /** Entity n of the "entities" list, counted from 1. */
    private Entity entity(String number) {
        return server.world.getEntities().get(Integer.parseInt(number) - 1);
    }

    private Location location(String[] words, int from) {
        return new Location(server.world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }

    /** Usage: java -jar standin-server.jar PLUGIN.jar, in the folder that gets plugins/. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer host = new StandInServer(new File("."), out::println);
        URL jar = new File(args[0]).toURI().toURL();
        host.load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            try {
                running = line.isBlank() || host.run(line);
            } catch (RuntimeException e) {
                out.println("could not do '" + line + "': " + e);
            }
        }
        host.stop();
    }
}
