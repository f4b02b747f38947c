// Stand-in for the Bukkit API, which a real server provides; only what this plug-in calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}
