// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit;

public enum ChatColor {
    RED('c'),
    BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The game's colour code, as it stands in chat text. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
