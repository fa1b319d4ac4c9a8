package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the stand-in server on a fresh folder with the plugin as plugin.yml loads it. */
abstract class ConsoleTest {

    @TempDir Path dir;
    Console console;

    @BeforeEach
    void start() throws IOException {
        console = new Console(dir.toFile());
    }

    /** Nothing the plugin ran threw, and every console line was understood. */
    @AfterEach
    void noErrors() {
        assertEquals(List.of(), console.server.out.stream()
                .filter(l -> l.startsWith("[SEVERE]") || l.startsWith("? ")).toList());
    }

    /** Runs console lines; returns what they printed. */
    List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(console.exec(line));
        return out;
    }

    Player player(String name) {
        return console.server.player(name);
    }

    Path data(String file) {
        return dir.resolve("plugins/SumoPlugin").resolve(file);
    }

    /**
     * Admin (an op) sets up a whole arena of the type (1p or 2p) in the world: spawn N at N*10 64 0,
     * the waiting lobby at 0 70 100; the general lobby is world 0.5 64 0.5.
     */
    void arena(String name, String type, String world) {
        run("join Admin op", "Admin /sumo arena create " + name, "Admin /sumo arena settype " + name + " " + type);
        for (int i = 1; i <= 4; i++) run("Admin move " + i * 10 + " 64 0 " + world, "Admin /sumo arena setspawn " + name + " " + i);
        run("Admin move 0 70 100 " + world, "Admin /sumo arena setlobby " + name,
                "Admin move 0.5 64 0.5 world", "Admin /sumo general setlobby");
    }

    void restart() throws IOException {
        run("stop");
        console = new Console(dir.toFile());
    }
}
