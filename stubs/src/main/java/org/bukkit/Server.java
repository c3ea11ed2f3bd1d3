/*
 * Stand-in for the Paper server: one world, the players it has seen (a returning name keeps its
 * UUID), the loaded plug-in, its commands and permissions, events and ticks. Everything a player
 * receives is printed to one stream, prefixed with their name.
 */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissions = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** The server console as a command sender: it holds every permission. */
    public final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public void sendMessage(String message) { print("console: " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public PrintStream out() { return out; }
    public void print(String line) { out.println(line); out.flush(); }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in plugins/, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        JavaPlugin p = JavaPlugin.load(this, loader, new File(folder, "plugins"));
        plugins.add(p);
        print("[INFO] Enabling " + p.getName());
        p.onEnable();
        return p;
    }

    public void stop() {
        for (JavaPlugin p : plugins) { print("[INFO] Disabling " + p.getName()); p.onDisable(); }
        plugins.clear();
    }

    public void addCommand(PluginCommand c) {
        commands.put(c.getName().toLowerCase(Locale.ROOT), c);
        for (String a : c.getAliases()) commands.put(a.toLowerCase(Locale.ROOT), c);
    }
    public void addPermission(String permission, String def) { permissions.put(permission, def); }
    /** Undeclared permissions belong to ops alone. */
    public boolean permissionDefault(String permission) { String d = permissions.getOrDefault(permission, "op"); return d.equals("true") || d.equals("not op"); }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public World getWorld() { return world; }

    public List<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }
    public Player getPlayer(UUID id) { Player p = players.get(id); return p != null && p.isOnline() ? p : null; }
    public Player getPlayerExact(String name) { return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null); }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = players.get(id);
        return p != null ? p : new OfflinePlayer() {
            @Override public UUID getUniqueId() { return id; }
            @Override public String getName() { return null; }
            @Override public boolean isOnline() { return false; }
        };
    }

    public void broadcast(Component message) { for (Player p : getOnlinePlayers()) p.sendMessage(message); }

    /** A player joins; a name seen before comes back as the same player, with the same UUID. */
    public Player join(String name) {
        Player p = players.values().stream().filter(x -> x.getName().equals(name)).findFirst().orElseGet(() -> {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            Player n = new Player(this, name, id, world.getSpawnLocation());
            players.put(id, n);
            return n;
        });
        if (p.isOnline()) return p;
        p.setOnline(true);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        p.closeInventory();
        p.setOnline(false);
        print(p.getName() + " left the game");
    }

    /** Runs a command line typed without its slash; a player's line first goes through PlayerCommandPreprocessEvent. */
    public void dispatch(CommandSender sender, String line) {
        if (sender instanceof Player p && !pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, "/" + line))) return;
        String[] parts = line.trim().split(" +");
        PluginCommand c = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (c == null) { sender.sendMessage("Unknown command. Type \"/help\" for help."); return; }
        c.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Completions for a partly typed line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand c = commands.get(parts[0].toLowerCase(Locale.ROOT));
        return c == null || parts.length < 2 ? List.of() : c.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** One tick: tasks that are due run, then each online player's cooldowns and effects count down. */
    public void tick() {
        scheduler.tick();
        for (Player p : getOnlinePlayers()) p.tick();
    }

    /** Plain text of a message, with the command of each clickable part beside it. */
    public String text(Component c) {
        StringBuilder sb = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(c));
        addClicks(c, sb);
        return sb.toString();
    }

    private static void addClicks(Component c, StringBuilder sb) {
        if (c.clickEvent() != null) sb.append(" [click: ").append(c.clickEvent().value()).append(']');
        for (Component child : c.children()) addClicks(child, sb);
    }

    public void printView(Player p, Inventory inv) {
        print(p.getName() + " view: " + (inv.getTitle() == null ? "Inventory" : text(inv.getTitle())) + " (" + inv.getSize() + " slots)");
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it != null) print(p.getName() + "   " + i + ": " + it);
        }
    }
}
