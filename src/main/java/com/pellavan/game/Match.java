/*
 * Runs one fight between a red and a blue set of players in an arena. start() snapshots each
 * player into saved, marks them alive, gives them the kit and runs a countdown that clears frozen.
 * eliminate() drops players from alive and calls checkEnd(); once a side has nobody left,
 * checkEnd() announces the result and schedules finish(). finish() and forceEnd() restore players
 * still in alive and call rollback(), which writes back the block states captured by record() and
 * removes loose entities. The ended flag is shared with the countdown task so it stops if the
 * match ends early.
 */
package com.pellavan.game;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.kit.Kit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/** One live duel or team fight. {@link #start()} applies kits and runs the countdown. */
public final class Match {

    private final DuelsPlugin plugin;
    private final MatchManager manager;
    public final ArenaManager.Arena arena;
    public final Kit kit;

    /**
     * Pre-match snapshot of a player. of() stores the effects in a new list, so later changes to
     * the player's active effects do not show up here.
     */
    public record SavedState(Location location, ItemStack[] contents, int level, float exp,
                             double health, int food, float saturation, GameMode gameMode,
                             Collection<PotionEffect> effects) {
        static SavedState of(Player p) {
            return new SavedState(p.getLocation(), Items.copy(p.getInventory().getContents()),
                    p.getLevel(), p.getExp(), p.getHealth(), p.getFoodLevel(), p.getSaturation(),
                    p.getGameMode(), new ArrayList<>(p.getActivePotionEffects()));
        }

        /** Restores a snapshot, optionally teleporting the player back to the saved location. */
        public void restore(Player p, boolean teleport) {
            // Strip anything the arena left behind before the original player state comes back.
            clearStatus(p);
            // Effects are re-added only after clearStatus has stripped the arena ones, so the
            // player leaves with exactly the saved set.
            p.getInventory().setContents(Items.copy(contents()));
            p.setLevel(level());
            p.setExp(exp());
            p.setGameMode(gameMode());
            p.addPotionEffects(effects());
            p.setFoodLevel(food());
            p.setSaturation(saturation());
            AttributeInstance max = p.getAttribute(Attribute.MAX_HEALTH);
            // Saved health is clamped to between 1 and the current max health (20 if the attribute
            // is missing). For example, 30 with a max of 20 becomes 20, and 0 becomes 1.
            p.setHealth(Math.max(1.0, Math.min(health(), max == null ? 20.0 : max.getValue())));
            if (teleport) p.teleport(location());
            p.updateInventory();
        }
    }

    /** Strips potion effects, fire, fall distance, and anything stuck on the cursor. */
    static void clearStatus(Player p) {
        // Removes each active effect by its type.
        for (PotionEffect e : p.getActivePotionEffects()) p.removePotionEffect(e.getType());
        p.setFireTicks(0);
        p.setFallDistance(0f);
        // Anything held on the cursor is thrown away rather than kept.
        p.setItemOnCursor(null);
    }

    /**
     * Insertion order is kept, so red players come first and then blue, both in players() and in
     * the name lists.
     */
    final Map<UUID, PartyManager.Team> teams = new LinkedHashMap<>();
    /**
     * Filled only in start(), from players online at that moment, and emptied by finish() or
     * forceEnd().
     */
    final Set<UUID> alive = new HashSet<>();
    final Map<UUID, SavedState> saved = new HashMap<>();
    /**
     * Keyed by location. With putIfAbsent in record(), only the first state seen at each spot is
     * kept.
     */
    private final Map<Location, BlockState> originals = new HashMap<>();
    private final int radius;
    private final boolean teamFight;
    /**
     * Stays true until the countdown reaches zero or the match ends.
     */
    boolean frozen = true;
    boolean ended;

    Match(DuelsPlugin plugin, MatchManager manager, ArenaManager.Arena arena, Kit kit,
          List<Player> red, List<Player> blue, boolean teamFight) {
        this.teamFight = teamFight;
        this.plugin = plugin;
        this.manager = manager;
        this.arena = arena;
        this.kit = kit;
        // Used both for the region test and for the entity sweep; the default is 64 blocks.
        this.radius = plugin.getConfig().getInt("arena-radius", 64);
        for (Player p : red) teams.put(p.getUniqueId(), PartyManager.Team.RED);
        // A player listed in both red and blue ends up BLUE, because the later put overwrites the
        // first.
        for (Player p : blue) teams.put(p.getUniqueId(), PartyManager.Team.BLUE);
    }

    public PartyManager.Team team(UUID u) { return teams.get(u); }
    public boolean isAlive(UUID u) { return alive.contains(u); }
    public boolean isFrozen() { return frozen; }

    /**
     * Players who are offline are skipped, so the list can be shorter than teams.
     */
    List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (UUID u : teams.keySet()) {
            Player p = Bukkit.getPlayer(u);
            if (p != null) out.add(p);
        }
        return out;
    }

    void broadcast(String msg) {
        for (Player p : players()) p.sendMessage(Items.mm(msg));
    }

    void start() {
        // Save each player's state, reset them, send them to their team's spawn and apply the kit.
        for (Player p : players()) {
            // The snapshot is taken before any reset below, so it holds the real pre-match state.
            saved.put(p.getUniqueId(), SavedState.of(p));
            alive.add(p.getUniqueId());
            p.closeInventory();
            clearStatus(p);
            p.setGameMode(GameMode.SURVIVAL);
            p.setLevel(0);
            p.setExp(0f);
            // RED goes to spawnA and every other team goes to spawnB.
            p.teleport(teams.get(p.getUniqueId()) == PartyManager.Team.RED ? arena.spawnA() : arena.spawnB());
            plugin.layouts().apply(p, kit);
            // Health is set after the kit is applied, so it reads the max health attribute as it
            // stands at that point.
            AttributeInstance max = p.getAttribute(Attribute.MAX_HEALTH);
            p.setHealth(max == null ? 20.0 : max.getValue());
            p.setFoodLevel(20);
            p.setSaturation(20f);
        }

        String vs = names(PartyManager.Team.RED) + " <gray>vs</gray> " + names(PartyManager.Team.BLUE);
        broadcast("<gold><bold>" + (teamFight ? "Team Fight" : "Duel") + "</bold> <gray>(" + kit.displayName
                + ", Arena " + arena.id + ")</gray>: " + vs);

        // A value of 3 shows 3, 2 and 1 at ticks 0, 20 and 40, then FIGHT at tick 60. Negative
        // values are clamped to 0, which goes straight to FIGHT.
        int countdown = Math.max(0, plugin.getConfig().getInt("countdown", 3));
        new BukkitRunnable() {
            int left = countdown;

            @Override public void run() {
                // Checked first so the timer stops if the match ended during the countdown.
                if (ended) { cancel(); return; }
                if (left <= 0) {
                    frozen = false;
                    for (Player p : players()) {
                        p.showTitle(Title.title(Items.mm("<green><bold>FIGHT!"), Items.mm(""),
                                Title.Times.times(Duration.ZERO, Duration.ofMillis(800), Duration.ofMillis(200))));
                        p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 0.6f, 1.4f);
                    }
                    cancel();
                    return;
                }
                for (Player p : players()) {
                    p.showTitle(Title.title(Items.mm("<yellow><bold>" + left),
                            Items.mm("<gray>" + kit.displayName),
                            Title.Times.times(Duration.ZERO, Duration.ofMillis(900), Duration.ZERO)));
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
                }
                left--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    private String names(PartyManager.Team t) {
        List<String> n = new ArrayList<>();
        teams.forEach((u, team) -> { if (team == t) n.add(Bukkit.getOfflinePlayer(u).getName()); });
        return (t == PartyManager.Team.RED ? "<red>" : "<blue>") + String.join(", ", n)
                + (t == PartyManager.Team.RED ? "</red>" : "</blue>");
    }

    void eliminate(Player p, Player killer) {
        // remove() returns false for a player who is already out, so repeated deaths broadcast
        // nothing and skip checkEnd.
        if (!alive.remove(p.getUniqueId())) return;
        String color = teams.get(p.getUniqueId()) == PartyManager.Team.RED ? "<red>" : "<blue>";
        // A killer who is not in this match gets the generic elimination message.
        if (killer != null && teams.containsKey(killer.getUniqueId())) {
            String kc = teams.get(killer.getUniqueId()) == PartyManager.Team.RED ? "<red>" : "<blue>";
            broadcast(color + p.getName() + " <gray>was killed by " + kc + killer.getName());
        } else {
            broadcast(color + p.getName() + " <gray>was eliminated.");
        }
        checkEnd();
    }

    private long aliveOn(PartyManager.Team t) {
        return alive.stream().filter(u -> teams.get(u) == t).count();
    }

    private void checkEnd() {
        if (ended) return;
        long red = aliveOn(PartyManager.Team.RED);
        long blue = aliveOn(PartyManager.Team.BLUE);
        // For example, red 1 and blue 0 makes RED the winner. If both sides reach 0, winner is
        // null and the result is a draw.
        if (red > 0 && blue > 0) return;
        ended = true;
        frozen = false;
        PartyManager.Team winner = red > 0 ? PartyManager.Team.RED
                : (blue > 0 ? PartyManager.Team.BLUE : null);
        String winText = winner == null ? "<yellow>Draw!"
                : (teamFight ? PartyManager.teamName(winner) + " wins!" : names(winner) + " <gold>wins!");
        for (Player p : players()) {
            p.showTitle(Title.title(Items.mm("<gold><bold>Match Over"), Items.mm(winText)));
        }
        broadcast("<gold><bold>Match over: </bold>" + winText);
        // finish runs 60 ticks later, which leaves time for the result titles before players are
        // moved.
        Bukkit.getScheduler().runTaskLater(plugin, this::finish, 60L);
    }

    private void finish() {
        // Iterates over a copy of alive, because the set is cleared right after.
        for (UUID u : new ArrayList<>(alive)) {
            Player p = Bukkit.getPlayer(u);
            SavedState s = saved.get(u);
            // Players who are dead at this point are not restored.
            if (p != null && s != null && !p.isDead()) s.restore(p, true);
        }
        alive.clear();
        rollback();
        arena.inUse = false;
        manager.remove(this);
    }

    /** Ends immediately, restoring the remaining players and rolling back the arena. */
    void forceEnd() {
        ended = true;
        // Unlike finish, this restores players right away whether or not they are dead.
        for (UUID u : alive) {
            Player p = Bukkit.getPlayer(u);
            SavedState s = saved.get(u);
            if (p != null && s != null) s.restore(p, true);
        }
        alive.clear();
        rollback();
        arena.inUse = false;
    }

    /** True if the location is within the protected arena region. */
    public boolean inRegion(Location loc) {
        // A location in a different world from spawn1 is never inside the region.
        if (loc.getWorld() == null || !loc.getWorld().equals(arena.spawn1.getWorld())) return false;
        // Squared distances avoid a square root. A radius of 64 gives 4096, so a point 60 blocks
        // from either spawn counts as inside.
        double r2 = (double) radius * radius;
        return loc.distanceSquared(arena.spawn1) <= r2
                || (arena.spawn2 != null && arena.spawn2.getWorld() == loc.getWorld()
                    && loc.distanceSquared(arena.spawn2) <= r2);
    }

    public void record(Block b) {
        // putIfAbsent keeps the first captured state, so a block changed many times is rolled back
        // to how it was before the match.
        originals.putIfAbsent(b.getLocation(), b.getState());
    }

    public void record(BlockState original) {
        originals.putIfAbsent(original.getLocation(), original);
    }

    private void rollback() {
        // update(true, false) forces the old block type back without applying physics.
        for (BlockState s : originals.values()) s.update(true, false);
        originals.clear();
        World w = arena.spawn1.getWorld();
        if (w == null) return;
        // Remove leftover items, projectiles and other loose entities around each spawn.
        List<Location> centers = new ArrayList<>(List.of(arena.spawn1));
        if (arena.spawn2 != null && arena.spawn2.getWorld() == w) centers.add(arena.spawn2);
        for (Location c : centers) {
            for (Entity e : w.getNearbyEntities(c, radius, radius, radius)) {
                // Only these loose entity kinds are removed. Players and other entities within the
                // radius are left alone.
                if (e instanceof Item || e instanceof Projectile || e instanceof EnderCrystal
                        || e instanceof Minecart || e instanceof TNTPrimed || e instanceof AreaEffectCloud
                        || e instanceof ExperienceOrb || e instanceof FallingBlock) {
                    e.remove();
                }
            }
        }
    }
}
