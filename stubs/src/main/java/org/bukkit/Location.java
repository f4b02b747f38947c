// Stand-in for the Bukkit API, which a real server provides; only what this plug-in calls.
package org.bukkit;

public record Location(double x, double y, double z) {
    @Override
    public Location clone() {
        return new Location(x, y, z);
    }
}
