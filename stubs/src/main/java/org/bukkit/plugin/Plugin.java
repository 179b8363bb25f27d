package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API: a plugin the stand-in server has loaded.
 */
public interface Plugin {
    void onEnable();
}
