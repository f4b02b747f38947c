/*
 * Exercises the deathswap plug-in end to end. Each test builds a fresh Server on a temporary
 * folder, which loads and enables the plug-in; the test then feeds it console lines through handle
 * and advances time with tick. Helpers join players by console line and read back console or
 * player messages with the red-bold prefix removed. Time runs at 20 ticks per second, so an
 * interval of n seconds swaps after n * 20 ticks. Tests that send "stop" trigger onDisable, and
 * one of them then builds a second Server on the same folder to check what was saved.
 */
package com.lorvilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in through the stand-in server, as a real server would, and drives its command. */
class LorvilixTest {
    /**
     * This is RED then BOLD, as the ChatColor enum renders them; the helpers strip it so that
     * assertions compare plain text.
     */
    private static final String FORMAT = "\u00a7c\u00a7l";

    /**
     * Each test gets a new folder, so each starts with no config.yml and the packed default gets
     * copied in.
     */
    @TempDir
    File folder;
    Server server;

    @BeforeEach
    void load() throws Exception {
        server = new Server(folder);
    }

    /** Runs a console line and gives what the console was sent for it, less the colour codes. */
    private List<String> run(String line) {
        // Only the messages added by this line are returned, counted from the list size taken
        // beforehand.
        int before = server.messages.size();
        server.handle(line);
        return server.messages.subList(before, server.messages.size()).stream().map(m -> m.replace(FORMAT, "")).toList();
    }

    private Player join(String name, int x, String mode) {
        // Places the player at (x, 64, 0); the tests tell players apart by x alone.
        server.handle("join " + name + " " + x + " 64 0 " + mode);
        return server.players.get(name);
    }

    private static String last(Player player) {
        return player.messages.get(player.messages.size() - 1).replace(FORMAT, "");
    }

    @Test
    void enableWritesDefaultConfigAndHelpAnswersUnknownWords() throws Exception {
        // Index 1 is the second line of the copied default file.
        assertEquals("interval-seconds: 60", Files.readAllLines(new File(folder, "plugins/Lorvilix/config.yml").toPath()).get(1));
        assertSame(server.plugin, Lorvilix.getInstance());
        List<String> help = run("deathswap");
        // Index 0 works because a fresh server has sent nothing before this command; the raw
        // message still carries the prefix.
        assertEquals(FORMAT + "=== Deathswap Commands ===", server.messages.get(0));
        assertEquals(help, run("deathswap dance"));
    }

    @Test
    void startCountsDownAndSwapsEverySurvivalPlayerAway() {
        List<Player> survivors = List.of(join("a", 0, "survival"), join("b", 1, "survival"), join("c", 2, "survival"));
        Player builder = join("d", 3, "creative");
        run("deathswap interval 12");
        assertEquals(List.of("Timer started! 12 seconds until deathswap."), run("deathswap START"));
        // 239 ticks stops one short of the 240-tick swap, so only the countdown lines have
        // arrived.
        server.tick(12 * 20 - 1);
        assertEquals(List.of("12 seconds!", "10 seconds!", "5 seconds!", "4 seconds!", "3 seconds!", "2 seconds!", "1 second!"),
                builder.messages.stream().map(m -> m.replace(FORMAT + "Deathswap in ", "")).toList());
        // Tick 240 swaps. The seven countdown lines fill indexes 0 to 6, so the swap notice is at
        // 7 and the next cycle's first countdown line follows it.
        server.tick(1);
        assertEquals(FORMAT + "Positions swapped for 3 players!", builder.messages.get(7));
        assertEquals("Deathswap in 12 seconds!", last(builder));
        // The shuffle is random, so a few cycles are checked.
        List<Double> before = List.of(0.0, 1.0, 2.0);
        // In each cycle, every survivor must land on another survivor's old x, and the three x
        // values must be preserved as a set.
        for (int cycle = 0; cycle < 8; cycle++) {
            List<Double> after = survivors.stream().map(p -> p.getLocation().x()).toList();
            for (int i = 0; i < 3; i++) {
                assertNotEquals(before.get(i), after.get(i));
            }
            assertEquals(Set.copyOf(before), Set.copyOf(after));
            before = after;
            // 240 ticks is exactly one 12-second cycle.
            server.tick(12 * 20);
        }
        assertEquals(3, builder.getLocation().x());
        assertEquals("Timer is already running! Use /deathswap stop first.", run("deathswap start").get(0));
    }

    @Test
    void oneSurvivalPlayerIsNotMoved() {
        Player alone = join("a", 0, "survival");
        join("b", 1, "spectator");
        run("deathswap interval 1");
        run("deathswap start");
        server.tick(20);
        // Index 0 is the countdown sent on start. The spectator doesn't count, so the lone
        // survivor is left where it was.
        assertEquals("Not enough players to swap positions!", alone.messages.get(1).replace(FORMAT, ""));
        assertEquals(0, alone.getLocation().x());
    }

    @Test
    void statusAndStop() {
        assertEquals(List.of("No timer is currently running!"), run("deathswap stop"));
        run("deathswap start");
        server.tick(20 * 3);
        // 60 minus the three seconds ticked leaves 57; index 0 of the status output is not
        // checked.
        assertEquals("Time remaining: 57 seconds", run("deathswap status").get(1));
        assertEquals(List.of("Timer stopped!"), run("deathswap stop"));
        assertEquals("Timer is not running.", run("deathswap status").get(0));
    }

    @Test
    void intervalIsCheckedSavedAndUsedFromTheNextCycle() throws Exception {
        assertEquals(List.of("Current interval: 60 seconds", "Usage: /deathswap interval <seconds>"), run("deathswap interval"));
        for (String outside : List.of("0", "3601")) {
            assertEquals("Interval must be between 1 and 3600 seconds!", run("deathswap interval " + outside).get(0));
        }
        assertEquals("Invalid number: abc", run("deathswap interval abc").get(0));
        // The rejected values left the interval at its default.
        assertEquals("Configured interval: 60 seconds", run("deathswap status").get(1));

        Player a = join("a", 0, "survival");
        run("deathswap start");
        run("deathswap interval 5");
        // The running cycle keeps its 60 seconds: after 59 one second is left, and the new 5
        // applies only once the swap at 60 starts a new cycle.
        server.tick(20 * 59);
        assertEquals("Deathswap in 1 second!", last(a));
        server.tick(20);
        assertEquals("Deathswap in 5 seconds!", last(a));

        server.handle("stop");
        // A second server on the same folder keeps the existing file, which shows that the new
        // interval was written out.
        server = new Server(folder);
        assertEquals("Current interval: 5 seconds", run("deathswap interval").get(0));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        assertEquals("Configured interval: 60 seconds", run("deathswap status").get(1));
        // Replaces the whole file while the plug-in is running.
        Files.writeString(new File(folder, "plugins/Lorvilix/config.yml").toPath(), "interval-seconds: 42\n");
        run("deathswap reload");
        assertEquals("Configured interval: 42 seconds", run("deathswap status").get(1));
    }

    @Test
    void disableCancelsTheTimer() {
        Player a = join("a", 0, "survival");
        join("b", 1, "survival");
        run("deathswap interval 1");
        run("deathswap start");
        // Disabling must cancel the task: 40 ticks at a 1-second interval would otherwise swap
        // twice and move a.
        server.handle("stop");
        server.tick(40);
        assertEquals("Timer stopped!", last(a));
        assertEquals(0, a.getLocation().x());
    }
}
