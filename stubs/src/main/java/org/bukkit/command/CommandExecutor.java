package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: what a plugin sets to handle its command.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
