/* Stand-in for the Paper API: a player places the item in their hand as a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent {
    private final Player player;
    private final BlockState replaced;
    private final ItemStack inHand;

    public BlockPlaceEvent(Block block, BlockState replaced, ItemStack inHand, Player player) {
        super(block); this.replaced = replaced; this.inHand = inHand; this.player = player;
    }

    public Player getPlayer() { return player; }
    public BlockState getBlockReplacedState() { return replaced; }
    public ItemStack getItemInHand() { return inHand; }
}
