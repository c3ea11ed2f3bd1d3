/* Stand-in for the Paper API: a player fills a bucket from a block. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerEvent {
    private final Block block;

    public PlayerBucketFillEvent(Player player, Block block) { super(player); this.block = block; }

    public Block getBlock() { return block; }
}
