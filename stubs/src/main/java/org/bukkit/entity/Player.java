// Stand-in for an online Bukkit player: it writes what it receives and the menus it opens to the
// stand-in server's output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends HumanEntity implements CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private InventoryView openView;

    public Player(Server server, String name, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.out.accept("[to " + name + "] " + message);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        server.out.accept("[menu] " + openView);
        return openView;
    }

    /** The open menu, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            openView = null;
            server.out.accept("[menu closed]");
        }
    }

    /** Sends the open menu again, as it now is. */
    public void updateInventory() {
        if (openView != null) {
            server.out.accept("[menu updated] " + openView);
        }
    }
}
