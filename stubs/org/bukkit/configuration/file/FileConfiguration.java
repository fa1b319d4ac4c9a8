// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML settings as nested maps; a path is dotted ("scoreboard.title"). */
public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object at = root;
        for (String key : path.split("\\.")) {
            if (!(at instanceof Map<?, ?> section)) return null;
            at = section.get(key);
        }
        return at;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> at = root;
        for (int i = 0; i < keys.length - 1; i++) {
            at = (Map<String, Object>) at.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        at.put(keys[keys.length - 1], value);
    }

    /**
     * Unlike Bukkit, which creates the file's missing parent folders before writing, this stub
     * writes straight to the path, so a missing folder makes it throw.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
