/* Stand-in for the Paper API: something in a world at a location, until it is removed. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID id;
    private Location location;

    public Entity(UUID id, Location location) { this.id = id; this.location = location.clone(); }
    public Entity(Location location) { this(UUID.randomUUID(), location); }

    public UUID getUniqueId() { return id; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public void remove() { getWorld().removeEntity(this); }
    @Override public String toString() { return getClass().getSimpleName(); }
}
