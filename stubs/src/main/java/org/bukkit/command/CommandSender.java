/* Stand-in for the Paper API: whoever types a command, a player or the server console. */
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
