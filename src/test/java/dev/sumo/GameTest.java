/*
 * Plays whole matches through the console harness. It covers the arena screen as a list and as
 * categories, joining by click with items set aside, leaving by bed, the countdown, solo and duo
 * wins by falling or by touching water or lava, draws on timeout or stop, protection of players in
 * a game, and the stats in stats.json. Time moves only on "tick N", so each check lands on an
 * exact tick. In these tests the countdown takes 200 ticks, the ending 80 more, and the stick
 * arrives 30 ticks into the fight.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameTest extends ConsoleTest {

    /** Each player joins and clicks the first arena on the screen. */
    List<String> enter(String... names) {
        // Everyone opens the screen before anyone clicks, so slot 0 is the same arena for all of
        // them.
        for (String name : names) run("join " + name, name + " /sumo gui");
        // Only the clicks' output is returned. It includes the join announcements that earlier
        // players in the arena receive.
        return run(java.util.Arrays.stream(names).map(n -> n + " click 0").toArray(String[]::new));
    }

    String stats() throws IOException {
        // Whitespace is stripped so a check can match uuid":[wins,losses] whatever the
        // indentation.
        return Files.readString(data("stats.json")).replaceAll("\\s", "");
    }

    @Test
    void screenListsFullySetUpArenasOrTheBarrier() {
        // Half is never set up, so it never shows on the screen.
        run("join Ann", "console /sumo arena create Half");
        assertEquals(List.of("[console] Only players can use this command."), run("console /sumo gui"));
        // With no fully set-up arena, slot 4 shows a barrier.
        assertTrue(run("Ann /sumo gui").contains("  4: BARRIER No arenas | No arena is set up yet."));
        arena("Red", "1p", "sky");
        assertEquals(List.of("[Ann screen] Sumo Arenas (9 slots)",
                "  0: WHITE_WOOL Red | Type: 1v1 Solo | Status: Waiting | Players: 0/2 |  | Click to join!"), run("Ann /sumo gui"));
        // Clicking a slot of the player's own inventory while the screen is open prints nothing.
        assertEquals(List.of(), run("give Ann wooden_sword", "Ann click inv 0"));
    }

    @Test
    void categoryScreenFiltersByTypeAndGoesBack() throws IOException {
        arena("Red", "1p", "sky");
        arena("Team", "2p", "sky");
        // Switching to category mode takes effect through the reload that follows.
        Files.writeString(data("config.yml"), "gui-type: category\n");
        run("join Ann", "console /sumo reload");
        assertEquals(List.of("[Ann screen] Sumo Arenas (9 slots)", "  2: WOODEN_SWORD 1v1 - Solo | Play a 1v1 sumo match",
                "  6: IRON_SWORD 2v2 - Duo | Play a 2v2 team sumo match"), run("Ann /sumo gui"));
        List<String> duo = run("Ann click 6");
        // The duo list has 18 slots, with the back arrow in slot 13.
        assertEquals("[Ann screen] Sumo Arenas (18 slots)", duo.get(0));
        assertTrue(duo.get(1).startsWith("  0: WHITE_WOOL Team | Type: 2v2 Duo"));
        assertEquals("  13: ARROW ← Back | Return to category selection", duo.get(2));
        // Back returns to the category screen, whose first item line is get(1).
        assertEquals("  2: WOODEN_SWORD 1v1 - Solo | Play a 1v1 sumo match", run("Ann click 13").get(1));
        assertTrue(run("Ann click 2").get(1).startsWith("  0: WHITE_WOOL Red | Type: 1v1 Solo"));
        assertTrue(run("Ann click 0").contains("[Ann] Ann joined the game (1/2)."));
    }

    @Test
    void clickJoinsKeepingItemsAsideOrIsRefused() {
        arena("Team", "2p", "sky");
        run("join Ann", "give Ann diamond", "join Bob");
        // Joining closes the screen, teleports to the waiting lobby at 0 70 100 and announces 1/4.
        assertEquals(List.of("[Ann closed screen]", "[Ann teleported] sky 0.0 70.0 100.0", "[Ann] Ann joined the game (1/4)."), enter("Ann"));
        assertTrue(enter("Bob").contains("[Ann] Bob joined the game (2/4)."));
        List<String> ann = run("show Ann");
        // While waiting, the inventory holds only the bed in slot 8. The sidebar shows the count
        // and the default server IP.
        assertTrue(ann.containsAll(List.of("[Ann inventory]", "  8: RED_BED Leave (right-click)", "  Players: 1/4", "  play.example.net")));
        assertFalse(ann.contains("  0: DIAMOND"));
        assertTrue(run("Ann /sumo gui", "Ann click 0").contains("[Ann] You are already in a game."));
        // With Team as 1p its cap drops to 2, so Cy is refused as full while Ann and Bob are in.
        run("Admin /sumo arena settype Team 1p");
        assertTrue(enter("Cy").contains("[Cy] That arena is full."));
        run("Admin /sumo arena settype Team 2p");
        enter("Cy", "Dan");
        // Cy and Dan fill it to 4/4, which starts the countdown, so Eve is told it is busy.
        assertTrue(enter("Eve").contains("[Eve] That arena is busy."));
    }

    @Test
    void bedLeavesWhileWaitingAndQuittingStopsTheCountdown() {
        arena("Red", "1p", "sky");
        run("join Ann", "give Ann diamond");
        enter("Ann");
        // The bed in slot 8 leaves while waiting: it sends Ann to the general lobby and restores
        // her diamond.
        assertEquals(List.of("[Ann teleported] world 0.5 64.0 0.5", "[Ann] You left the arena."), run("Ann use 8"));
        assertEquals("DIAMOND", player("Ann").getInventory().getItem(0).toString());
        enter("Ann", "Bob");
        // Ann quits 40 ticks into the countdown. It stops, and 300 more ticks pass without a start
        // while Bob waits alone.
        run("tick 40");
        assertTrue(run("Ann quit").contains("[Bob] Ann left; the countdown stopped."));
        assertTrue(run("tick 300", "show Bob").contains("  Players: 1/2"));
        assertTrue(enter("Cy").contains("[Bob] Cy joined the game (2/2)."));
        // Once Cy fills the arena, a new countdown of 200 ticks starts the match. Cy then drops to
        // y 50, below the spawns at 64, and loses.
        assertTrue(run("tick 200", "Cy move 10 50 0").contains("[Cy title] DEFEAT / Better luck next time."));
    }

    @Test
    void duoTeamsStayEvenWhenSomeoneLeftWhileWaiting() {
        arena("Team", "2p", "sky");
        enter("A1", "A2", "B1");
        // A1 leaves while waiting, so the four who fight are A2, B1, C1 and C2.
        run("A1 use 8");
        enter("C1", "C2");
        assertTrue(run("tick 200").containsAll(List.of("[A2 teleported] sky 10.0 64.0 0.0", "[C1 teleported] sky 20.0 64.0 0.0")));
        // A2, at spawn 1, falls and nothing ends: a teammate is still in.
        assertEquals(List.of(), run("A2 move 10 50 0"));
        // C1's fall ends the match for A2's side, and B1 and C2 win, so the sides were two against
        // two.
        assertTrue(run("C1 move 20 50 0").containsAll(List.of("[B1 title] VICTORY / You won the match!", "[C2 title] VICTORY / You won the match!")));
    }

    @Test
    void removedDuringTheEndingKeepsTheItemsGivenBack() {
        arena("Red", "1p", "sky");
        run("join Ann", "give Ann diamond");
        enter("Ann", "Bob");
        // Ann's fall starts the 80-tick ending, and the arena is deleted during it. Her diamond
        // still comes back.
        run("tick 200", "Ann move 10 50 0", "console /sumo arena delete Red", "tick 80");
        assertEquals("DIAMOND", player("Ann").getInventory().getItem(0).toString());
    }

    @Test
    void stopDuringTheEndingGivesTheItemsBack() {
        arena("Red", "1p", "sky");
        run("join Ann", "give Ann diamond");
        enter("Ann", "Bob");
        // Stopping the server during the ending also returns Ann's items.
        run("tick 200", "Ann move 10 50 0", "stop");
        assertEquals("DIAMOND", player("Ann").getInventory().getItem(0).toString());
    }

    @Test
    void soloMatchFromCountdownToWinAndBackToTheLobby() throws IOException {
        arena("Red", "1p", "sky");
        run("join Ann", "give Ann diamond", "join Bob", "give Bob stone");
        enter("Ann", "Bob");
        // Through tick 199 the countdown titles run from 10 down to 1, each with a pling.
        List<String> countdown = run("tick 199");
        assertTrue(countdown.containsAll(List.of("[Ann title] 10 / ", "[Bob title] 1 / ", "[Ann sound] BLOCK_NOTE_BLOCK_PLING")));
        assertTrue(run("show Ann").contains("  Starting in 1"));
        // Tick 200 shows FIGHT! to each player, then sends Ann to spawn 1 and Bob to spawn 2.
        assertEquals(List.of("[Ann title] FIGHT! / Knock them off!", "[Ann sound] ENTITY_PLAYER_LEVELUP",
                "[Bob title] FIGHT! / Knock them off!", "[Bob sound] ENTITY_PLAYER_LEVELUP",
                "[Ann teleported] sky 10.0 64.0 0.0", "[Bob teleported] sky 20.0 64.0 0.0"), run("tick 1"));
        // Once the match runs, the bed no longer leaves.
        assertEquals(List.of("[Ann] You can't leave while the game is running."), run("Ann use 8"));
        assertTrue(run("tick 29", "show Ann").contains("  8: RED_BED Leave (right-click)"));
        // The bed stays for 29 ticks. The 30th tick replaces it with the knockback stick and shows
        // the timer.
        List<String> armed = run("tick 1", "show Ann");
        assertTrue(armed.containsAll(List.of("  0: STICK Knockback Stick [knockback 1]", "  Time left: 1:59")));
        // Water at 10 63 1 lies under Ann's feet once she moves to 10.5 64 1.5, so touching it
        // counts as out.
        run("block sky 10 63 1 water");
        assertEquals(List.of("[Bob title] VICTORY / You won the match!", "[Bob sound] UI_TOAST_CHALLENGE_COMPLETE",
                "[Ann title] DEFEAT / Better luck next time.", "[Ann sound] ENTITY_VILLAGER_DEATH"), run("Ann move 10.5 64 1.5"));
        String ann = player("Ann").getUniqueId().toString(), bob = player("Bob").getUniqueId().toString();
        // Stats are written at the win as [wins, losses].
        assertTrue(stats().contains(ann + "\":[0,1]") && stats().contains(bob + "\":[1,0]"));
        assertEquals(List.of(), run("tick 79"));
        // Both players return to the general lobby exactly 80 ticks after the win.
        assertEquals(List.of("[Ann teleported] world 0.5 64.0 0.5", "[Bob teleported] world 0.5 64.0 0.5"), run("tick 1"));
        // Bob's stone is back and the stick is gone.
        assertEquals(List.of("[Bob at] world 0.5 64.0 0.5", "[Bob inventory]", "  0: STONE"), run("show Bob"));
        assertTrue(enter("Ann").contains("[Ann] Ann joined the game (1/2)."));
    }

    @Test
    void duoEndsOnlyWhenBothOfATeamAreOut() throws IOException {
        arena("Team", "2p", "sky");
        enter("A1", "A2", "B1", "B2");
        // Lava goes under spawn 2 at 20 63 0.
        run("tick 230", "block sky 20 63 0 lava");
        // A1 falls and B1 stands on the lava, one from each side, so neither side is fully out
        // yet.
        assertEquals(List.of(), run("A1 move 10 58 0", "B1 move 20.5 64 0.5"));
        // B2's fall empties B1's side, so A1 and A2 win.
        List<String> end = run("B2 move 20 50 0");
        assertTrue(end.containsAll(List.of("[A1 title] VICTORY / You won the match!", "[A2 title] VICTORY / You won the match!",
                "[B1 title] DEFEAT / Better luck next time.", "[B2 title] DEFEAT / Better luck next time.")));
        assertTrue(stats().contains(player("A1").getUniqueId() + "\":[1,0]"));
    }

    @Test
    void timerRunningOutIsADrawWithoutStats() {
        arena("Red", "1p", "sky");
        enter("Ann", "Bob");
        // Ann moves only three blocks down, to y 61, which does not count as out. 2380 more ticks
        // leave one second on the timer.
        run("tick 200", "Ann move 10 61 0", "tick 2380");
        assertTrue(run("show Ann").contains("  Time left: 0:01"));
        assertTrue(run("tick 20").contains("[Ann title] DRAW / Nobody won."));
        // A draw writes no stats, so stats.json is never created.
        assertFalse(Files.exists(data("stats.json")));
    }

    @Test
    void playersInAGameAreProtectedOthersAreNot() {
        arena("Red", "1p", "sky");
        run("join Ann", "join Bob", "give Ann stone");
        List<String> actions = List.of("Ann hit Bob", "Bob hurt", "Bob hunger", "Bob drop 8", "Bob break", "Bob place");
        // Outside a game, hits, hurt, hunger, drops and block changes are all allowed.
        assertEquals(List.of("damage 1.0", "damage 1.0", "allowed", "allowed", "allowed", "allowed"), run(actions.toArray(String[]::new)));
        enter("Ann", "Bob");
        // Inside a game, damage becomes 0.0 and the other actions are cancelled.
        assertEquals(List.of("damage 0.0", "cancelled", "cancelled", "cancelled", "cancelled", "cancelled"), run(actions.toArray(String[]::new)));
    }

    @Test
    void quittingMidMatchEndsItForTheOtherSideAndDisableEndsGames() {
        arena("Red", "1p", "sky");
        enter("Ann", "Bob");
        run("tick 200");
        // Quitting mid-match gives the other side the win.
        assertTrue(run("Ann quit").contains("[Bob title] VICTORY / You won the match!"));
        run("tick 80", "join Ann", "give Ann diamond");
        enter("Ann", "Bob");
        // Stopping the server mid-match ends it as a draw and gives Ann's diamond back.
        assertTrue(run("tick 200", "stop").contains("[Ann title] DRAW / Nobody won."));
        assertEquals("DIAMOND", player("Ann").getInventory().getItem(0).toString());
    }
}
