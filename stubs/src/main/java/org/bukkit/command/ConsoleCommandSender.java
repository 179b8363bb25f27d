package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: the server console; its messages print as they are.
 */
public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
