/*
 * Checks the %sumo_...% placeholders through "papi <player> <text>". It follows an arena's status
 * and the player's current game through one match, then checks wins, losses and the wins
 * leaderboard after three matches. Arena names match regardless of case, and placeholders that are
 * not understood come back unchanged.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ConsoleTest {

    String papi(String name, String text) {
        return run("papi " + name + " " + text).get(0);
    }

    /** The winner and the loser join My_Map in that order; the loser, at spawn 2, falls. */
    void match(String winner, String loser) {
        run(winner + " /sumo gui", winner + " click 0", loser + " /sumo gui", loser + " click 0",
                "tick 200", loser + " move 20 50 0", "tick 80");
    }

    @Test
    void statusAndPlayingFollowAGame() {
        arena("My_Map", "1p", "sky");
        run("join Ann", "join Bob", "tick 1");
        String status = "%sumo_arena_my_MAP_status% %sumo_playing%";
        assertEquals("waiting no", papi("Ann", status));
        run("Ann /sumo gui", "Ann click 0", "Bob /sumo gui", "Bob click 0");
        // Once both have joined, the status is starting and %sumo_playing% gives the arena name
        // instead of "no".
        assertEquals("starting My_Map", papi("Ann", status));
        run("tick 200");
        assertEquals("running My_Map", papi("Ann", status));
        run("Bob move 20 50 0");
        // Bob's fall moves the arena to ending, and 80 ticks later it is waiting again.
        assertEquals("ending My_Map", papi("Ann", status));
        run("tick 80");
        assertEquals("waiting no", papi("Ann", status));
    }

    @Test
    void statsAndLeaderboardAfterMatches() {
        arena("My_Map", "1p", "sky");
        run("join Ann", "join Bob", "join Cy", "join Dan", "tick 1");
        match("Ann", "Bob");
        match("Ann", "Cy");
        match("Bob", "Cy");
        // Ann won twice, Bob won once and lost once, and Cy lost twice; Dan never played.
        assertEquals("2/0 1/1 0/2 0/0", String.join(" ", List.of("Ann", "Bob", "Cy", "Dan").stream()
                .map(n -> papi(n, "%sumo_wins%/%sumo_losses%")).toList()));
        // Positions 1 to 3 read "name (wins)". Cy ranks with 0 wins, but position 4 is N/A because
        // Dan has no record, and positions 0 and x are N/A too.
        assertEquals("Ann (2) Bob (1) Cy (0) N/A N/A N/A", papi("Dan", "%sumo_leaderboard_wins_1% %sumo_leaderboard_wins_2% "
                + "%sumo_leaderboard_wins_3% %sumo_leaderboard_wins_4% %sumo_leaderboard_wins_0% %sumo_leaderboard_wins_x%"));
        // The _name and _score forms split each entry. Position 9, position 0 and a non-number
        // give N/A.
        assertEquals("Ann 1 N/A N/A N/A", papi("Dan", "%sumo_leaderboard_wins_1_name% %sumo_leaderboard_wins_2_score% "
                + "%sumo_leaderboard_wins_9_name% %sumo_leaderboard_wins_0_score% %sumo_leaderboard_wins_x_name%"));
        // An unknown arena gives "arena not found", while unknown keys and an incomplete arena key
        // stay verbatim.
        assertEquals("arena not found %sumo_bogus% %sumo_arena_x%", papi("Dan", "%sumo_arena_nope_status% %sumo_bogus% %sumo_arena_x%"));
    }
}
