/*
 * Runs off the main thread after a world is created and polls until the server reports the world
 * as loaded. It then tells the player how the backup or rollback ended. Chat messages go back onto
 * the main thread through one-tick scheduled tasks, and a null player gets none.
 */
package de.fenrevex.backupplus.utils;

import de.fenrevex.backupplus.BackUpPlus;
import de.fenrevex.backupplus.config.MessagesConfig;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WorldLoadThread extends Thread {

	private int trys = 0;
	private Player p;
	private boolean created = false;
	private String wname;
	private String type;

	public WorldLoadThread(Player p, String name, String type) {
		this.p = p;
		wname = name;
		this.type = type;
	}

	@Override
	public void run() {
		// Checks up to 101 times with a 100 ms sleep after each check, about ten seconds; a world
		// that is found still costs one more sleep.
		while (trys <= 100 && !created) {
			trys += 1;

			if (Bukkit.getWorld(wname) != null) {
				created = true;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// trys passes 100 only when the world never appeared.
		if (trys > 100 && p != null)
			Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
				@Override
				public void run() {
					if (p != null)
						p.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);
				}
			}, 1L);

		if (created && p != null) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
				@Override
				public void run() {
					// "failed" gets the error, any other type than "backup" the rollback messages.
					if (type == "backup") {
						if (p != null)
							p.sendMessage(MessagesConfig.prefix + MessagesConfig.backup_finished);
					} else if (type == "failed") {
						if (p != null)
							p.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);
					} else {
						if (p != null) {
							p.sendMessage(MessagesConfig.prefix + MessagesConfig.world_loading);
							p.sendMessage(MessagesConfig.prefix + MessagesConfig.rollback_finished);
						}
					}
				}
			}, 1L);
		}
	}

}
