// Stand-in for the Minecraft server's plugin API (org.bukkit): a stack of one kind of item.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;

    public ItemStack(Material type, int amount) {
        this(type.getId(), amount);
    }

    public ItemStack(int id, int amount) {
        this(id, amount, (short) 0);
    }

    /** An id that no item has is refused. */
    public ItemStack(int id, int amount, short damage) {
        type = Material.getMaterial(id);
        // Bukkit's ItemStack keeps any id; here an unknown id throws.
        if (type == null) {
            throw new IllegalArgumentException("No item has the id " + id);
        }
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.getTypeId(), stack.amount, stack.durability);
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    @Override
    public String toString() {
        return type + (durability == 0 ? "" : ":" + durability) + " x" + amount;
    }
}
