/* Stand-in for the Paper API: one placement that sets several blocks, such as a bed. */
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockMultiPlaceEvent extends BlockPlaceEvent {
    private final List<BlockState> states;

    public BlockMultiPlaceEvent(List<BlockState> states, Block block, ItemStack inHand, Player player) {
        super(block, states.get(0), inHand, player);
        this.states = states;
    }

    public List<BlockState> getReplacedBlockStates() { return states; }
}
