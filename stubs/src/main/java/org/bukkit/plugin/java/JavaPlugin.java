package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API: the base of a plugin's main class, which the stand-in server
 * creates from plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {
    @Override
    public void onEnable() {
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }
}
