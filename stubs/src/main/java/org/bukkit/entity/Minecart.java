/* Stand-in for the Paper API: a minecart, a loose entity. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Entity {
    public Minecart(Location location) { super(location); }
}
