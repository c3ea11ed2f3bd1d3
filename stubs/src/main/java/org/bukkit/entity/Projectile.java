/* Stand-in for the Paper API: a shot projectile such as an arrow, which stays where it lands. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
    private final Entity shooter;

    public Projectile(Location location, Entity shooter) { super(location); this.shooter = shooter; }

    public Entity getShooter() { return shooter; }
    @Override public String toString() { return "Arrow"; }
}
