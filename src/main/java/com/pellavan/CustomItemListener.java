/*
 * Adds behaviour to special items recognised through Items helpers: multi-use totems, edible
 * golden heads and per-weapon hit cooldowns. Totem refills and weapon cooldowns are scheduled for
 * the next server tick so the vanilla effect of the current event has finished first. Golden head
 * use and weapon timing both rely on the player's built-in item cooldown.
 */
package com.pellavan;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * - Multi-use totems: after a save, a totem with one use fewer is given back.
 * - Eating a Golden Head (right-click): short regen + absorption; it can't be
 *   placed as a block.
 * - Weapons with a hit cooldown: hits during the cooldown are cancelled.
 */
public final class CustomItemListener implements Listener {

    private final DuelsPlugin plugin;

    public CustomItemListener(DuelsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * At MONITOR with ignoreCancelled, this runs only for a resurrection that goes through. A null
     * hand means no held totem took part.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onResurrect(EntityResurrectEvent e) {
        if (!(e.getEntity() instanceof Player p) || e.getHand() == null) return;
        EquipmentSlot hand = e.getHand();
        // Read before vanilla consumes the totem, so the use count still reflects this save.
        ItemStack used = p.getInventory().getItem(hand);
        int uses = Items.totemUses(used);
        // A totem with 3 uses triggers a replacement with 2. With 1 use nothing is given back.
        if (uses <= 1) return; // plain totem (or the last charge is being spent)

        // Run next tick so we see the post-consumption state.
        Bukkit.getScheduler().runTask(plugin, () -> {
            // The hand captured from the event is checked again after consumption.
            ItemStack now = p.getInventory().getItem(hand);
            if (now == null || now.getType().isAir()) {
                p.getInventory().setItem(hand, Items.totemOfDeath(uses - 1));
            } else {
                // Hand is occupied — give the charge back to the inventory.
                p.getInventory().addItem(Items.totemOfDeath(uses - 1));
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onEatHead(PlayerInteractEvent e) {
        // Only right-clicks count, on air or on a block. Left-clicks are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack it = e.getItem();
        if (!Items.isGoldenHead(it)) return;

        // Cancelling comes before the cooldown check, so a head is never placed or used on a
        // block, even while cooling down.
        e.setCancelled(true); // don't place it / open block UIs
        Player p = e.getPlayer();
        if (p.hasCooldown(it)) return;

        // One item is used per bite: a stack of 5 becomes 4.
        it.setAmount(it.getAmount() - 1);
        p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 1));        // 10 sec regen II
        p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0));         // 2 min absorption I
        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_BURP, 1f, 1f);
        p.setCooldown(it, 10); // half-second cooldown
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlaceHead(BlockPlaceEvent e) {
        // Also stops placement if the block place event fires independently of the interact
        // cancel.
        if (Items.isGoldenHead(e.getItemInHand())) e.setCancelled(true);
    }

    /** Per-weapon hit cooldown (0 = none). */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMaceHit(EntityDamageByEntityEvent e) {
        // Only a Player damager counts, so hits where the damager is a projectile or another
        // entity are untouched.
        if (!(e.getDamager() instanceof Player p)) return;
        ItemStack weapon = p.getInventory().getItemInMainHand();
        // Zero or less means the weapon has no cooldown.
        int ticks = Items.hitCooldownTicks(weapon);
        if (ticks <= 0) return;
        // A hit during the cooldown is cancelled completely rather than reduced.
        if (p.hasCooldown(weapon)) {
            e.setCancelled(true);
            return;
        }
        // Start the cooldown on the next tick, after this hit has resolved.
        Bukkit.getScheduler().runTask(plugin, () -> p.setCooldown(weapon, ticks));
    }
}
