/* Stand-in for the Paper API: a block fades, such as ice melting. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFadeEvent extends BlockEvent {
    public BlockFadeEvent(Block block) { super(block); }
}
