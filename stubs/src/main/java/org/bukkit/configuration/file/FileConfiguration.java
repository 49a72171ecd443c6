//Part of the stand-in for the Paper server API (see README.md): a YAML file whose values are read by
//dotted paths such as "messages.help.1".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> root;

    private FileConfiguration(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    /**
     * @param file a YAML file
     * @return its configuration
     * @throws IOException when it can't be read
     */
    public static FileConfiguration load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // A YAML root that isn't a map fails with a ClassCastException; Bukkit reports an
            // invalid configuration.
            return new FileConfiguration(new Yaml().load(reader));
        }
    }

    /**
     * @param path dotted path
     * @return the value as text, or null when there is none
     */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    /**
     * @param path dotted path
     * @return the value, false when there is none or it isn't a boolean
     */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    //Walks the sections down the path
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = null;
            for (Map.Entry<?, ?> entry : section.entrySet()) {
                if (String.valueOf(entry.getKey()).equals(key)) value = entry.getValue();
            }
        }
        return value;
    }
}
