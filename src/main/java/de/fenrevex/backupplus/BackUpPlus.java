/*
 * Plugin entry point: when the plugin is enabled it stores itself in the static field `m`, then
 * calls `PluginUtils.setUp()`.
 */
package de.fenrevex.backupplus;

import de.fenrevex.backupplus.utils.PluginUtils;

import org.bukkit.plugin.java.JavaPlugin;

public class BackUpPlus extends JavaPlugin {
	/**
	 * Set in `onEnable`, so it stays null until the server enables the plugin.
	 */
	public static BackUpPlus m;

	public void onEnable() {
		m = this;
		PluginUtils.setUp();
	}
}
