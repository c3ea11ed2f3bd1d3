/*
 * Keeps the registry of running matches and the player-to-match index, turns duel requests and
 * party fights into matches on a free arena, and listens to server events while matches run. A
 * player is added to byPlayer in start and removed either in leaveMatch (death or quit) or when
 * remove drops a whole match. On leaving, the player's saved state is parked in pendingRestore and
 * applied later by onRespawn, onQuit or onJoin, depending on whether the player is dead or still
 * online. Block events at MONITOR priority record each arena block about to change, found through
 * the acting player's match or the arena region that holds the block.
 */
package com.pellavan.game;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;
import com.pellavan.kit.Kit;
import com.pellavan.kit.Kits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Owns all running matches and duel requests, handles players leaving a match
 * (death or quit) and records block changes inside match arenas.
 */
public final class MatchManager implements Listener {

    /**
     * Pending duel request; expires is an absolute time in epoch milliseconds, compared against
     * System.currentTimeMillis in take.
     */
    private record Request(String kitId, long expires) {}

    private final DuelsPlugin plugin;
    private final List<Match> matches = new ArrayList<>();
    /**
     * Every participant of every running match maps to that match, so inMatch and of answer with
     * one lookup instead of scanning matches.
     */
    private final Map<UUID, Match> byPlayer = new HashMap<>();
    /**
     * Keyed by target, then by sender, so one target can hold requests from many senders while
     * each sender has at most one per target; a new request from the same sender replaces the old
     * one.
     */
    private final Map<UUID, Map<UUID, Request>> requests = new HashMap<>();
    // Saved state to restore once a player who left a match respawns or rejoins
    private final Map<UUID, Match.SavedState> pendingRestore = new HashMap<>();

    public MatchManager(DuelsPlugin plugin) {
        this.plugin = plugin;
    }

    // === queries ===

    public boolean inMatch(Player p) {
        return byPlayer.containsKey(p.getUniqueId());
    }

    public Match of(Player p) {
        return byPlayer.get(p.getUniqueId());
    }

    /**
     * Drops the match and every index entry pointing at it; the identity check (==) removes all
     * its players at once, including ones already taken out by leaveMatch.
     */
    void remove(Match m) {
        matches.remove(m);
        byPlayer.values().removeIf(x -> x == m);
    }

    public void shutdown() {
        // Loops over a copy so the loop is unaffected by any change made to matches while forceEnd
        // runs; both collections are cleared afterwards regardless.
        for (Match m : new ArrayList<>(matches)) m.forceEnd();
        matches.clear();
        byPlayer.clear();
    }

    // === requests ===

    public void sendRequest(Player sender, Player target, Kit kit) {
        if (sender.equals(target)) {
            sender.sendMessage(Items.mm("<red>You can't duel yourself."));
            return;
        }
        if (inMatch(sender) || inMatch(target)) {
            sender.sendMessage(Items.mm("<red>" + (inMatch(sender) ? "You are" :
                    target.getName() + " is") + " already in a match."));
            return;
        }
        // Timeout is read in seconds, default 60, and stored as an absolute deadline: with 60 the
        // request expires at now + 60000 ms.
        long timeout = plugin.getConfig().getLong("request-timeout", 60);
        requests.computeIfAbsent(target.getUniqueId(), k -> new HashMap<>())
                .put(sender.getUniqueId(), new Request(kit.id, System.currentTimeMillis() + timeout * 1000));

        sender.sendMessage(Items.mm("<green>Duel request sent to <yellow>" + target.getName()
                + "</yellow> <gray>(" + kit.displayName + ")."));
        target.sendMessage(Items.mm("<gold><bold>Duel!</bold> <yellow>" + sender.getName()
                + "</yellow> <gray>challenged you to <aqua>" + kit.displayName + "</aqua>. "));
        target.sendMessage(Items.mm("<green><bold>[ACCEPT]")
                        .clickEvent(ClickEvent.runCommand("/duel accept " + sender.getName()))
                .append(Items.mm(" "))
                .append(Items.mm("<red><bold>[DENY]")
                        .clickEvent(ClickEvent.runCommand("/duel deny " + sender.getName())))
                .append(Items.mm(" <gray>(expires in " + timeout + "s)")));
    }

    /**
     * Removes the request even if it has expired, so an expired request is consumed and reported
     * as missing; returns null when there is no map for the target, no entry for the sender, or
     * the deadline has passed.
     */
    private Request take(Player target, Player sender) {
        Map<UUID, Request> mine = requests.get(target.getUniqueId());
        if (mine == null) return null;
        Request r = mine.remove(sender.getUniqueId());
        return r == null || r.expires < System.currentTimeMillis() ? null : r;
    }

    public void accept(Player target, Player sender) {
        // The request is consumed before the match check below, so if either player is busy the
        // request is gone and must be sent again.
        Request r = take(target, sender);
        if (r == null) {
            target.sendMessage(Items.mm("<red>You have no duel request from " + sender.getName() + "."));
            return;
        }
        Kit kit = Kits.get(r.kitId);
        if (inMatch(sender) || inMatch(target)) {
            target.sendMessage(Items.mm("<red>One of you is already in a match."));
            return;
        }
        // A one-to-one duel puts the sender on red and the target on blue, with teamFight false.
        start(List.of(sender), List.of(target), kit, false);
    }

    public void deny(Player target, Player sender) {
        if (take(target, sender) == null) {
            target.sendMessage(Items.mm("<red>You have no duel request from " + sender.getName() + "."));
            return;
        }
        target.sendMessage(Items.mm("<gray>Duel request denied."));
        sender.sendMessage(Items.mm("<red>" + target.getName() + " denied your duel request."));
    }

    // === parties ===

    public void startPartyFight(Player leader, PartyManager.Party party, Kit kit) {
        // Any party member whose team is not RED goes to blue; one member already in a match
        // aborts the whole fight before any arena is claimed.
        List<Player> red = new ArrayList<>();
        List<Player> blue = new ArrayList<>();
        for (Player p : party.online()) {
            if (inMatch(p)) {
                leader.sendMessage(Items.mm("<red>" + p.getName() + " is already in a match."));
                return;
            }
            (party.members.get(p.getUniqueId()) == PartyManager.Team.RED ? red : blue).add(p);
        }
        if (red.isEmpty() || blue.isEmpty()) {
            leader.sendMessage(Items.mm("<red>Both teams need at least one online player. "
                    + "<gray>Move heads to the red or blue side."));
            return;
        }
        start(red, blue, kit, true);
    }

    private void start(List<Player> red, List<Player> blue, Kit kit, boolean teamFight) {
        // Without a free arena nothing is registered and every player from both sides is told;
        // otherwise all players are indexed before m.start runs, so event handlers fired during
        // start already see them as in the match.
        ArenaManager.Arena arena = plugin.arenas().claimFree();
        if (arena == null) {
            for (Player p : red) p.sendMessage(Items.mm("<red>No free arenas right now. "
                    + "<gray>An admin can add more with /arena set <number>."));
            for (Player p : blue) p.sendMessage(Items.mm("<red>No free arenas right now. "
                    + "<gray>An admin can add more with /arena set <number>."));
            return;
        }
        Match m = new Match(plugin, this, arena, kit, red, blue, teamFight);
        matches.add(m);
        for (Player p : red) byPlayer.put(p.getUniqueId(), m);
        for (Player p : blue) byPlayer.put(p.getUniqueId(), m);
        m.start();
    }

    // === death flow ===

    /** Takes the player out of their match, queues their saved state for
     *  restoring and eliminates them. */
    private void leaveMatch(Player p, Player killer) {
        // The index entry is removed first, so from here on of and inMatch no longer return this
        // match for the player, even while eliminate runs.
        Match m = byPlayer.remove(p.getUniqueId());
        if (m == null) return;
        Match.SavedState s = m.saved.get(p.getUniqueId());
        if (s != null) pendingRestore.put(p.getUniqueId(), s);
        m.eliminate(p, killer);
    }

    /**
     * Linear scan returning the first match whose region holds the location, or null when none
     * does.
     */
    private Match matchAt(Location loc) {
        for (Match m : matches) {
            if (m.inRegion(loc)) return m;
        }
        return null;
    }

    /**
     * HIGHEST priority lets this handler overwrite drops, experience and the death message after
     * most other listeners have run; only players still alive in their match are handled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        Match m = of(p);
        if (m == null || !m.isAlive(p.getUniqueId())) return;
        e.getDrops().clear();
        e.setDroppedExp(0);
        e.setKeepInventory(true);
        e.setKeepLevel(true);
        e.deathMessage(null);
        // Skip the death screen: respawn the player on the next tick
        leaveMatch(p, p.getKiller());
        // Runs one tick later because the player cannot be respawned while the death event is
        // still being processed; the checks skip players who logged out or already respawned.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (p.isOnline() && p.isDead()) p.spigot().respawn();
        });
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        // Only for players who left a match: send them back to their saved state
        Match.SavedState s = pendingRestore.get(e.getPlayer().getUniqueId());
        if (s == null) return;
        // The respawn location is set now, but restoring the state waits a tick so it happens
        // after the respawn has completed; removing from pendingRestore inside the task makes the
        // restore run once.
        e.setRespawnLocation(s.location());
        Bukkit.getScheduler().runTask(plugin, () -> {
            Match.SavedState st = pendingRestore.remove(e.getPlayer().getUniqueId());
            if (st != null && e.getPlayer().isOnline()) st.restore(e.getPlayer(), false);
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Drops duel requests sent to this player; requests they sent to others stay until those
        // targets accept, deny or quit.
        requests.remove(p.getUniqueId());
        Match m = of(p);
        if (m != null && m.isAlive(p.getUniqueId())) {
            leaveMatch(p, null);
        }
        // Alive players are restored right away; dead ones once they rejoin.
        Match.SavedState s = pendingRestore.get(p.getUniqueId());
        // A dead player cannot be restored now, so the entry is kept and onJoin or onRespawn
        // applies it after they come back.
        if (s != null && !p.isDead()) {
            pendingRestore.remove(p.getUniqueId());
            s.restore(p, true);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Delayed by 2 ticks after joining; a player who joins dead keeps the entry until
        // onRespawn handles it.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Match.SavedState s = pendingRestore.get(p.getUniqueId());
            if (s != null && p.isOnline() && !p.isDead()) {
                pendingRestore.remove(p.getUniqueId());
                s.restore(p, true);
            }
        }, 2L);
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        Match m = of(e.getPlayer());
        // While frozen, any change of x, y or z is reset to the old position, but the new yaw and
        // pitch are kept so the player can still look around.
        if (m != null && m.isFrozen() && e.hasChangedPosition()) {
            Location to = e.getFrom().clone();
            to.setYaw(e.getTo().getYaw());
            to.setPitch(e.getTo().getPitch());
            e.setTo(to);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        Match m = of(p);
        // All damage to a participant is cancelled while the match is frozen or has ended, not
        // only damage from other players.
        if (m != null && (m.isFrozen() || m.ended)) {
            e.setCancelled(true);
        }
    }

    /** Blocks PvP between different matches and between teammates. */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onPvp(EntityDamageByEntityEvent e) {
        Player attacker = attacker(e.getDamager());
        if (attacker == null) return;
        Match am = of(attacker);
        if (!(e.getEntity() instanceof Player victim) || victim.equals(attacker)) return;
        Match vm = of(victim);
        if (am == null && vm == null) return; // neither is in a match, leave other PvP alone
        // Also true when only one side is in a match, so a participant and an outsider can never
        // hurt each other.
        if (am != vm) {
            e.setCancelled(true); // not in the same match
            return;
        }
        // In a one-to-one duel the two players are on red and blue, so this only blocks hits
        // between teammates of a party fight.
        if (am.team(attacker.getUniqueId()) == am.team(victim.getUniqueId())) {
            e.setCancelled(true); // friendly fire off
        }
    }

    /**
     * Resolves the player behind a hit: the damager itself, or the shooter of a projectile such as
     * an arrow; other damage sources give null.
     */
    private static Player attacker(Entity damager) {
        if (damager instanceof Player p) return p;
        if (damager instanceof Projectile pr && pr.getShooter() instanceof Player p) return p;
        return null;
    }

    @EventHandler(ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (!inMatch(e.getPlayer())) return;
        // Only the first word is compared, lower-cased: "/Duel accept Bob" becomes "/duel" and is
        // blocked.
        String cmd = e.getMessage().toLowerCase(Locale.ROOT).split(" ")[0];
        if (List.of("/duel", "/kit", "/kits", "/kiteditor").contains(cmd)) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Items.mm("<red>You can't do that during a match."));
        }
    }

    // === block tracking ===

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlace(BlockPlaceEvent e) {
        // Records the state that was replaced, not the new block; the acting player's match is
        // preferred, otherwise the arena holding the block, so non-participants building inside an
        // arena are tracked too.
        Match m = of(e.getPlayer());
        if (m != null)
            m.record(e.getBlockReplacedState());
        else if ((m = matchAt(e.getBlock().getLocation())) != null)
            m.record(e.getBlockReplacedState());
    }

    /**
     * Unlike onPlace, this only records for players in a match.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onMultiPlace(BlockMultiPlaceEvent e) {
        Match m = of(e.getPlayer());
        if (m != null) {
            for (BlockState s : e.getReplacedBlockStates()) m.record(s);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBreak(BlockBreakEvent e) {
        // MONITOR with ignoreCancelled only sees breaks that will go through, and the block is
        // recorded before it is removed.
        Match m = of(e.getPlayer());
        if (m == null) m = matchAt(e.getBlock().getLocation());
        if (m != null) {
            m.record(e.getBlock());
            e.setDropItems(false); // arena breaks don't drop loot
        }
    }

    /** Emptying a bucket changes a block without a BlockPlaceEvent. */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBucketEmpty(PlayerBucketEmptyEvent e) {
        Match m = of(e.getPlayer());
        if (m != null) m.record(e.getBlock());
    }

    /** Scooping a placed source changes blocks without a BlockBreakEvent. */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBucketFill(PlayerBucketFillEvent e) {
        Match m = of(e.getPlayer());
        if (m != null) m.record(e.getBlock());
    }

    /** Explosions wreck blocks without any break/place event — record every
     *  destroyed block. */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityExplode(EntityExplodeEvent e) {
        recordAll(e.blockList());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockExplode(BlockExplodeEvent e) {
        // Records the exploding block as well as the blocks in its blast list.
        recordAll(e.blockList());
        recordOne(e.getBlock());
    }

    /** Fluid flow / formation (cobble generation, spreading lava/water). */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onFlow(BlockFromToEvent e) {
        recordOne(e.getToBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onForm(BlockFormEvent e) {
        recordOne(e.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSpread(BlockSpreadEvent e) {
        recordOne(e.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBurn(BlockBurnEvent e) {
        recordOne(e.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onIgnite(BlockIgniteEvent e) {
        recordOne(e.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onFade(BlockFadeEvent e) {
        recordOne(e.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityChange(EntityChangeBlockEvent e) {
        recordOne(e.getBlock());
    }

    private void recordAll(List<Block> blocks) {
        for (Block b : blocks) recordOne(b);
    }

    private void recordOne(Block b) {
        // Skips the region scan when no match runs, since these events fire for every block change
        // on the server.
        if (matches.isEmpty()) return;
        Match m = matchAt(b.getLocation());
        if (m != null) m.record(b);
    }
}
