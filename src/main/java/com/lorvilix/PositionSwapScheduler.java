/*
 * Runs the deathswap countdown as a repeating one-second Bukkit task that decrements a shared
 * counter, broadcasts warnings and, at zero, teleports each survival-mode player to another
 * survival player's position before restarting the count from the configured interval.
 * remainingSeconds is also read by the command handler's status output, and a non-null,
 * uncancelled timerTask is what counts as running. Callers check isTimerRunning before startTimer,
 * because startTimer overwrites timerTask without looking at it.
 */
package com.lorvilix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class PositionSwapScheduler {
    private final Lorvilix plugin;
    /**
     * Null before the first start and after stopTimer; the same handle is used to cancel the task
     * and to report whether it is running.
     */
    private BukkitTask timerTask;
    private int remainingSeconds = 0;
    private static final String FORMAT = ChatColor.RED + "" + ChatColor.BOLD;

    public PositionSwapScheduler(Lorvilix plugin) {
        this.plugin = plugin;
    }

    public void startTimer() {
        // The count is captured once here; with an interval of 60 the first tick one second later
        // drops it to 59, and the swap fires on the tick that reaches 0, sixty seconds after
        // start.
        remainingSeconds = plugin.getIntervalSeconds();
        
        broadcastMessage("Deathswap in " + remainingSeconds + " seconds!");

        // A 20-tick delay and period runs the body on the main server thread about once a second
        // at the normal 20 ticks per second.
        timerTask = new BukkitRunnable() {
            @Override
            public void run() {
                remainingSeconds--;

                // Show warning messages
                if (remainingSeconds == 10 || remainingSeconds == 5 || remainingSeconds == 4 || remainingSeconds == 3 || remainingSeconds == 2 || remainingSeconds == 1) {
                    broadcastMessage("Deathswap in " + remainingSeconds + " second" + (remainingSeconds != 1 ? "s" : "") + "!");
                }

                // Time to swap
                if (remainingSeconds <= 0) {
                    swapPlayerPositions();
                    // Reset timer for next cycle
                    remainingSeconds = plugin.getIntervalSeconds();
                    broadcastMessage("Deathswap in " + remainingSeconds + " seconds!");
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);

        plugin.getLogger().info("Timer started: " + plugin.getIntervalSeconds() + " seconds");
    }

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // The counter reset and broadcast happen even when no task existed, for example when the
        // plugin is disabled without a started timer.
        remainingSeconds = 0;
        broadcastMessage("Timer stopped!");
        plugin.getLogger().info("Timer stopped");
    }

    public boolean isTimerRunning() {
        return timerTask != null && !timerTask.isCancelled();
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    private void swapPlayerPositions() {
        List<Player> players = new ArrayList<>();
        
        // Get all online players in survival mode
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only survival players take part; creative, adventure and spectator players are
            // neither moved nor used as targets.
            if (player.getGameMode() == GameMode.SURVIVAL) {
                players.add(player);
            }
        }

        // Need at least 2 players to swap
        if (players.size() < 2) {
            broadcastMessage("Not enough players to swap positions!");
            plugin.getLogger().info("Not enough players to swap positions (need at least 2)");
            return;
        }

        // Create list of locations
        List<Location> locations = new ArrayList<>();
        for (Player player : players) {
            // Positions are snapshotted before any teleport, so every target is where some player
            // stood at swap time.
            locations.add(player.getLocation().clone());
        }

        // Shuffle locations to randomize which position goes to which player
        List<Integer> shuffledIndices = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            shuffledIndices.add(i);
        }
        Collections.shuffle(shuffledIndices);

        // Ensure no player gets assigned their own location
        for (int i = 0; i < shuffledIndices.size(); i++) {
            if (shuffledIndices.get(i) == i) {
                // Swap with the next element
                int swapWith = (i + 1) % shuffledIndices.size();
                int temp = shuffledIndices.get(i);
                shuffledIndices.set(i, shuffledIndices.get(swapWith));
                shuffledIndices.set(swapWith, temp);
            }
        }

        // Teleport players to new locations
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            // Player i goes to the saved location of player shuffledIndices[i], so two players
            // simply trade places.
            Location targetLocation = locations.get(shuffledIndices.get(i));
            player.teleport(targetLocation);
        }

        broadcastMessage("Positions swapped for " + players.size() + " players!");
        plugin.getLogger().info("Swapped positions of " + players.size() + " players");
    }

    private void broadcastMessage(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Every online player receives the message, including those left out of the swap by
            // game mode.
            player.sendMessage(FORMAT + message);
        }
    }
}
