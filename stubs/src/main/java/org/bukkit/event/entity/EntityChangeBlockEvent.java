/* Stand-in for the Paper API: an entity changes a block, such as a falling block landing. */
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
    private final Block block;

    public EntityChangeBlockEvent(Entity entity, Block block) { super(entity); this.block = block; }

    public Block getBlock() { return block; }
}
