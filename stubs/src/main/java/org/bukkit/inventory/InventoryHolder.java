// Stand-in for the Bukkit owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
