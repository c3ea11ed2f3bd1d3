/* Stand-in for the Paper API: a section of nested YAML maps addressed by dotted paths. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;

public class ConfigurationSection {
    protected Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) { this.map = map; }

    /** The map that holds the last part of path, made on the way when create is set. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> m = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = m.get(parts[i]);
            if (!(next instanceof Map)) {
                if (!create) return null;
                next = new LinkedHashMap<String, Object>();
                m.put(parts[i], next);
            }
            m = (Map<String, Object>) next;
        }
        return m;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

    public Object get(String path) {
        Map<String, Object> m = parent(path, false);
        return m == null ? null : m.get(last(path));
    }

    public void set(String path, Object value) {
        if (value == null) { Map<String, Object> m = parent(path, false); if (m != null) m.remove(last(path)); }
        else parent(path, true).put(last(path), value);
    }

    public String getString(String path, String def) { Object v = get(path); return v == null ? def : String.valueOf(v); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        // Only numbers count here; Bukkit's getIntegerList also converts numeric strings and
        // characters in the list.
        if (get(path) instanceof List<?> l) for (Object o : l) if (o instanceof Number n) out.add(n.intValue());
        return out;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    /**
     * The deep flag is ignored and only top-level keys come back; Bukkit with deep set also lists
     * every nested path, such as a.b.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    /** A location set here, or one read back from its saved map (world, x, y, z, yaw, pitch). */
    public Location getLocation(String path) {
        Object v = get(path);
        if (v instanceof Location l) return l;
        if (!(v instanceof Map<?, ?> m) || m.get("world") == null) return null;
        return new Location(Bukkit.getServer().getWorld(String.valueOf(m.get("world"))), num(m.get("x")), num(m.get("y")), num(m.get("z")),
                (float) num(m.get("yaw")), (float) num(m.get("pitch")));
    }

    private static double num(Object o) { return o instanceof Number n ? n.doubleValue() : 0; }
}
