/*
 * Checks what setting arena points does to the worlds that hold them. setspawn turns off creature
 * spawning and removes the entities there. Worlds holding spawn 1, spawn 2 or the waiting lobby
 * are then kept by a periodic upkeep, while a world with only spawn 3 is left alone. "spawn
 * <world> <kind>" prints whether the spawn was allowed or cancelled.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.World;
import org.junit.jupiter.api.Test;

class ArenaWorldTest extends ConsoleTest {

    World world(String name) {
        return console.server.getWorld(name);
    }

    @Test
    void setspawnClearsTheWorldAndStopsCreatureSpawns() {
        run("join Admin op", "Admin /sumo arena create R");
        // Before setup both spawns go through; these are the 2 entities removed next.
        assertEquals(List.of("allowed", "allowed"), run("spawn far zombie", "spawn far cow"));
        assertEquals(List.of("[Admin] Spawn 1 set.", "[Admin] Mob spawning is off in far; removed 2 entities."),
                run("Admin move 1 64 1 far", "Admin /sumo arena setspawn R 1"));
        assertEquals("{doMobSpawning=false, doPatrolSpawning=false, doTraderSpawning=false}", world("far").gameRules.toString());
        assertFalse(world("far").allowMonsters || world("far").allowAnimals);
        assertEquals(List.of("cancelled"), run("spawn far zombie"));
    }

    @Test
    void spawnOneTwoAndTheLobbyMakeArenaWorldsThatTheUpkeepSweeps() {
        // Bob stands in lob as a player. Zombies are placed in lob and three before any point is
        // set there.
        run("join Admin op", "join Bob", "Admin /sumo arena create R", "spawn lob zombie", "spawn three zombie",
                "Bob move 0 64 0 lob", "Admin move 1 64 1 lob", "Admin /sumo arena setlobby R",
                "Admin move 1 64 1 two", "Admin /sumo arena setspawn R 2",
                "Admin move 1 64 1 three", "Admin /sumo arena setspawn R 3");
        // lob and two now refuse spawns, but three, which holds only spawn 3, still allows them.
        assertEquals(List.of("cancelled", "cancelled", "allowed"), run("spawn lob cow", "spawn two cow", "spawn three cow"));
        World lob = world("lob");
        lob.storm = lob.thundering = true;
        // The zombie survives 99 ticks and is gone on the 100th, while the player Bob stays.
        run("tick 99");
        assertEquals("[ZOMBIE, Bob]", lob.getEntities().toString());
        run("tick 1");
        assertEquals("[Bob]", lob.getEntities().toString());
        // The upkeep also fixes the time at 6000 and clears the storm and thunder.
        assertEquals(6000, lob.time);
        assertFalse(lob.storm || lob.thundering);
        assertEquals("{doDaylightCycle=false, doWeatherCycle=false}", lob.gameRules.toString());
        // three keeps its cow and its time of 0.
        assertEquals("[Admin, COW]", world("three").getEntities().toString());
        assertEquals(0, world("three").time);
    }
}
