// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Run by the server's ticks: first after the delay, then every period, until cancelled. */
public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private long ticksLeft;
    private long period;
    private boolean cancelled;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.ticksLeft = delay;
        this.period = period;
        Bukkit.getServer().schedule(this);
        return this;
    }

    /** Called by the server once a tick. */
    public void tick() {
        if (!cancelled && --ticksLeft <= 0) {
            ticksLeft = period;
            run();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
