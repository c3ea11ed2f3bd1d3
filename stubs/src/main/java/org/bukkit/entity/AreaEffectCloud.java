/* Stand-in for the Paper API: a lingering potion cloud, a loose entity. */
package org.bukkit.entity;

import org.bukkit.Location;

public class AreaEffectCloud extends Entity {
    public AreaEffectCloud(Location location) { super(location); }
}
