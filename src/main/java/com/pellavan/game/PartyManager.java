/*
 * Tracks parties, each with a leader, members split into red and blue teams and an open flag, plus
 * pending invites from leaders to players. byMember maps every member to their party; join, leave,
 * kick and disband keep it in step with each party's members map. Invites are keyed by target and
 * then by leader and only count while that leader still leads a party. Joining checks the match
 * manager so nobody changes party during a match, and a leader leaving disbands the party.
 */
package com.pellavan.game;

import com.pellavan.DuelsPlugin;
import com.pellavan.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Parties, their red/blue teams and party invites. A party is disbanded
 *  when its leader leaves. */
public final class PartyManager {

    /**
     * Each member belongs to exactly one team, which decides their side when MatchManager starts a
     * party fight.
     */
    public enum Team { RED, BLUE }

    public static final class Party {
        public UUID leader;
        /**
         * LinkedHashMap keeps join order, so team lists and online come out in the order members
         * joined.
         */
        public final LinkedHashMap<UUID, Team> members = new LinkedHashMap<>();
        public boolean open; // open parties are joinable by anyone without an invite

        Party(UUID leader) {
            this.leader = leader;
            members.put(leader, Team.RED);
        }

        /**
         * Builds a fresh list on every call by scanning all members.
         */
        public List<UUID> team(Team t) {
            List<UUID> out = new ArrayList<>();
            members.forEach((u, team) -> { if (team == t) out.add(u); });
            return out;
        }

        /**
         * Puts the newcomer on red when red has no more members than blue: red 1 and blue 1 gives
         * red, red 2 and blue 1 gives blue.
         */
        void addBalanced(UUID u) {
            members.put(u, team(Team.RED).size() <= team(Team.BLUE).size() ? Team.RED : Team.BLUE);
        }

        /**
         * Members whose UUID does not resolve to an online player are skipped, so the list can be
         * shorter than members.
         */
        public List<Player> online() {
            List<Player> out = new ArrayList<>();
            for (UUID u : members.keySet()) {
                Player p = Bukkit.getPlayer(u);
                if (p != null) out.add(p);
            }
            return out;
        }

        public void broadcast(String msg) {
            for (Player p : online()) p.sendMessage(Items.mm("<dark_aqua>[Party] <gray>" + msg));
        }
    }

    /**
     * party holds the inviting leader's UUID, which is also the key used in byMember to find the
     * party.
     */
    private record Invite(UUID party, long expires) {}

    private final DuelsPlugin plugin;
    private final Map<UUID, Party> byMember = new HashMap<>();
    private final Map<UUID, Map<UUID, Invite>> invites = new HashMap<>(); // target -> leader -> invite

    public PartyManager(DuelsPlugin plugin) {
        this.plugin = plugin;
    }

    public Party get(UUID player) {
        return byMember.get(player);
    }

    public Party create(Player leader) {
        // Returns any existing party, even one the player does not lead, which is why callers
        // check leadership afterwards; the creation message is sent only for a new party.
        Party existing = byMember.get(leader.getUniqueId());
        if (existing != null) return existing;
        Party p = new Party(leader.getUniqueId());
        byMember.put(leader.getUniqueId(), p);
        leader.sendMessage(Items.mm("<green>Party created. <gray>Invite players with " +
                "<yellow>/party invite <name></yellow> or from the party menu."));
        return p;
    }

    public void invite(Player leader, Player target) {
        // Inviting implicitly creates a party when the leader has none.
        Party party = create(leader);
        if (!party.leader.equals(leader.getUniqueId())) {
            leader.sendMessage(Items.mm("<red>Only the party leader can invite players."));
            return;
        }
        if (target.equals(leader)) {
            leader.sendMessage(Items.mm("<red>You can't invite yourself."));
            return;
        }
        if (party.members.containsKey(target.getUniqueId())) {
            leader.sendMessage(Items.mm("<red>" + target.getName() + " is already in your party."));
            return;
        }
        // Config value is in seconds and converted here: 60 becomes 60000 ms added to the current
        // time.
        long timeout = plugin.getConfig().getLong("request-timeout", 60) * 1000L;
        invites.computeIfAbsent(target.getUniqueId(), k -> new HashMap<>())
                .put(leader.getUniqueId(), new Invite(leader.getUniqueId(), System.currentTimeMillis() + timeout));
        party.broadcast("<yellow>" + leader.getName() + "</yellow> invited <yellow>" + target.getName() + "</yellow> to the party.");
        target.sendMessage(Items.mm("<dark_aqua>[Party] <yellow>" + leader.getName()
                + "</yellow><gray> invited you to their party. ")
                .append(Items.mm("<green><bold>[ACCEPT]")
                        .clickEvent(ClickEvent.runCommand("/party accept " + leader.getName())))
                .append(Items.mm("<gray> or type <yellow>/party accept")));
    }

    public void accept(Player player, String leaderName) {
        // Expired invites are pruned on every call, before one is chosen.
        Map<UUID, Invite> mine = invites.getOrDefault(player.getUniqueId(), Map.of());
        long now = System.currentTimeMillis();
        mine.values().removeIf(i -> i.expires < now);
        Invite chosen = null;
        // Without a name, an invite is picked only if exactly one is left; with a name, the leader
        // must be online under that exact name.
        if (leaderName == null) {
            if (mine.size() == 1) chosen = mine.values().iterator().next();
        } else {
            Player l = Bukkit.getPlayerExact(leaderName);
            if (l != null) chosen = mine.get(l.getUniqueId());
        }
        if (chosen == null) {
            player.sendMessage(Items.mm(mine.isEmpty() ? "<red>You have no pending party invites."
                    : "<red>You have several invites, use <yellow>/party accept <leader>"));
            return;
        }
        Party party = byMember.get(chosen.party);
        // The invite is consumed before the check, so an invite from a disbanded party, or from a
        // player who no longer leads one, is dropped after one attempt.
        mine.remove(chosen.party);
        if (party == null || !party.leader.equals(chosen.party)) {
            player.sendMessage(Items.mm("<red>That party no longer exists."));
            return;
        }
        join(player, party);
    }

    public void joinOpen(Player player, Player leader) {
        Party party = byMember.get(leader.getUniqueId());
        if (party == null || !party.open) {
            player.sendMessage(Items.mm("<red>That party isn't open."));
            return;
        }
        join(player, party);
    }

    /**
     * Refuses during a match; moving from another party first leaves it, which disbands that party
     * if the player led it.
     */
    private void join(Player player, Party party) {
        if (plugin.matches().inMatch(player)) {
            player.sendMessage(Items.mm("<red>You can't join a party during a match."));
            return;
        }
        Party old = byMember.get(player.getUniqueId());
        if (old == party) { player.sendMessage(Items.mm("<red>You're already in that party.")); return; }
        if (old != null) leave(player);
        party.addBalanced(player.getUniqueId());
        byMember.put(player.getUniqueId(), party);
        party.broadcast("<yellow>" + player.getName() + "</yellow> joined the party ("
                + teamName(party.members.get(player.getUniqueId())) + "<gray>).");
    }

    /**
     * Non-leaders see the broadcast because they are removed only after it is sent.
     */
    public void leave(Player player) {
        Party party = byMember.get(player.getUniqueId());
        if (party == null) {
            player.sendMessage(Items.mm("<red>You're not in a party."));
            return;
        }
        if (party.leader.equals(player.getUniqueId())) {
            disband(party);
            return;
        }
        party.broadcast("<yellow>" + player.getName() + "</yellow> left the party.");
        party.members.remove(player.getUniqueId());
        byMember.remove(player.getUniqueId());
    }

    public void kick(Player leader, String name) {
        Party party = byMember.get(leader.getUniqueId());
        if (party == null || !party.leader.equals(leader.getUniqueId())) {
            leader.sendMessage(Items.mm("<red>Only the party leader can kick."));
            return;
        }
        UUID target = null;
        // Case-insensitive match on each member's last known name; if several match, the last one
        // in join order is taken.
        for (UUID u : party.members.keySet()) {
            String n = Bukkit.getOfflinePlayer(u).getName();
            if (n != null && n.equalsIgnoreCase(name)) target = u;
        }
        if (target == null || target.equals(leader.getUniqueId())) {
            leader.sendMessage(Items.mm("<red>That player isn't in your party."));
            return;
        }
        party.broadcast("<yellow>" + name + "</yellow> was kicked from the party.");
        party.members.remove(target);
        byMember.remove(target);
    }

    public void disband(Party party) {
        // The message is sent while members are still listed, then every member's index entry is
        // removed; pending invites from the leader then fail in accept because byMember no longer
        // holds the party.
        party.broadcast("<red>The party was disbanded.");
        for (UUID u : party.members.keySet()) byMember.remove(u);
        party.members.clear();
    }

    public void toggleOpen(Player leader) {
        Party party = byMember.get(leader.getUniqueId());
        // Toggling with no party creates one first; opening also announces the party to the whole
        // server with a clickable join.
        if (party == null) party = create(leader);
        if (!party.leader.equals(leader.getUniqueId())) {
            leader.sendMessage(Items.mm("<red>Only the party leader can do that."));
            return;
        }
        party.open = !party.open;
        if (party.open) {
            party.broadcast("<green>The party is now open. <gray>Anyone can join with "
                    + "<yellow>/party join " + leader.getName());
            Bukkit.broadcast(Items.mm("<dark_aqua>[Party] <yellow>" + leader.getName()
                    + "</yellow><gray>'s party is open! ")
                    .append(Items.mm("<green><bold>[JOIN]")
                            .clickEvent(ClickEvent.runCommand("/party join " + leader.getName()))));
        } else {
            party.broadcast("<red>The party is now closed (invite only).");
        }
    }

    /**
     * No-op when the UUID is not a member or already on that team; it does not check who asked for
     * the move.
     */
    public void setTeam(Party party, UUID member, Team team) {
        if (!party.members.containsKey(member) || party.members.get(member) == team) return;
        party.members.put(member, team);
        party.broadcast("<yellow>" + Bukkit.getOfflinePlayer(member).getName()
                + "</yellow> moved to " + teamName(team) + "<gray>.");
    }

    /**
     * A quitting leader disbands the party through leave; invites addressed to the player are
     * discarded, while those they sent stay until accept rejects them.
     */
    public void handleQuit(Player player) {
        Party party = byMember.get(player.getUniqueId());
        if (party != null) leave(player);
        invites.remove(player.getUniqueId());
    }

    /**
     * Returns an opening colour tag with the name, meant to be placed inside a MiniMessage string.
     */
    public static String teamName(Team t) {
        return t == Team.RED ? "<red>Red Team" : "<blue>Blue Team";
    }
}
