// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit;

public record Location(double x, double y, double z) {
    @Override
    public Location clone() {
        return new Location(x, y, z);
    }
}
