/* Stand-in for the Paper API: a configuration read from and written to a YAML file through snakeyaml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) { c.load(r); }
            catch (IOException | RuntimeException e) { System.err.println("Could not load " + file + ": " + e); }
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(InputStream in) {
        YamlConfiguration c = new YamlConfiguration();
        c.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        return c;
    }

    @SuppressWarnings("unchecked")
    private void load(Reader r) {
        Object root = new Yaml().load(r);
        if (root instanceof Map<?, ?> m) map = (Map<String, Object>) keysToStrings(m);
    }

    /** YAML reads keys such as 1 as numbers; paths are strings. */
    private static Object keysToStrings(Object o) {
        if (!(o instanceof Map<?, ?> m)) return o;
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, v) -> out.put(String.valueOf(k), keysToStrings(v)));
        return out;
    }

    public void save(File file) throws IOException {
        DumperOptions opts = new DumperOptions();
        opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(opts).dump(plain(map)), StandardCharsets.UTF_8);
    }

    /** Locations are written as maps of their world name, coordinates and direction. */
    private static Object plain(Object o) {
        // Bukkit saves a Location as a map tagged with the key "==" naming its class and rebuilds
        // it from that tag; this stub writes the untagged map, which getLocation reads back
        // through its world entry.
        if (o instanceof Location l) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("world", l.getWorld() == null ? null : l.getWorld().getName());
            m.put("x", l.getX()); m.put("y", l.getY()); m.put("z", l.getZ());
            m.put("yaw", (double) l.getYaw()); m.put("pitch", (double) l.getPitch());
            return m;
        }
        if (o instanceof Map<?, ?> m) { Map<Object, Object> out = new LinkedHashMap<>(); m.forEach((k, v) -> out.put(k, plain(v))); return out; }
        if (o instanceof List<?> l) { List<Object> out = new ArrayList<>(); for (Object v : l) out.add(plain(v)); return out; }
        return o;
    }
}
