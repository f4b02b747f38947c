// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final GameMode gameMode;
    private Location location;
    /** What the player was sent, kept so that tests can read it. */
    public final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, GameMode gameMode) {
        this.name = name;
        this.location = location;
        this.gameMode = gameMode;
    }

    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(("[" + name + "] " + message).replaceAll("\u00a7.", ""));
    }
}
