/*
 * Entry point that builds shared state in onEnable and exposes it through accessors and the static
 * get. Items and kits are set up before the managers, listeners are registered, and all four
 * commands are bound to one Commands instance. Every kit item is then built once so broken kits
 * are logged at startup. It also runs chat prompts: prompt stores one callback per player, the
 * next chat line is taken and cancelled, and the callback runs on the main thread.
 */
package com.pellavan;

import com.pellavan.game.ArenaManager;
import com.pellavan.game.MatchManager;
import com.pellavan.game.PartyManager;
import com.pellavan.kit.Kit;
import com.pellavan.kit.Kits;
import com.pellavan.kit.LayoutStore;
import com.pellavan.menu.Menu;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class DuelsPlugin extends JavaPlugin implements Listener {

    /**
     * Assigned in onEnable, so get returns null before the plugin is enabled.
     */
    private static DuelsPlugin instance;
    public static DuelsPlugin get() { return instance; }

    private ArenaManager arenas;
    private PartyManager parties;
    private MatchManager matches;
    private LayoutStore layouts;

    /** Pending chat prompts by player. */
    private final Map<UUID, Consumer<String>> prompts = new ConcurrentHashMap<>();

    public ArenaManager arenas() { return arenas; }
    public PartyManager parties() { return parties; }
    public MatchManager matches() { return matches; }
    public LayoutStore layouts() { return layouts; }

    @Override
    public void onEnable() {
        // Set first so objects built below can already reach the plugin through get.
        instance = this;
        saveDefaultConfig();

        Items.init(this);
        Kits.load();

        arenas = new ArenaManager(this);
        parties = new PartyManager(this);
        matches = new MatchManager(this);
        layouts = new LayoutStore(this);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new Menu.Listen(), this);
        // The match manager is registered as a listener as well.
        pm.registerEvents(matches, this);
        pm.registerEvents(new CustomItemListener(this), this);
        pm.registerEvents(this, this);

        Commands cmds = new Commands(this);
        for (String c : new String[] { "duel", "party", "arena", "kit" }) {
            // getCommand returns null for a name not declared in plugin.yml, so all four names
            // must be declared there.
            PluginCommand pc = getCommand(c);
            pc.setExecutor(cmds);
            pc.setTabCompleter(cmds);
        }

        // Build every kit item once and report kits with broken items.
        for (Kit k : Kits.all()) {
            try {
                k.icon();
                k.armor();
                // Calls defaultItem for every index from 0 through 36.
                for (int i = 0; i < Kit.SIZE; i++) k.defaultItem(i);
            } catch (Exception ex) {
                getLogger().severe("Kit " + k.id + " has a broken item: " + ex);
            }
        }

        getLogger().info("Loaded " + Kits.all().size() + " kits and " + arenas.all().size() + " arenas.");
    }

    @Override
    public void onDisable() {
        // Guards against onEnable having failed before matches was assigned.
        if (matches != null) matches.shutdown();
    }

    /** Ask the player a chat question; callback runs with their reply. */
    public void prompt(Player p, Consumer<String> callback) {
        // A new prompt replaces any pending one, so each player has at most one.
        prompts.put(p.getUniqueId(), callback);
    }

    /**
     * Chat is delivered asynchronously, so the map is concurrent. LOWEST runs this handler before
     * higher-priority listeners.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncChatEvent e) {
        // Removing the entry means one reply answers the prompt once.
        Consumer<String> cb = prompts.remove(e.getPlayer().getUniqueId());
        if (cb == null) return;
        // Cancelled so the answer is not broadcast as chat.
        e.setCancelled(true);
        // Formatting is dropped and surrounding spaces trimmed: "  arena 5 " becomes "arena 5".
        String text = PlainTextComponentSerializer.plainText().serialize(e.message()).trim();
        Bukkit.getScheduler().runTask(this, () -> cb.accept(text)); // callback on main thread
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Clears a pending prompt so a reply can't reach a callback left over from the quit
        // session.
        prompts.remove(e.getPlayer().getUniqueId());
        parties.handleQuit(e.getPlayer());
    }
}
