/* Stand-in for the Paper API: a fluid flows from one block into another. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    private final Block to;

    public BlockFromToEvent(Block from, Block to) { super(from); this.to = to; }

    public Block getToBlock() { return to; }
}
