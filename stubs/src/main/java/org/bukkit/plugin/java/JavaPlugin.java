// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Logger logger;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server before onEnable, with what plugin.yml declares. */
    public void init(String name, File dataFolder, Iterable<String> commandNames) {
        logger = Logger.getLogger(name);
        configFile = new File(dataFolder, "config.yml");
        commandNames.forEach(command -> commands.put(command, new PluginCommand()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Copies the config.yml packed with the plug-in into its data folder, unless one is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream packed = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(packed, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }

    public void reloadConfig() {
        // Only the file is read here. Bukkit's reloadConfig also sets the packed config.yml as
        // defaults, so keys missing from the file still resolve there but not in this stub.
        config = FileConfiguration.load(configFile);
    }
}
