/*
 * Stand-in for the Paper API: a player and what the server keeps of them (inventory, view and cursor,
 * health, food, level, effects, cooldowns, location). What the player receives is printed by the
 * server, prefixed with their name. Damage, the totem save, death and respawn happen here.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.AnyItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Player state sits in private fields that change only through these methods. Unlike Paper,
 * nothing here runs on its own: cooldowns, effects and fire count down only when tick() is called,
 * and death and respawn happen only through damage, die and respawn.
 */
public class Player extends Entity implements CommandSender, org.bukkit.OfflinePlayer, Audience, InventoryHolder {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<Object, Integer> cooldowns = new HashMap<>();
    private Inventory open;
    private ItemStack cursor;
    private boolean online, op, dead;
    private Player killer;
    private double health = 20;
    private int food = 20, level, fireTicks;
    private float saturation = 5, exp, fallDistance;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, String name, UUID id, Location location) { super(id, location); this.server = server; this.name = name; }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public void setOp(boolean op) { this.op = op; }
    @Override public boolean hasPermission(String permission) { return op || server.permissionDefault(permission); }

    @Override public void sendMessage(String message) { server.print(name + ": " + message); }
    @Override public void sendMessage(Component message) { server.print(name + ": " + server.text(message)); }
    @Override public void showTitle(Title t) { server.print(name + " title: " + server.text(t.title()) + " | " + server.text(t.subtitle())); }
    /**
     * Location, volume and pitch are ignored and only the sound's name is printed, unlike Paper,
     * which plays the sound to the client at that location.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { server.print(name + " sound: " + sound); }

    @Override public PlayerInventory getInventory() { return inventory; }
    public void updateInventory() { inventory.getContents(); } // no client to send to; drops emptied stacks
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }
    public InventoryView getOpenInventory() { return new InventoryView(open == null ? inventory : open, inventory); }

    /** Closes the open view first, then shows the new one. */
    public void openInventory(Inventory inv) {
        closeInventory();
        open = inv;
        server.printView(this, inv);
    }

    /** Closes an open view; what is left on the cursor goes back into the inventory. */
    public void closeInventory() {
        if (open == null) return;
        InventoryView view = getOpenInventory();
        open = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (cursor != null) { inventory.addItem(cursor); cursor = null; }
    }

    /** Items share a cooldown by their use-cooldown group, or else by their type. */
    private static Object cooldownKey(ItemStack it) {
        if (it.hasItemMeta() && it.getItemMeta() instanceof AnyItemMeta m && m.hasUseCooldown() && m.getUseCooldown().getCooldownGroup() != null)
            return m.getUseCooldown().getCooldownGroup();
        return it.getType();
    }
    public boolean hasCooldown(ItemStack it) { return cooldowns.containsKey(cooldownKey(it)); }
    public void setCooldown(ItemStack it, int ticks) { if (ticks > 0) cooldowns.put(cooldownKey(it), ticks); else cooldowns.remove(cooldownKey(it)); }

    /**
     * Returns nothing, unlike Paper, whose addPotionEffect returns whether the effect was added.
     */
    public void addPotionEffect(PotionEffect e) { effects.put(e.getType(), e); }
    public void addPotionEffects(Collection<PotionEffect> all) { all.forEach(this::addPotionEffect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    /** One server tick: cooldowns and effects count down. */
    public void tick() {
        cooldowns.replaceAll((k, t) -> t - 1);
        cooldowns.values().removeIf(t -> t <= 0);
        effects.replaceAll((k, e) -> new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
        effects.values().removeIf(e -> e.getDuration() <= 0);
        if (fireTicks > 0) fireTicks--;
    }

    public double getHealth() { return health; }
    /**
     * Any value is stored, unlike Paper, which throws IllegalArgumentException for health below 0
     * or above maximum health; setting 0 here does not kill the player.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public boolean isDead() { return dead; }
    public Player getKiller() { return killer; }

    /** Base value plus the modifiers of the items worn and held, in the slots their groups name. */
    public AttributeInstance getAttribute(Attribute attribute) {
        List<AttributeModifier> mods = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack it = inventory.getItem(slot);
            if (it.hasItemMeta() && it.getItemMeta() instanceof AnyItemMeta m)
                for (AttributeModifier mod : m.getAttributeModifiers().get(attribute)) if (mod.slotGroup().test(slot)) mods.add(mod);
        }
        return new AttributeInstance(attribute, mods);
    }

    /** Takes damage from a hit; at 0 a totem in a hand may save the player, or else they die. */
    public void damage(double amount, Player by) {
        if (dead) return;
        health = Math.max(0, health - amount);
        if (health > 0) return;
        for (EquipmentSlot hand : List.of(EquipmentSlot.HAND, EquipmentSlot.OFF_HAND)) {
            ItemStack it = inventory.getItem(hand);
            if (it.getType() != Material.TOTEM_OF_UNDYING) continue;
            if (server.getPluginManager().callEvent(new EntityResurrectEvent(this, hand))) {
                it.setAmount(it.getAmount() - 1);
                health = 1;
                effects.clear();
                return;
            }
            break;
        }
        die(by);
    }

    /** Dies: the death event decides drops, what is kept and the message; the player stays dead until respawn. */
    public void die(Player by) {
        if (dead) return;
        killer = by;
        health = 0;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack it : inventory.getContents()) if (it != null) drops.add(it);
        PlayerDeathEvent e = new PlayerDeathEvent(this, drops, Math.min(100, level * 7),
                Component.text(name + (by == null ? " died" : " was slain by " + by.getName())));
        server.getPluginManager().callEvent(e);
        dead = true;
        if (e.deathMessage() != null) server.broadcast(e.deathMessage());
        for (ItemStack it : e.getDrops()) getWorld().addEntity(new Item(getLocation(), it.clone()));
        if (e.getDroppedExp() > 0) getWorld().addEntity(new ExperienceOrb(getLocation()));
        if (!e.getKeepInventory()) inventory.clear();
        if (!e.getKeepLevel()) { level = 0; exp = 0; }
        effects.clear();
    }

    public Spigot spigot() { return new Spigot(); }

    public final class Spigot {
        /** Brings a dead player back at the location the respawn listeners leave, with full health. */
        public void respawn() {
            if (!dead) return;
            PlayerRespawnEvent e = new PlayerRespawnEvent(Player.this, getWorld().getSpawnLocation());
            server.getPluginManager().callEvent(e);
            dead = false;
            killer = null;
            health = getAttribute(Attribute.MAX_HEALTH).getValue();
            food = 20;
            saturation = 5;
            fireTicks = 0;
            teleport(e.getRespawnLocation());
            server.print(name + " respawned at " + e.getRespawnLocation());
        }
    }
}
