/* Stand-in for the Paper API: an entity explodes; the blocks still listed after the event turn to air. */
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends EntityEvent {
    private final List<Block> blocks;

    public EntityExplodeEvent(Entity entity, List<Block> blocks) { super(entity); this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }
}
