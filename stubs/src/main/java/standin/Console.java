/*
 * Stand-in for the Paper server's console: starts the stand-in server with the plug-in jar, then
 * reads one line at a time (a file of lines can be piped in), plays it as a player's action or the
 * console's own command, and advances one tick after each line.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import io.papermc.paper.event.player.AsyncChatEvent;
import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public final class Console {
    static final String VERBS = """
            Verbs: join NAME | op NAME | NAME quit | NAME /COMMAND ARGS | NAME say TEXT | NAME tab /COMMAND ARGS
              NAME click SLOT [right] | NAME drag SLOT... | NAME close | NAME hold SLOT | NAME use [left]
              NAME hit OTHER [DAMAGE] | NAME shoot OTHER [DAMAGE] | NAME move X Y Z [YAW PITCH] | NAME kill | NAME respawn
              NAME place X Y Z | NAME break X Y Z | explode X Y Z RADIUS | setblock X Y Z TYPE | block X Y Z | NAME look
              /COMMAND ARGS (as the server console) | wait TICKS | stop""";

    public final Server server;

    public Console(File folder, PrintStream out) { server = new Server(folder, out); }

    /** java -jar stubs/target/standin-server.jar [plug-in jar, default target/duels.jar] [server folder, default server] */
    public static void main(String[] args) throws Exception {
        File jar = new File(args.length > 0 ? args[0] : "target/duels.jar");
        Console c = new Console(new File(args.length > 1 ? args[1] : "server"), System.out);
        c.server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) if (!c.run(line)) return;
        c.server.stop();
    }

    /** Plays one line and advances the ticks it takes; false once the server has stopped. */
    public boolean run(String line) {
        server.print("> " + line);
        String[] w = line.trim().split(" +");
        try {
            if (w[0].isEmpty()) return true;
            if (w[0].equals("stop")) { server.stop(); return false; }
            if (w[0].equals("wait")) { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tick(); return true; }
            if (!world(w) && !player(line.stripLeading(), w)) server.print(VERBS);
        } catch (RuntimeException e) {
            server.print("Could not do that: " + e);
            server.print(VERBS);
        }
        // Every line, handled or not, advances exactly one tick, whereas a Paper server ticks by
        // the clock, twenty times a second.
        server.tick();
        return true;
    }

    private World world() { return server.getWorld(); }
    private Block block(String[] w, int at) { return world().getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2])); }
    private static double num(String[] w, int at, double def) { return w.length > at ? Double.parseDouble(w[at]) : def; }

    /** The verbs that no player does. */
    private boolean world(String[] w) {
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "op" -> { Player p = known(w[1]); if (p != null) { p.setOp(true); server.print("Made " + w[1] + " a server operator"); } }
            case "setblock" -> { Block b = block(w, 1); b.setType(Material.valueOf(w[4].toUpperCase())); printBlock(b); }
            case "block" -> printBlock(block(w, 1));
            case "explode" -> {
                Location c = block(w, 1).getLocation();
                int r = Integer.parseInt(w[4]);
                List<Block> blocks = new ArrayList<>();
                for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
                    Block b = world().getBlockAt(c.getBlockX() + x, c.getBlockY() + y, c.getBlockZ() + z);
                    // Any non-air block in the sphere is taken, since blast resistance is not
                    // checked here as it is on a server.
                    if (x * x + y * y + z * z <= r * r && !b.getType().isAir()) blocks.add(b);
                }
                EntityExplodeEvent e = new EntityExplodeEvent(new TNTPrimed(c), blocks);
                // The listed blocks simply become air with no drops, whereas a server explosion
                // drops some of them by the event's yield.
                if (server.getPluginManager().callEvent(e)) for (Block b : e.blockList()) b.setType(Material.AIR);
                server.print("Explosion at " + w[1] + " " + w[2] + " " + w[3] + " removed " + (e.isCancelled() ? 0 : e.blockList().size()) + " blocks");
            }
            default -> {
                if (!w[0].startsWith("/")) return false;
                server.dispatch(server.console, String.join(" ", w).substring(1));
            }
        }
        return true;
    }

    private Player known(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) server.print("No player " + name + " is online");
        return p;
    }

    /** The verbs a named, online player does. */
    private boolean player(String line, String[] w) {
        if (w.length < 2) return false;
        Player p = known(w[0]);
        if (p == null) return false;
        String rest = line.substring(w[0].length()).trim();
        if (rest.startsWith("/")) { server.dispatch(p, rest.substring(1)); return true; }
        switch (w[1]) {
            case "quit" -> server.quit(p);
            case "say" -> {
                AsyncChatEvent e = new AsyncChatEvent(p, Component.text(rest.substring(3).trim()));
                // The event is fired on the calling thread, whereas Paper fires AsyncChatEvent for
                // player chat off the main thread.
                if (server.getPluginManager().callEvent(e)) server.broadcast(Component.text("<" + p.getName() + "> ").append(e.message()));
            }
            case "tab" -> server.print(p.getName() + " tab: " + server.tabComplete(p, line.substring(line.indexOf('/') + 1)));
            case "click" -> click(p, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
            case "drag" -> {
                Set<Integer> slots = new LinkedHashSet<>();
                for (String s : Arrays.copyOfRange(w, 2, w.length)) slots.add(Integer.parseInt(s));
                InventoryView v = p.getOpenInventory();
                if (server.getPluginManager().callEvent(new InventoryDragEvent(v, slots)) && p.getItemOnCursor() != null) {
                    // Only the first dragged slot gets the whole cursor stack, and only if it is
                    // empty; a server spreads the stack across all dragged slots.
                    int raw = slots.iterator().next();
                    Inventory inv = v.getInventory(raw);
                    if (inv != null && inv.getItem(v.convertSlot(raw)) == null) { inv.setItem(v.convertSlot(raw), p.getItemOnCursor()); p.setItemOnCursor(null); }
                }
            }
            case "close" -> p.closeInventory();
            case "hold" -> p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
            case "use" -> {
                ItemStack it = p.getInventory().getItemInMainHand();
                Action a = w.length > 2 && w[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
                server.getPluginManager().callEvent(new PlayerInteractEvent(p, a, it.getType().isAir() ? null : it));
            }
            case "hit", "shoot" -> {
                Player victim = known(w[2]);
                if (victim == null || victim.isDead() || p.isDead()) return true;
                Entity damager = w[1].equals("hit") ? p : world().addEntity(new Projectile(victim.getLocation(), p));
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, victim, num(w, 3, 1));
                if (server.getPluginManager().callEvent(e)) {
                    victim.damage(e.getDamage(), p);
                    server.print(victim.getName() + " health: " + victim.getHealth());
                } else server.print(p.getName() + "'s hit on " + victim.getName() + " was cancelled");
            }
            case "move" -> {
                Location from = p.getLocation();
                Location to = new Location(world(), num(w, 2, 0), num(w, 3, 0), num(w, 4, 0), (float) num(w, 5, from.getYaw()), (float) num(w, 6, from.getPitch()));
                PlayerMoveEvent e = new PlayerMoveEvent(p, from, to);
                if (server.getPluginManager().callEvent(e)) p.teleport(e.getTo());
                server.print(p.getName() + " is at " + p.getLocation());
            }
            case "kill" -> p.die(null);
            case "respawn" -> p.spigot().respawn();
            case "place" -> {
                Block b = block(w, 2);
                ItemStack it = p.getInventory().getItemInMainHand();
                if (!it.getType().isBlock() || it.getType().isAir()) { server.print(p.getName() + " holds no block"); return true; }
                if (server.getPluginManager().callEvent(new BlockPlaceEvent(b, b.getState(), it, p))) {
                    // The block is set without checking what already stands there, unlike a
                    // server, which places only into air or replaceable blocks.
                    b.setType(it.getType());
                    if (p.getGameMode() != GameMode.CREATIVE) it.setAmount(it.getAmount() - 1);
                }
                printBlock(b);
            }
            case "break" -> {
                Block b = block(w, 2);
                if (b.getType().isAir()) return true;
                BlockBreakEvent e = new BlockBreakEvent(b, p);
                if (server.getPluginManager().callEvent(e)) {
                    Location l = b.getLocation();
                    // The drop is one item of the block's own type whatever the tool, with none of
                    // a server's loot rules (stone, for example, drops cobblestone there).
                    if (e.isDropItems()) world().addEntity(new Item(new Location(world(), l.getX() + 0.5, l.getY(), l.getZ() + 0.5), new ItemStack(b.getType())));
                    b.setType(Material.AIR);
                }
                printBlock(b);
            }
            case "look" -> look(p);
            default -> { return false; }
        }
        return true;
    }

    /** A click on a raw slot of the open view; uncancelled, the cursor and the slot swap. */
    private void click(Player p, int raw, boolean right) {
        InventoryView v = p.getOpenInventory();
        InventoryClickEvent e = new InventoryClickEvent(v, raw, right);
        Inventory inv = e.getClickedInventory();
        if (server.getPluginManager().callEvent(e) && inv != null) {
            // The cursor and slot always swap, even for a right click or two stacks of one item,
            // where a server would place one, take half or merge instead.
            ItemStack was = inv.getItem(v.convertSlot(raw));
            inv.setItem(v.convertSlot(raw), p.getItemOnCursor());
            p.setItemOnCursor(was);
        }
    }

    private void printBlock(Block b) {
        Location l = b.getLocation();
        List<String> here = new ArrayList<>();
        for (Entity e : world().getEntities()) {
            Location el = e.getLocation();
            if (el.getBlockX() == l.getBlockX() && el.getBlockY() == l.getBlockY() && el.getBlockZ() == l.getBlockZ() && !(e instanceof Player)) here.add(e.toString());
        }
        server.print("block " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + ": " + b.getType() + (here.isEmpty() ? "" : ", entities " + here));
    }

    private void look(Player p) {
        String n = p.getName();
        InventoryView v = p.getOpenInventory();
        if (v.getTopInventory() != v.getBottomInventory()) server.printView(p, v.getTopInventory());
        server.print(n + " inventory (held slot " + p.getInventory().getHeldItemSlot() + "):");
        ItemStack[] c = p.getInventory().getContents();
        for (int i = 0; i < c.length; i++) if (c[i] != null) server.print(n + "   " + i + ": " + c[i]);
        server.print(n + " cursor: " + p.getItemOnCursor());
        List<String> fx = new ArrayList<>();
        for (PotionEffect e : p.getActivePotionEffects()) fx.add(e.getType() + " " + (e.getAmplifier() + 1) + " " + e.getDuration() + "t");
        server.print(n + " health " + p.getHealth() + ", food " + p.getFoodLevel() + ", level " + p.getLevel() + ", " + p.getGameMode()
                + (p.isDead() ? ", dead" : "") + ", effects " + fx + ", at " + p.getLocation());
    }
}
