package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command the stand-in server runs when it is typed.
 */
public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
