/* Stand-in for the Paper API: a command declared in plugin.yml, with its aliases and usage. */
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name, usage;
    private final List<String> aliases;

    protected Command(String name, String usage, List<String> aliases) { this.name = name; this.usage = usage; this.aliases = aliases; }

    public String getName() { return name; }
    public String getUsage() { return usage; }
    public List<String> getAliases() { return aliases; }
}
