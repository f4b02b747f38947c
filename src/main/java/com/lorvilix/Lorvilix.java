/*
 * Bukkit plugin entry point that loads the default config, builds one PositionSwapScheduler shared
 * with the /deathswap command handler, and stops that scheduler's timer on shutdown; the interval
 * lives only in config and is read afresh on every call.
 */
package com.lorvilix;

import org.bukkit.plugin.java.JavaPlugin;

public class Lorvilix extends JavaPlugin {
    private static Lorvilix instance;
    private PositionSwapScheduler scheduler;

    @Override
    public void onEnable() {
        instance = this;
        
        // Save default config
        saveDefaultConfig();
        
        // Initialize scheduler
        scheduler = new PositionSwapScheduler(this);
        
        // Register commands
        getCommand("deathswap").setExecutor(new LorvilixCommands(this, scheduler));
        
        getLogger().info("Lorvilix plugin enabled!");
    }

    @Override
    public void onDisable() {
        if (scheduler != null) {
            scheduler.stopTimer();
        }
        getLogger().info("Lorvilix plugin disabled!");
    }

    public static Lorvilix getInstance() {
        return instance;
    }

    public int getIntervalSeconds() {
        // Falls back to 60 when interval-seconds is absent, and because callers read it each time,
        // values from setIntervalSeconds or a config reload show up on the next read.
        return getConfig().getInt("interval-seconds", 60);
    }

    public void setIntervalSeconds(int seconds) {
        getConfig().set("interval-seconds", seconds);
        saveConfig();
    }
}
