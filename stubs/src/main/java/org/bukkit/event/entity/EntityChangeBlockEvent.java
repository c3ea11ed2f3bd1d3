/* Stand-in for the Paper API: an entity changes a block, such as a falling block landing. */
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
    private final Block block;
    private final Material to;

    public EntityChangeBlockEvent(Entity entity, Block block, Material to) { super(entity); this.block = block; this.to = to; }

    public Block getBlock() { return block; }
    public Material getTo() { return to; }
}
