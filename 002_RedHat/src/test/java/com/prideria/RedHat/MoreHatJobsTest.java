/*
 * Checks the hat jobs that only version 002 offers: items given with a damage value, the
 * ignoreRestrictions node, setting or taking another player's hat, and taking off your own hat.
 * Each test types console lines and then checks the printed reply or the player's inventory.
 */
package com.prideria.RedHat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** The jobs that only version 002 does. */
class MoreHatJobsTest extends ServerTest {

    @Test
    void itemTakesASubtypeAndIgnoreRestrictionsSkipsTheBlockedList() {
        // "35:14" means id 35 with damage 14, and the inv line prints a stack with nonzero damage
        // as WOOL:14, so the damage reached the helmet.
        type("join Steve RedHat.item", "Steve: hat item 35:14");
        assertTrue(type("inv Steve").contains("helmet WOOL:14 x1"));

        // Id 46 is on the bundled blocked list, so TNT can reach the head only because Op also
        // holds RedHat.ignoreRestrictions.
        type("join Op RedHat.item RedHat.ignoreRestrictions", "Op: hat item 46");
        assertEquals(Material.TNT, inventory("Op").getHelmet().getType());
    }

    @Test
    void otherGivesAndRemovesAnotherPlayersHat() {
        type("join Admin RedHat.item RedHat.other.give RedHat.other.remove", "join Steve", "Admin: hat other Steve 35");
        // The lowercase "steve" still finds Steve, because players are looked up with case
        // ignored. The wool he wore moves into slot 0, the hand, which the next two asserts check.
        assertTrue(type("Admin: hat other steve 20:0").contains("Steve has a new hat"));
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
        assertEquals(Material.WOOL, inventory("Steve").getItemInHand().getType());

        assertTrue(type("Admin: hat other Steve remove").contains("Steve's hat has been removed."));
        assertNull(inventory("Steve").getHelmet());
        // Bob never joined, so no online player has that name.
        assertTrue(type("Admin: hat other Bob 35").contains("The player Bob either does not exist or is not online."));
    }

    @Test
    void removePutsTheHatInTheInventoryOrOnTheGroundWhenFull() {
        type("join Steve RedHat.item RedHat.remove", "Steve: hat item 35");
        assertTrue(type("Steve: hat remove").contains("It is in your inventory."));
        assertEquals(Material.WOOL, inventory("Steve").getItemInHand().getType());
        // The first remove left the helmet empty, so a second remove has nothing to take off.
        assertTrue(type("Steve: hat remove").contains("You did not have a hat"));

        type("Steve: hat item 20");
        // With every slot taken, the removed glass cannot go into the inventory and is dropped on
        // the ground, which the world prints.
        fillInventory("Steve");
        assertTrue(type("Steve: hat remove").contains("Dropped GLASS x1 at world"));
        assertNull(inventory("Steve").getHelmet());
    }

    @Test
    void anItemThatNoItemHasGetsTheUsageMessageAlone() {
        type("join Admin RedHat.item RedHat.other.give", "join Steve");
        // No item has id 9999, so building the item stack would throw. The reply must be the usage
        // line alone, with no "Unrecognized" message beside it.
        String item = type("Admin: hat item 9999");
        assertTrue(item.contains("Proper usage: /hat item itemID"), item);
        String other = type("Admin: hat other Steve 9999");
        assertTrue(other.contains("Proper usage: /hat other username itemID"), other);
        assertFalse((item + other).contains("Unrecognized"), item + other);
    }
}
