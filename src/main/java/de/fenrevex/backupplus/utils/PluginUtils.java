/*
 * Starts the plugin by loading the message and main settings, registering the executor for the
 * backupplus command and, when auto backup is on, scheduling a repeating check. That check finds
 * worlds whose backup interval has run out, reserves an id for each in BackupConfig and hands the
 * world to a WorldUnloadThread with no player, so automatic backups send no chat messages.
 */
package de.fenrevex.backupplus.utils;

import de.fenrevex.backupplus.BackUpPlus;
import de.fenrevex.backupplus.commands.BackUpPlusCommand;
import de.fenrevex.backupplus.config.BackupConfig;
import de.fenrevex.backupplus.config.MainConfig;
import de.fenrevex.backupplus.config.MessagesConfig;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class PluginUtils {

	/**
	 * Configs load first because the command and the auto backup task read values from MainConfig.
	 */
	public static void setUp() {
		loadConfigs();
		loadCommands();
		loadAutoBackup();
	}

	public static void loadConfigs() {
		MessagesConfig.load();
		MainConfig.load();
	}

	public static void loadCommands() {
		BackUpPlus.m.getCommand("backupplus").setExecutor(new BackUpPlusCommand());
	}

	public static void loadAutoBackup() {
		if (MainConfig.auto_backup) {
			// The first run is after 15 ticks, then it repeats every auto_backup_check_interval
			// seconds at 20 ticks each, so 60 gives 1200 ticks.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(BackUpPlus.m, new Runnable() {
				public void run() {
					if (MainConfig.global_backup_enabled) {
						// A backup is due when the last backup time plus the interval is at or
						// before now; an interval with an unknown unit converts to 0, making it
						// due on every check.
						if (MainConfig.global_backup_last_backup
								+ Utils.convertInterval(MainConfig.global_backup_interval) <= System
										.currentTimeMillis()) {
							// The global time is stored once before the loop, so one due check
							// backs up each loaded world exactly once.
							MainConfig.setGlobalLastBackup(System.currentTimeMillis());
							for (World w : Bukkit.getWorlds()) {
								int id = BackupConfig.addBackUp(System.currentTimeMillis(), w.getName());
								WorldUnloadThread thr = new WorldUnloadThread(id, null, w.getName(), "backup",
										w.getGenerator());
								thr.start();
							}
						}
					}

					for (String world : MainConfig.getAllBackUpWorlds()) {
						if (MainConfig.getEnabledWorld(world)) {
							if (MainConfig.getLastBackupWorld(world)
									+ Utils.convertInterval(MainConfig.getIntervalWorld(world)) <= System
											.currentTimeMillis()) {
								// Configured worlds that are not loaded are skipped, and their
								// last backup time is left unchanged; a loaded one gets it stored.
								World w = Bukkit.getWorld(world);
								if (w != null) {
									MainConfig.setLastBackupWorld(world, System.currentTimeMillis());
									int id = BackupConfig.addBackUp(System.currentTimeMillis(), world);
									WorldUnloadThread thr = new WorldUnloadThread(id, null, world, "backup",
											w.getGenerator());
									thr.start();
								}
							}
						}
					}
				}
			}, 15L, 20 * MainConfig.auto_backup_check_interval);
		}
	}

}
