/* Stand-in for the Paper API: an item's use cooldown, its length in seconds and the group it shares. */
package org.bukkit.inventory.meta.components;

import org.bukkit.NamespacedKey;

public final class UseCooldownComponent {
    private float seconds;
    private NamespacedKey group;

    public void setCooldownSeconds(float seconds) { this.seconds = seconds; }
    public NamespacedKey getCooldownGroup() { return group; }
    public void setCooldownGroup(NamespacedKey group) { this.group = group; }

    public UseCooldownComponent copy() { UseCooldownComponent c = new UseCooldownComponent(); c.seconds = seconds; c.group = group; return c; }
}
