/* Stand-in for the Paper API: a class whose @EventHandler methods hear events. */
package org.bukkit.event;

public interface Listener {}
