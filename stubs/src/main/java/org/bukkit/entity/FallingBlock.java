/* Stand-in for the Paper API: a falling block, a loose entity. */
package org.bukkit.entity;

import org.bukkit.Location;

public class FallingBlock extends Entity {
    public FallingBlock(Location location) { super(location); }
}
