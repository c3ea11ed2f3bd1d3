/* Stand-in for the Paper API: a world of blocks by whole position (air where none is set) and loose entities. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public final class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Fixed in this stub; a Bukkit world takes its spawn from saved world data and can move it
     * with setSpawnLocation.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
    public void setType(int x, int y, int z, Material type) {
        if (type == null || type.isAir()) blocks.remove(List.of(x, y, z)); else blocks.put(List.of(x, y, z), type);
    }

    public <E extends Entity> E addEntity(E e) { entities.add(e); return e; }
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Entity p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this) all.add(p);
        return all;
    }

    /**
     * This stub tests only each entity's location point; Bukkit tests entities' bounding boxes
     * against the box.
     */
    public List<Entity> getNearbyEntities(Location c, double dx, double dy, double dz) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - c.getX()) <= dx && Math.abs(l.getY() - c.getY()) <= dy && Math.abs(l.getZ() - c.getZ()) <= dz) out.add(e);
        }
        return out;
    }
}
