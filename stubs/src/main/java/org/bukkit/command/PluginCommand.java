/* Stand-in for the Paper API: a plug-in's command, bound to the executor and tab completer it is given. */
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
    private TabExecutor executor, completer;

    public PluginCommand(String name, String usage, List<String> aliases) { super(name, usage, aliases); }

    public void setExecutor(TabExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabExecutor completer) { this.completer = completer; }

    /** Runs the executor; false from it prints the usage with the typed label. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null && !executor.onCommand(sender, this, label, args))
            sender.sendMessage(getUsage().replace("<command>", label));
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
