/*
 * Runs the hat jobs that both plugin versions share and checks the printed replies, the players'
 * inventories and plugins/RedHat/config.yml under the test root. Players join holding only the
 * permission nodes named on the join line, receive items by id, and run /hat, or the console runs
 * it. Several tests rely on the bundled blocked list starting 7, 46, 51. A test that rewrites
 * config.yml does it before the plugin first reads the file, or follows it with a reload, because
 * the plugin reads its config once and keeps it.
 */
package com.prideria.RedHat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** The jobs that both versions do, run against each version's plugin. */
class HatJobsTest extends ServerTest {

    /**
     * This is the file that saveDefaultConfig copies out of the jar when enabling finds none.
     */
    private Path config() {
        return root.toPath().resolve("plugins/RedHat/config.yml");
    }

    @Test
    void enablingWritesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
        // Enabling has already written the bundled file, whose YAML block list holds 46 as "- 46".
        assertTrue(Files.readString(config()).contains("- 46"));
        Files.writeString(config(), "blocked-items: [35]\n");
        assertTrue(type("stop").contains("RedHat disabled :("));
        // After the stop and a new start, the edited file must come back byte for byte, since the
        // default config is copied only when the file is missing.
        start();
        assertEquals("blocked-items: [35]\n", Files.readString(config()));
    }

    @Test
    void helpListsTheSubcommandsWhoseNodesThePlayerHolds() {
        type("join Steve RedHat.hand");
        // A bare /hat and /hat help must print the same help.
        for (String line : new String[] { "Steve: hat", "Steve: hat help" }) {
            String help = type(line);
            assertTrue(help.contains("Help for RedHat:") && help.contains("/hat hand"), help);
            // Steve lacks RedHat.item and RedHat.list, so those lines are left out.
            assertFalse(help.contains("/hat item") || help.contains("/hat listblocked"), help);
        }
    }

    @Test
    void handSwapsTheHeldItemWithTheHelmetUnlessItIsBlocked() {
        // The first swap puts the wool on his head and empties his hand. The glass then goes into
        // the first empty slot, slot 0, so the second swap trades glass for wool.
        type("join Steve RedHat.hand", "give Steve 35", "Steve: hat hand", "give Steve 20");
        assertTrue(type("Steve: hat hand").contains("Enjoy your new hat!"));
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
        assertEquals(Material.WOOL, inventory("Steve").getItemInHand().getType());

        // Alex holds TNT, id 46, which is blocked, so the swap is refused and no helmet is set.
        type("join Alex RedHat.hand", "give Alex 46");
        assertTrue(type("Alex: hat hand").contains("disallowed the use of the item 46 as a hat"));
        assertNull(inventory("Alex").getHelmet());
    }

    @Test
    void itemGoesOnTheHeadAndTheOldHelmetIntoTheInventoryUnlessItIsBlocked() {
        // The second item call moves the wool helmet into the first empty slot, slot 0, which is
        // also the hand.
        type("join Steve RedHat.item", "Steve: hat item 35", "Steve: hat item 20");
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
        assertEquals(Material.WOOL, inventory("Steve").getItemInHand().getType());

        assertTrue(type("Steve: hat item 46").contains("disallowed the use of the item 46 as a hat"));
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
        // Without an id the command must still answer without throwing; a thrown error would print
        // the server's internal error message.
        assertFalse(type("Steve: hat item").contains("internal error"));
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
    }

    @Test
    void itemDropsTheOldHelmetWhenTheInventoryIsFull() {
        type("join Steve RedHat.item");
        // The first item call has no old helmet to put away, so nothing drops. The second must
        // drop the wool because no slot is free.
        fillInventory("Steve");
        type("Steve: hat item 35");
        assertEquals(Material.WOOL, inventory("Steve").getHelmet().getType());
        assertTrue(type("Steve: hat item 20").contains("Dropped WOOL x1 at world"));
        assertEquals(Material.GLASS, inventory("Steve").getHelmet().getType());
    }

    @Test
    void reloadMakesAChangedBlockedListTakeEffect() throws Exception {
        type("join Steve RedHat.item RedHat.admin", "Steve: hat item 35");
        // Steve already wears wool when 35 becomes blocked; the new list takes effect only after
        // reload.
        Files.writeString(config(), "blocked-items: [35]\n");
        assertTrue(type("Steve: hat reload").contains("RedHat reloaded"));
        assertTrue(type("Steve: hat item 35").contains("disallowed the use of the item 35"));
    }

    @Test
    void listblockedNumbersTheBlockedItems() {
        type("join Steve RedHat.list");
        String list = type("Steve: hat listblocked");
        assertTrue(list.contains(" 1: 7") && list.contains(" 2: 46") && list.contains(" 3: 51"), list);
    }

    @Test
    void aNonNumericBlockedEntryAsksForTheConfigToBeMended() throws Exception {
        // "stone" is not a number. The listing shows 7 and then stops at the bad entry with a
        // request to fix the config, so 46 never appears.
        Files.writeString(config(), "blocked-items: [7, stone, 46]\n");
        type("join Steve RedHat.hand RedHat.list", "give Steve 1");
        String list = type("Steve: hat listblocked");
        assertTrue(list.contains(" 1: 7") && list.contains("formatting his RedHat config properly"), list);
        assertFalse(list.contains(" 2: 46"), list);
        // Putting stone (id 1) on the head also runs into the bad entry, and the command answers
        // with the same request instead of swapping.
        assertTrue(type("Steve: hat hand").contains("about formatting the RedHat config properly"));
    }

    @Test
    void playersWithoutTheNodeAndTheConsoleAreRefused() {
        type("join Nobody", "join Lister RedHat.list", "give Lister 35");
        // Nobody holds no RedHat node and gets the refusal ending in "!". Lister holds only
        // RedHat.list and gets the one ending in ".", and keeps no helmet.
        assertTrue(type("Nobody: hat hand").contains("You do not have permission for this command!"));
        assertTrue(type("Lister: hat hand").contains("You do not have permission for this command."));
        assertNull(inventory("Lister").getHelmet());
        assertTrue(type("Lister: hat foo").contains("Unrecognized hats subcommand: foo"));

        // The console holds every node, so reload works, but the jobs that act on the sender's own
        // head refuse the console, and so does the help.
        assertTrue(type("hat reload").contains("RedHat reloaded"));
        assertTrue(type("hat hand").contains("This command cannot be issued from the console"));
        assertTrue(type("hat").contains("This command cannot be issued from the console"));
    }
}
