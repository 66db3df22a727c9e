// Stand-in for the Minecraft server's plugin API (org.bukkit): a few items with their real numeric ids.
package org.bukkit;

public enum Material {
    /**
     * Other ids, e.g. 12, give null here, unlike Bukkit.
     */
    AIR(0), STONE(1), DIRT(3), BEDROCK(7), GLASS(20), WOOL(35), TNT(46), FIRE(51), DIAMOND_BLOCK(57), PUMPKIN(86);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with this id, or null when no item has it. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
