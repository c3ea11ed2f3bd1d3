/* Stand-in for the Paper API: the meta of an item that carries a block's state, such as a shulker box. */
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    BlockState getBlockState();
    void setBlockState(BlockState state);
}
