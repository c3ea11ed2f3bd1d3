/* Stand-in for the Paper API: a block forms, such as cobblestone from lava and water. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFormEvent extends BlockEvent {
    public BlockFormEvent(Block block) { super(block); }
}
