// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();

    boolean isCancelled();
}
