/*
 * Drives the /sumo admin commands through the console harness and checks each reply line by line.
 * It covers help per permission, arena and general-lobby setup surviving a restart, and every
 * error and usage reply. It also covers deleting an arena while someone waits in it, the server IP
 * setting, reload picking up edited files, stats read from stats.json, and tab completion. "join
 * <name> op" makes an op, and "console" sends as the server console. restart starts a new server
 * on the same data folder, so only what was written to disk carries over.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sumo.game.Arena;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class AdminCommandTest extends ConsoleTest {

    @Test
    void helpShowsAdminLinesOnlyToAdmins() {
        run("join Bob");
        // Bob is not an op, so an unknown subcommand prints the help with only the three player
        // lines.
        assertEquals(List.of("[Bob] --- Sumo Commands ---", "[Bob] /sumo gui - Open arena selection",
                "[Bob] /sumo stats - View your stats"), run("Bob /sumo nonsense"));
        // The console counts as an admin and sees the admin lines.
        assertTrue(run("console /sumo").contains("[console] /sumo general setip <ip>"));
    }

    @Test
    void arenaSetupIsSavedAndThereAfterRestart() throws IOException {
        run("join Ann op");
        assertEquals(List.of("[Ann] Arena Red created."), run("Ann /sumo arena create Red"));
        run("Ann /sumo arena create Blue");
        // setspawn takes the sender's current position, set by "move". Only the first reply is
        // checked because setspawn also reports on mob spawning in that world, as ArenaWorldTest
        // shows.
        assertEquals("[Ann] Spawn 1 set.", run("Ann move 5 64 5 sky", "Ann /sumo arena setspawn Red 1").get(0));
        // Ann does not move between spawns 2, 3 and 4, so all three get 9 64 5. She then moves to
        // 7 70 0 for the waiting lobby.
        run("Ann move 9 64 5 sky", "Ann /sumo arena setspawn Red 2", "Ann /sumo arena setspawn Red 3",
                "Ann /sumo arena setspawn Red 4", "Ann move 7 70 0 sky");
        assertEquals(List.of("[Ann] Waiting lobby of Red set."), run("Ann /sumo arena setlobby Red"));
        // "2p" makes Red DUO, as checked after the restart. Blue is set with "solo", which settype
        // also accepts.
        assertEquals(List.of("[Ann] Arena Red is now 2p."), run("Ann /sumo arena settype Red 2p"));
        assertEquals(List.of("[Ann] Arena Blue is now solo."), run("Ann /sumo arena settype Blue solo"));
        run("Ann /sumo arena setspawn Blue 1", "Ann /sumo arena setspawn Blue 2", "Ann /sumo arena setlobby Blue");
        assertEquals(List.of("[Ann] General lobby set."), run("Ann move 1 64 1 world", "Ann /sumo general setlobby"));

        // From here on, only what arenas.json and config.yml hold is tested.
        restart();
        run("join Ann op");
        // The name check ignores case, so "red" clashes with the saved Red, and the reply echoes
        // the typed spelling.
        assertEquals(List.of("[Ann] Arena red already exists."), run("Ann /sumo arena create red"));
        Arena red = SumoPlugin.getInstance().getArenaManager().getArena("Red");
        assertEquals(Arena.Type.DUO, red.getType());
        // The reloaded spawn 2 is 9 64 5 in sky, the last position Ann held before setting spawns
        // 2 to 4.
        assertEquals("sky 9.0 64.0 5.0", red.getSpawn2().toString());
        assertEquals("sky 7.0 70.0 0.0", red.getWaitingLobby().toString());
        // The general lobby was stored inside each arena entry and is restored from there.
        assertEquals("world 1.0 64.0 1.0", SumoPlugin.getInstance().getArenaManager().getGeneralLobby().toString());
        List<String> screen = run("Ann /sumo gui");
        // Red is DUO, so its cap is 0/4; Blue is SOLO at 0/2. Both were fully set up, so both are
        // listed, in the order they were created.
        assertTrue(screen.contains("  0: WHITE_WOOL Red | Type: 2v2 Duo | Status: Waiting | Players: 0/4 |  | Click to join!"));
        assertTrue(screen.contains("  1: WHITE_WOOL Blue | Type: 1v1 Solo | Status: Waiting | Players: 0/2 |  | Click to join!"));
    }

    @Test
    void mistakesGetTheirAnswers() {
        run("join Ann op", "join Bob", "Ann /sumo arena create Red");
        // A non-op is refused for the arena, general and reload branches alike.
        for (String command : List.of("arena create X", "general setip 1.2.3.4", "reload")) {
            assertEquals(List.of("[Bob] You don't have permission to do that."), run("Bob /sumo " + command));
        }
        // These three commands take the sender's position, so the console is refused.
        for (String command : List.of("arena setspawn Red 1", "arena setlobby Red", "general setlobby")) {
            assertEquals(List.of("[console] Only players can use this command."), run("console /sumo " + command));
        }
        // In order, the replies are: three unknown arenas, spawn number 5 out of range, the
        // non-number "one", and the type "3p".
        assertEquals(List.of("[Ann] Arena not found.", "[Ann] Arena not found.", "[Ann] Arena not found.",
                        "[Ann] Only 1, 2, 3 or 4.", "[Ann] Use 1, 2, 3 or 4.", "[Ann] Type must be 1p or 2p."),
                run("Ann /sumo arena setspawn Nope 1", "Ann /sumo arena settype Nope 1p", "Ann /sumo arena delete Nope",
                        "Ann /sumo arena setspawn Red 5", "Ann /sumo arena setspawn Red one", "Ann /sumo arena settype Red 3p"));
        // Each missing argument gives its own usage line. settype with a name but no type, and
        // setip with no IP, are included.
        assertEquals(List.of("[Ann] Usage: /sumo arena create <name>", "[Ann] Usage: /sumo arena setspawn <name> <1|2|3|4>",
                        "[Ann] Usage: /sumo arena setlobby <name>", "[Ann] Usage: /sumo arena settype <name> <1p|2p>",
                        "[Ann] Usage: /sumo arena delete <name>", "[Ann] Usage: /sumo general <setlobby|setip>",
                        "[Ann] Usage: /sumo general setip <ip>"),
                run("Ann /sumo arena create", "Ann /sumo arena setspawn Red", "Ann /sumo arena setlobby",
                        "Ann /sumo arena settype Red", "Ann /sumo arena delete", "Ann /sumo general", "Ann /sumo general setip"));
        // A bare "arena" lists its subcommands, starting with create.
        assertEquals("[Ann] /sumo arena create <name>", run("Ann /sumo arena").get(0));
        // None of the failed setspawn calls set spawn 1 on Red.
        assertNull(SumoPlugin.getInstance().getArenaManager().getArena("Red").getSpawn1());
    }

    @Test
    void deleteSendsWaitingPlayersOutAndDropsTheArena() throws IOException {
        arena("Red", "1p", "sky");
        // Cat receives a diamond and then joins Red; joining sets the diamond aside.
        run("join Cat", "give Cat diamond", "Cat /sumo gui", "Cat click 0");
        List<String> out = run("Admin /sumo arena delete red");
        // The waiting player is sent to the general lobby before the admin gets the confirmation.
        assertEquals(List.of("[Cat teleported] world 0.5 64.0 0.5", "[Admin] Arena red deleted."), out);
        // Leaving through the delete gives Cat's diamond back in slot 0.
        assertEquals("DIAMOND", player("Cat").getInventory().getItem(0).toString());
        // arenas.json is rewritten without Red as soon as it is deleted.
        assertFalse(Files.readString(data("arenas.json")).contains("Red"));
        arena("Red", "1p", "moon");
        // A new Red in moon can be joined by Cat, whose teleport goes to its waiting lobby at 0 70
        // 100. This shows the deleted game left nothing behind.
        assertTrue(run("Cat /sumo gui", "Cat click 0").contains("[Cat teleported] moon 0.0 70.0 100.0"));
    }

    @Test
    void setipIsSavedAndShownOnTheSidebar() throws IOException {
        arena("Red", "1p", "sky");
        assertEquals(List.of("[Admin] Server IP set to mc.test."), run("Admin /sumo general setip mc.test"));
        // setip writes config.yml at once rather than waiting for shutdown.
        assertTrue(Files.readString(data("config.yml")).contains("server-ip: mc.test"));
        run("join Cat", "Cat /sumo gui", "Cat click 0");
        // The sidebar of a waiting player shows the IP.
        assertTrue(run("show Cat").contains("  mc.test"));
    }

    @Test
    void reloadUsesEditedFilesAtOnce() throws IOException {
        run("join Ann op");
        // The edited label in messages.yml should show up after reload.
        Files.writeString(data("messages.yml"), Files.readString(data("messages.yml")).replace("Wins: ", "Victories: "));
        // config.yml is reduced to gui-type alone, so every other setting takes its default.
        Files.writeString(data("config.yml"), "gui-type: category\n");
        assertEquals(List.of("[Ann] Config and messages reloaded."), run("Ann /sumo reload"));
        assertTrue(run("Ann /sumo stats").contains("[Ann] Victories: 0"));
        // With gui-type category, /sumo gui opens the 1v1/2v2 choice instead of the list.
        assertTrue(run("Ann /sumo gui").contains("  2: WOODEN_SWORD 1v1 - Solo | Play a 1v1 sumo match"));
    }

    @Test
    void statsShowZeroThenWhatStatsJsonHolds() throws IOException {
        run("join Ann");
        assertEquals(List.of("[Ann] --- Sumo Stats ---", "[Ann] Wins: 0", "[Ann] Losses: 0"), run("Ann /sumo stats"));
        // stats.json is written by hand as uuid to [wins, losses], and the restart makes the
        // plugin read it.
        Files.writeString(data("stats.json"), "{\"" + player("Ann").getUniqueId() + "\": [3, 2]}");
        restart();
        run("join Ann");
        assertEquals(List.of("[Ann] --- Sumo Stats ---", "[Ann] Wins: 3", "[Ann] Losses: 2"), run("Ann /sumo stats"));
    }

    @Test
    void tabCompletesTheListsTheCodeBuilds() {
        run("join Ann op", "join Bob", "Ann /sumo arena create Red");
        // Ann is an op and gets all five top-level words; Bob gets two. The arena name comes from
        // the existing arenas, followed by spawn numbers 1 to 4 and the types 1p and 2p.
        assertEquals(List.of("[Ann tab] gui, stats, arena, general, reload", "[Bob tab] gui, stats",
                        "[Ann tab] create, setspawn, setlobby, settype, delete", "[Ann tab] setlobby, setip",
                        "[Ann tab] Red", "[Ann tab] 1, 2, 3, 4", "[Ann tab] 1p, 2p"),
                run("Ann tab /sumo ", "Bob tab /sumo ", "Ann tab /sumo arena ", "Ann tab /sumo general ",
                        "Ann tab /sumo arena setspawn ", "Ann tab /sumo arena setspawn Red ", "Ann tab /sumo arena settype Red "));
    }
}
