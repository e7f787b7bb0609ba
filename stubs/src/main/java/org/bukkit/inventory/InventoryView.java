// Stand-in for a Bukkit inventory view: an inventory as a player has it open, under its title.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }

    /** The title, then a line for each filled slot: its number, item, name and lore. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getTitle());
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                text.append("\n  ").append(slot).append(' ').append(item.getType()).append(": ").append(meta.getDisplayName());
                if (meta.getLore() != null) {
                    meta.getLore().forEach(line -> text.append(" | ").append(line));
                }
            }
        }
        return text.toString();
    }
}
