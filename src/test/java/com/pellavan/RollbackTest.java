/* The arena is put back after each match: blocks, drops and loose entities, and nothing outside it. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RollbackTest extends ServerTest {

    @Test
    void blocksAndEntitiesComeBack() {
        arena();
        // Before the match: stone is placed at 2 64 2 and 19 64 1 and obsidian at 18 65 0. A far
        // block at 200 64 0 and the block at 5 64 5 are broken, and the far break leaves its drop
        // lying there.
        String out = run("join carol", "setblock 2 64 2 stone", "setblock 19 64 1 stone", "setblock 18 65 0 obsidian", "setblock 200 64 0 stone",
                "carol break 200 64 0", "setblock 5 64 5 stone", "carol break 5 64 5");
        assertTrue(out.contains("block 200 64 0: AIR, entities [Item(STONE x1)]"), out);
        // Kit 12 gives alice cobblestone in slot 4. carol, not in the match, gets obsidian to
        // place.
        duel(12);
        player("carol").getInventory().setItem(0, new ItemStack(Material.OBSIDIAN, 2));
        // During the match, both match players and outsiders place and break blocks, an explosion
        // and an arrow hit near spawn 2, and a far block at 201 is broken.
        out = run("wait 60", "alice hold 4", "alice place 1 64 1", "alice break 2 64 2", "carol place 3 64 3", "carol break 19 64 1",
                "explode 18 64 0 2", "bob shoot alice 3", "setblock 201 64 0 stone", "carol break 201 64 0");
        assertTrue(out.contains("block 1 64 1: COBBLESTONE") && out.contains("block 2 64 2: AIR\n") && out.contains("block 3 64 3: OBSIDIAN"), out);
        // The explosion reports that it removed one block.
        assertTrue(out.contains("removed 1 blocks"), out);
        // Killing bob ends the match, and 61 ticks allow the post-match restore to run before the
        // blocks are read.
        out = run("alice hit bob 100", "wait 61", "block 1 64 1", "block 2 64 2", "block 3 64 3", "block 19 64 1", "block 18 65 0",
                "block 0 64 0", "block 200 64 0", "block 201 64 0", "block 5 64 5");
        // Placed blocks are gone and broken or exploded blocks are back, including carol's. Arrows
        // and drops near spawn are cleared, while the drops at 200 and 201 remain and 5 64 5,
        // broken before the match, stays air.
        for (String b : new String[] { "1 64 1: AIR", "2 64 2: STONE", "3 64 3: AIR", "19 64 1: STONE", "18 65 0: OBSIDIAN", "0 64 0: AIR\n",
                "200 64 0: AIR, entities [Item(STONE x1)]", "201 64 0: AIR, entities [Item(STONE x1)]", "5 64 5: AIR" })
            assertTrue(out.contains("block " + b), b + "\n" + out);
    }

    @Test
    void otherHostChangesAreRolledBack() {
        arena();
        duel(13);
        World w = Bukkit.getServer().getWorld();
        Player alice = player("alice");
        List<Block> blocks = new ArrayList<>();
        // A row of 13 stone blocks at x 0 to 12, y 70, z 5, inside the arena area, one block for
        // each event below.
        for (int i = 0; i < 13; i++) { Block b = w.getBlockAt(i, 70, 5); b.setType(Material.STONE); blocks.add(b); }
        Block far = w.getBlockAt(300, 70, 0);
        far.setType(Material.STONE);
        List<BlockState> multi = List.of(blocks.get(2).getState(), blocks.get(3).getState());
        // One event for each kind of block change is fired directly. The far block at x 300 is the
        // flow source and also a fade target.
        Event[] events = {
            new PlayerBucketEmptyEvent(alice, blocks.get(0)), new PlayerBucketFillEvent(alice, blocks.get(1)),
            new BlockMultiPlaceEvent(multi, blocks.get(2), new ItemStack(Material.OBSIDIAN), alice),
            new BlockExplodeEvent(blocks.get(4), List.of(blocks.get(5))), new BlockFromToEvent(far, blocks.get(6)),
            new BlockFormEvent(blocks.get(7)), new BlockSpreadEvent(blocks.get(8)), new BlockBurnEvent(blocks.get(9)),
            new BlockIgniteEvent(blocks.get(10)), new BlockFadeEvent(blocks.get(11)),
            new EntityChangeBlockEvent(alice, blocks.get(12)), new BlockFadeEvent(far) };
        // Firing the events lets the plugin record each block's stone state before any change.
        for (Event e : events) Bukkit.getServer().getPluginManager().callEvent(e);
        // The blocks are then turned to water without any event, so only those records can bring
        // the stone back.
        for (Block b : blocks) b.setType(Material.WATER);
        far.setType(Material.WATER);
        run("wait 60", "alice hit bob 100", "wait 61");
        for (Block b : blocks) assertEquals(Material.STONE, b.getType(), b.getLocation().toString());
        // The far block lies outside the arena, so it is not put back and stays water.
        assertEquals(Material.WATER, far.getType());
    }
}
