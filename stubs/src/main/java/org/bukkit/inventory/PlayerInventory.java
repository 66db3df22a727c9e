// Stand-in for the Minecraft server's plugin API (org.bukkit): a player's 36 slots, slot 0 in hand, and the helmet.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack helmet;

    /** The 36 slots, null for each empty one; the helmet is not among them. */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack getItemInHand() {
        return slots[0] == null ? new ItemStack(Material.AIR, 1) : slots[0];
    }

    public void setItemInHand(ItemStack item) {
        slots[0] = orEmpty(item);
    }

    /** Null when nothing is worn. */
    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = orEmpty(item);
    }

    /** The item goes into the first empty slot; with none free it is not added. */
    public void addItem(ItemStack item) {
        // Nothing is stacked and no leftover map is returned, unlike Bukkit's addItem.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return;
            }
        }
    }

    private static ItemStack orEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item;
    }
}
