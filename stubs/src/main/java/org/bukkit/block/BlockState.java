/* Stand-in for the Paper API: a snapshot of a block's type that update() writes back. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
    private final Location location;
    private final Material type;

    public BlockState(Location location, Material type) { this.location = location; this.type = type; }

    public Location getLocation() { return location.clone(); }

    /** Writes the snapshot's type back; force and physics make no difference in a world without physics. */
    public boolean update(boolean force, boolean applyPhysics) {
        location.getWorld().setType(location.getBlockX(), location.getBlockY(), location.getBlockZ(), type);
        return true;
    }
}
