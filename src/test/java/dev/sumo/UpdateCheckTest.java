/*
 * Checks the update check run at startup against a local HTTP server that answers the version list
 * with a chosen body. A newer version is logged as a warning and told to ops as they join. The
 * same version is logged as up to date, and a body without a version or no server at all is logged
 * as unreachable.
 */
package dev.sumo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The update check asks http://127.0.0.1:18765 (sumo.update-api, set in pom.xml) in place of the API. */
class UpdateCheckTest extends ConsoleTest {

    /** Restarts the plugin with the version list answering body (nothing listening for null); returns the log. */
    List<String> enableWith(String body) throws IOException {
        // A null body binds no server, so the connection fails.
        HttpServer http = body == null ? null : HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        if (http != null) {
            http.createContext("/v2/project/YOUR_PROJECT_ID/version", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length passed to sendResponseHeaders must be the byte count, not the string
                // length, for the body to be sent whole.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            http.start();
        }
        try {
            // The new plugin instance runs the check, and its result is logged by the first tick.
            restart();
            return run("tick 1").stream().filter(l -> l.contains("[UpdateChecker]")).toList();
        } finally {
            // The server is stopped even on failure, so the next enableWith can bind the port
            // again.
            if (http != null) http.stop(0);
        }
    }

    @Test
    void newerVersionIsLoggedAndOpsWhoJoinAreTold() throws IOException {
        assertEquals(List.of("[WARNING] [UpdateChecker] There is a new update (version: 9.9.9), you have 1.0.0. "
                + "Download it here: https://modrinth.com/plugin/YOUR_PROJECT_ID"), enableWith("[{\"version_number\":\"9.9.9\"}]"));
        run("join Ann op", "join Bob");
        // Ops are told 40 ticks after joining, not 39; non-op Bob never hears it.
        assertEquals(List.of(), run("tick 39"));
        assertEquals(List.of("[Ann] [SumoPlugin] There is a new update (version: 9.9.9), you have 1.0.0.",
                "[Ann] Download it here: https://modrinth.com/plugin/YOUR_PROJECT_ID"), run("tick 1"));
        // After the reload with check-updates off, an op who joins later hears nothing.
        Files.writeString(data("config.yml"), "check-updates: false\n");
        assertEquals(List.of(), player("Bob").messages);
        run("console /sumo reload", "join Cy op", "tick 40");
        assertEquals(List.of(), player("Cy").messages);
    }

    @Test
    void sameVersionOrNoAnswerTellsNobody() throws IOException {
        assertEquals(List.of("[INFO] [UpdateChecker] Plugin is up to date (1.0.0)."), enableWith("[{\"version_number\":\"1.0.0\"}]"));
        String unreachable = "[WARNING] [UpdateChecker] Could not reach Modrinth to check for updates.";
        // A list whose entry has no version_number is handled as if the API could not be reached.
        assertEquals(List.of(unreachable), enableWith("[{\"id\":\"x\"}]"));
        assertEquals(List.of(unreachable), enableWith(null));
        run("join Ann op", "tick 40");
        assertEquals(List.of(), player("Ann").messages);
        // A failed check leaves the plugin's commands working.
        assertTrue(run("Ann /sumo stats").contains("[Ann] Wins: 0"));
    }
}
