/* Stand-in for the Paper API: lit TNT, a loose entity. */
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    public TNTPrimed(Location location) { super(location); }
}
