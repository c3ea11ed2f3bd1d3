/*
 * Stand-in for the Paper API: a plug-in as the server loads it from its plugin.yml: its name,
 * data folder plugins/<name>/, config.yml, logger and declared commands.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private Server server;
    private Logger logger;
    private YamlConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Reads plugin.yml from the loader, creates the main class and declares its commands and permissions. */
    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) throws Exception {
        YamlConfiguration desc;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) { desc = YamlConfiguration.loadConfiguration(in); }
        JavaPlugin p = (JavaPlugin) Class.forName(desc.getString("main", null), true, loader).getDeclaredConstructor().newInstance();
        p.name = desc.getString("name", null);
        p.server = server;
        p.dataFolder = new File(pluginsFolder, p.name);
        p.logger = Logger.getAnonymousLogger();
        p.logger.setUseParentHandlers(false);
        p.logger.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { server.print("[" + r.getLevel() + "] [" + p.name + "] " + r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        ConfigurationSection cmds = desc.getConfigurationSection("commands");
        if (cmds != null) for (String c : cmds.getKeys(false)) {
            Object aliases = desc.get("commands." + c + ".aliases");
            PluginCommand pc = new PluginCommand(c, desc.getString("commands." + c + ".usage", "/<command>"),
                    aliases instanceof List<?> l ? l.stream().map(String::valueOf).toList() : aliases == null ? List.of() : List.of(String.valueOf(aliases)));
            p.commands.put(c, pc);
            server.addCommand(pc);
        }
        ConfigurationSection perms = desc.getConfigurationSection("permissions");
        if (perms != null) for (String perm : perms.getKeys(false)) server.addPermission(perm, desc.getString("permissions." + perm + ".default", "op"));
        return p;
    }

    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** Copies config.yml out of the plug-in's jar only when the data folder has none. */
    public void saveDefaultConfig() {
        File f = new File(dataFolder, "config.yml");
        if (f.exists()) return;
        // A jar without config.yml is only logged here, whereas Bukkit's saveDefaultConfig throws
        // IllegalArgumentException for it.
        try (InputStream in = getClass().getClassLoader().getResource("config.yml").openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, f.toPath());
        } catch (IOException | NullPointerException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public YamlConfiguration getConfig() {
        // The config comes from the data folder's file alone; Bukkit also sets the jar's
        // config.yml as defaults, so keys missing from the file fall back to it there but not
        // here.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void onEnable() {}
    public void onDisable() {}
}
