/* Stand-in for the Paper API: a player dies; listeners choose the drops, what is kept and the death message. */
package org.bukkit.event.entity;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    private int droppedExp;
    /**
     * Both start false, unlike Paper, where they start from the world's keepInventory game rule.
     */
    private boolean keepInventory, keepLevel;
    private Component deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, Component deathMessage) {
        super(player); this.drops = drops; this.droppedExp = droppedExp; this.deathMessage = deathMessage;
    }

    @Override public Player getEntity() { return (Player) super.getEntity(); }
    public List<ItemStack> getDrops() { return drops; }
    public int getDroppedExp() { return droppedExp; }
    public void setDroppedExp(int exp) { droppedExp = exp; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keep) { keepInventory = keep; }
    public boolean getKeepLevel() { return keepLevel; }
    public void setKeepLevel(boolean keep) { keepLevel = keep; }
    public Component deathMessage() { return deathMessage; }
    public void deathMessage(Component message) { deathMessage = message; }
}
