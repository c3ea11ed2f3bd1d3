/*
 * Keeps numbered arenas, each with two spawn points, in a sorted map that is loaded from
 * arenas.yml when the manager is built. The file is rewritten in full after every set or remove.
 * inUse exists only in memory and is never saved: claimFree sets it, remove refuses while it is
 * set, and callers clear it through the public field.
 */
package com.pellavan.game;

import com.pellavan.DuelsPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Persists arena spawn points in arenas.yml. Each arena has two spawns.
 */
public final class ArenaManager {

    public static final class Arena {
        public final int id;
        public Location spawn1;
        public Location spawn2;
        public boolean inUse;

        Arena(int id) { this.id = id; }

        /**
         * Only spawn1 with a loaded world is required. spawnB falls back to spawn1 when spawn2 is
         * missing or its world is not loaded, and both return clones so callers cannot move the
         * stored spawns.
         */
        public boolean ready() { return spawn1 != null && spawn1.getWorld() != null; }
        public Location spawnA() { return spawn1.clone(); }
        public Location spawnB() { return (spawn2 != null && spawn2.getWorld() != null ? spawn2 : spawn1).clone(); }
    }

    private final File file;
    /**
     * The TreeMap keeps ids in ascending order, so all() lists arenas in id order and claimFree
     * picks the lowest-numbered free arena.
     */
    private final Map<Integer, Arena> arenas = new TreeMap<>();

    public ArenaManager(DuelsPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "arenas.yml");
        // A missing file loads as an empty configuration, leaving no arenas. Non-numeric keys are
        // skipped silently, and missing locations stay null.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection sec = yml.getConfigurationSection("arenas");
        if (sec != null) {
            for (String key : sec.getKeys(false)) {
                try {
                    Arena a = new Arena(Integer.parseInt(key));
                    a.spawn1 = sec.getLocation(key + ".spawn1");
                    a.spawn2 = sec.getLocation(key + ".spawn2");
                    arenas.put(a.id, a);
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    /** spawn 2 sets the second spawn; any other value sets the first. */
    public void set(int id, int spawn, Location loc) {
        // An arena is created on its first set. The location is cloned so later changes to the
        // caller's object do not move the spawn.
        Arena a = arenas.computeIfAbsent(id, Arena::new);
        if (spawn == 2) a.spawn2 = loc.clone();
        else a.spawn1 = loc.clone();
        save();
    }

    public boolean remove(int id) {
        Arena a = arenas.get(id);
        if (a == null || a.inUse) return false;
        arenas.remove(id);
        save();
        return true;
    }

    public Arena get(int id) { return arenas.get(id); }
    public Collection<Arena> all() { return arenas.values(); }

    public Arena claimFree() {
        for (Arena a : arenas.values()) {
            // The arena is marked in the same step it is found, so it is not handed out again
            // until inUse is cleared; the method returns null when none is free.
            if (!a.inUse && a.ready()) { a.inUse = true; return a; }
        }
        return null;
    }

    private void save() {
        // The configuration is rebuilt from the map, so removed arenas disappear from the file. A
        // failed save is only logged, and the in-memory change stays in place.
        YamlConfiguration yml = new YamlConfiguration();
        for (Arena a : arenas.values()) {
            yml.set("arenas." + a.id + ".spawn1", a.spawn1);
            yml.set("arenas." + a.id + ".spawn2", a.spawn2);
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            DuelsPlugin.get().getLogger().warning("Could not save arenas.yml: " + e.getMessage());
        }
    }
}
