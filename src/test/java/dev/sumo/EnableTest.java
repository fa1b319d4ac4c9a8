/*
 * Checks that enabling the plugin writes config.yml and messages.yml, that an op's bare /sumo
 * starts with the help header and includes /sumo reload, and that stop logs only the disable line.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnableTest extends ConsoleTest {

    @Test
    void enableWritesDefaultsAndOpGetsAdminHelp() {
        assertTrue(Files.exists(data("config.yml")));
        assertTrue(Files.exists(data("messages.yml")));
        run("join Ann op");
        List<String> out = run("Ann /sumo");
        assertEquals("[Ann] --- Sumo Commands ---", out.get(0));
        assertTrue(out.contains("[Ann] /sumo reload"));
        assertEquals(List.of("[INFO] SumoPlugin disabled."), run("stop"));
    }
}
