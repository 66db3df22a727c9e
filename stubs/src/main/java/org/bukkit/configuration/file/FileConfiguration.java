// Stand-in for the Minecraft server's plugin API (org.bukkit): top-level keys of a YAML settings file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    /** Adds the stream's keys; a stream that is not YAML is an IOException. */
    public void load(InputStream stream) throws IOException {
        try {
            // Bad YAML becomes an IOException here; Bukkit throws InvalidConfigurationException.
            Map<String, Object> loaded = new Yaml().load(stream);
            if (loaded != null) {
                values.putAll(loaded);
            }
        } catch (YAMLException | ClassCastException e) {
            throw new IOException("Not a YAML settings file: " + e.getMessage(), e);
        }
    }

    public void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            load(in);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
    }

    /** Keys that this configuration lacks are looked up in the defaults. */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Object get(String key) {
        // A dotted key is one flat key here, not a path into sections as in Bukkit.
        return values.containsKey(key) || defaults == null ? values.get(key) : defaults.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** The entries as strings, a number as its digits; empty when the key is missing or no list. */
    public List<String> getStringList(String key) {
        List<String> strings = new ArrayList<>();
        Object list = get(key);
        if (list instanceof List) {
            for (Object entry : (List<?>) list) {
                if (entry != null) {
                    strings.add(String.valueOf(entry));
                }
            }
        }
        return strings;
    }
}
