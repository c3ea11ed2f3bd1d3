/* Stand-in for the Paper API: a block is spread to, such as fire. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockSpreadEvent extends BlockEvent {
    public BlockSpreadEvent(Block block) { super(block); }
}
