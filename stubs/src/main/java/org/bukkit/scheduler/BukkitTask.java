// Stand-in for the Bukkit API, which a real server provides; only what this plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();

    boolean isCancelled();
}
