// Stand-in for the Bukkit API, which a real server provides.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's top-level keys. */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Reads the file; a missing or empty one gives no keys. */
    public static FileConfiguration load(File file) {
        FileConfiguration config = new FileConfiguration();
        try {
            if (file.exists()) {
                Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
                if (read != null) {
                    config.values.putAll(read);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getInt(String path, int def) {
        // The path is looked up as one whole key, so a dotted path such as "a.b" does not reach
        // nested maps as it does in Bukkit's sections.
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }
}
