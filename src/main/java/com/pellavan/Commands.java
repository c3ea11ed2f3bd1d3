/*
 * Routes the /duel, /party, /arena and /kit commands to handlers and supplies tab completion for
 * them. Console senders are turned away, and each handler lowercases the first argument to choose
 * a subcommand. Named targets are resolved through online(), which reports a missing player
 * itself, so callers only check for null. The actual work goes to the arena, party and match
 * managers reached through the plugin, or to a menu that is opened for the player.
 */
package com.pellavan;

import com.pellavan.game.ArenaManager;
import com.pellavan.game.PartyManager;
import com.pellavan.menu.DuelMenu;
import com.pellavan.menu.KitMenu;
import com.pellavan.menu.PartyMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public final class Commands implements TabExecutor {

    private final DuelsPlugin plugin;

    public Commands(DuelsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern variable binds the sender as a Player. Returning true for console senders
        // stops Bukkit from also printing usage text.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("Players only.");
            return true;
        }
        // getName is the registered command name, not the typed label, so aliases reach the same
        // case.
        switch (command.getName().toLowerCase(Locale.ROOT)) {
            case "duel" -> duel(p, args);
            case "party" -> party(p, args);
            case "arena" -> arena(p, args);
            case "kit" -> new KitMenu(p, KitMenu.Mode.EDIT, null).open();
            default -> { return false; } // usage help from plugin.yml
        }
        return true;
    }

    /**
     * Returns null and tells p when nobody matches the name exactly. Every caller returns or skips
     * on null.
     */
    private Player online(Player p, String name) {
        Player t = Bukkit.getPlayerExact(name);
        if (t == null) p.sendMessage(Items.mm("<red>" + name + " is not online."));
        return t;
    }

    // ------------------ /duel ------------------
    private void duel(Player p, String[] args) {
        if (args.length == 0) { new DuelMenu(p, 0).open(); return; }
        String sub = args[0].toLowerCase(Locale.ROOT);

        // accept or deny with no second argument falls through, so "/duel accept" treats "accept"
        // as a player name to challenge.
        if ((sub.equals("accept") || sub.equals("deny")) && args.length >= 2) {
            Player t = online(p, args[1]);
            if (t == null) return;
            // p answers the request and t is the challenger named in the argument.
            if (sub.equals("accept")) plugin.matches().accept(p, t);
            else plugin.matches().deny(p, t);
            return;
        }

        // /duel <player>  -> challenge with kit pick
        Player t = online(p, args[0]);
        if (t == null) return;
        if (t.equals(p)) { p.sendMessage(Items.mm("<red>You can't duel yourself.")); return; }
        // The challenge is not sent here. The kit menu opens in DUEL mode carrying the target's
        // UUID.
        new KitMenu(p, KitMenu.Mode.DUEL, t.getUniqueId()).open();
    }

    // ------------------ /party ------------------
    private void party(Player p, String[] args) {
        PartyManager parties = plugin.parties();
        // A bare /party creates a party only when get returns null, so an existing party is reused
        // before the menu opens.
        if (args.length == 0) {
            if (parties.get(p.getUniqueId()) == null) parties.create(p);
            new PartyMenu(p).open();
            return;
        }
        switch (args[0].toLowerCase(Locale.ROOT)) {
            // Unlike the menu path, create is called without checking for an existing party.
            case "create" -> parties.create(p);
            case "menu" -> {
                if (parties.get(p.getUniqueId()) == null) parties.create(p);
                new PartyMenu(p).open();
            }
            case "invite" -> {
                if (args.length < 2) { p.sendMessage(Items.mm("<red>Usage: /party invite <player>")); return; }
                Player t = online(p, args[1]);
                if (t != null) parties.invite(p, t);
            }
            // The leader name is optional and is passed as null when omitted.
            case "accept" -> parties.accept(p, args.length >= 2 ? args[1] : null);
            case "join" -> {
                if (args.length < 2) { p.sendMessage(Items.mm("<red>Usage: /party join <leader>")); return; }
                Player t = online(p, args[1]);
                if (t != null) parties.joinOpen(p, t);
            }
            case "open" -> parties.toggleOpen(p);
            case "leave" -> parties.leave(p);
            case "disband" -> {
                PartyManager.Party pt = parties.get(p.getUniqueId());
                // The leader check lives here: disband is reached only when p leads the party.
                if (pt == null || !pt.leader.equals(p.getUniqueId())) {
                    p.sendMessage(Items.mm("<red>Only the party leader can disband.")); return;
                }
                parties.disband(pt);
            }
            case "kick" -> {
                if (args.length < 2) { p.sendMessage(Items.mm("<red>Usage: /party kick <player>")); return; }
                parties.kick(p, args[1]);
            }
            case "list", "info" -> {
                PartyManager.Party pt = parties.get(p.getUniqueId());
                if (pt == null) { p.sendMessage(Items.mm("<red>You're not in a party.")); return; }
                p.sendMessage(Items.mm("<dark_aqua>Party of <yellow>" + Bukkit.getOfflinePlayer(pt.leader).getName()
                        + "</yellow> <gray>(" + (pt.open ? "<green>open" : "invite only") + "<gray>)"));
                // Members map UUID to Team. RED members are shown in red and every other team in
                // blue.
                pt.members.forEach((u, t) -> p.sendMessage(Items.mm(" <gray>- "
                        + (t == PartyManager.Team.RED ? "<red>" : "<blue>") + Bukkit.getOfflinePlayer(u).getName())));
            }
            default -> p.sendMessage(Items.mm("<red>Usage: /party <create|invite|accept|join|open|leave|kick|disband|list|menu>"));
        }
    }

    // ------------------ /arena ------------------
    private void arena(Player p, String[] args) {
        // The permission gate comes before every subcommand, including list.
        if (!p.hasPermission("duels.admin")) { p.sendMessage(Items.mm("<red>No permission.")); return; }
        ArenaManager arenas = plugin.arenas();
        // With no arguments sub becomes empty, which later fails the check and prints usage.
        String sub = args.length > 0 ? args[0].toLowerCase(Locale.ROOT) : "";

        if (sub.equals("list")) {
            if (arenas.all().isEmpty()) {
                p.sendMessage(Items.mm("<gray>No arenas yet. Stand where players should spawn and use <yellow>/arena set 1"));
            }
            for (ArenaManager.Arena a : arenas.all())
                p.sendMessage(Items.mm("<gold>Arena " + a.id + "<gray>: spawn 1 " + fmt(a.spawn1)
                        + ", spawn 2 " + (a.spawn2 == null ? "<red>not set (both players use spawn 1)" : fmt(a.spawn2))
                        + (a.inUse ? " <red>(in use)" : " <green>(free)")));
            return;
        }

        // list has already returned, so only set, remove and tp get here, and each needs a numeric
        // second argument.
        if (args.length < 2 || !List.of("set", "remove", "tp").contains(sub)) {
            p.sendMessage(Items.mm("<red>Usage: /arena set <number> [1|2]  |  /arena remove <number>  |  /arena tp <number>  |  /arena list"));
            return;
        }
        int id;
        // parseInt also accepts negatives, so "-3" becomes id -3.
        try { id = Integer.parseInt(args[1]); }
        catch (NumberFormatException ex) { p.sendMessage(Items.mm("<red>" + args[1] + " is not a number.")); return; }

        switch (sub) {
            case "set" -> {
                // Only an exact "2" selects spawn 2. "/arena set 4 3" sets spawn 1 of arena 4.
                int spawn = args.length >= 3 && args[2].equals("2") ? 2 : 1;
                arenas.set(id, spawn, p.getLocation());
                p.sendMessage(Items.mm("<green>Set arena <gold>" + id + "</gold> spawn " + spawn + " to your location."
                        + (spawn == 1 ? " <gray>Set the opponent's spawn with <yellow>/arena set " + id + " 2" : "")));
            }
            // remove returning false covers both an unknown id and an arena in use, with one
            // shared message.
            case "remove" -> p.sendMessage(Items.mm(arenas.remove(id)
                    ? "<green>Removed arena " + id + "." : "<red>Arena " + id + " doesn't exist or is in use."));
            case "tp" -> {
                ArenaManager.Arena a = arenas.get(id);
                // ready must hold before spawnA is used for the teleport.
                if (a == null || !a.ready()) { p.sendMessage(Items.mm("<red>Arena " + id + " isn't set.")); return; }
                p.teleport(a.spawnA());
            }
        }
    }

    /**
     * Prints block coordinates, which floor the position: x = -0.5 shows as -1. A null location or
     * world prints "missing".
     */
    private static String fmt(Location l) {
        if (l == null || l.getWorld() == null) return "<red>missing";
        return "<white>" + l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    // ------------------ tab complete ------------------
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        String cmd = command.getName().toLowerCase(Locale.ROOT);
        List<String> opts = new ArrayList<>();
        List<String> names = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        if (cmd.equals("duel")) {
            // For the second /duel argument, names are offered to complete accept or deny.
            if (args.length == 1) { opts.addAll(names); opts.add("accept"); opts.add("deny"); }
            else if (args.length == 2) opts.addAll(names);
        } else if (cmd.equals("party")) {
            if (args.length == 1) opts.addAll(List.of("create", "invite", "accept", "join", "open", "leave", "kick", "disband", "list", "menu"));
            else if (args.length == 2) opts.addAll(names);
        } else if (cmd.equals("arena")) {
            if (args.length == 1) opts.addAll(List.of("set", "remove", "tp", "list"));
            else if (args.length == 2) plugin.arenas().all().forEach(a -> opts.add(String.valueOf(a.id)));
            else if (args.length == 3 && args[0].equalsIgnoreCase("set")) opts.addAll(List.of("1", "2"));
        }
        // Filtering is a case-insensitive prefix match on the last argument. Typing "/party IN"
        // leaves "invite".
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        return opts.stream().filter(o -> o.toLowerCase(Locale.ROOT).startsWith(last)).toList();
    }
}
