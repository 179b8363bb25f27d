/*
 * Takes a world through a backup or rollback. It warns the player and teleports everyone in that
 * world to the spawn of "world". After waiting one second, it unloads the world with saving and
 * polls until it is gone, then hands it to BackUpUtils to copy. The worlds world, world_nether and
 * world_the_end are refused only when a player is standing in them, and the main-thread task marks
 * this by setting the volatile stop flag. The player may be null, as it is for automatic backups,
 * and then no messages are sent.
 */
package de.fenrevex.backupplus.utils;

import de.fenrevex.backupplus.BackUpPlus;
import de.fenrevex.backupplus.config.MessagesConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class WorldUnloadThread extends Thread {

	private int trys = 0;
	private Player p;
	private boolean finished = false;
	private String wname;
	private String step;
	private String backup = "";
	private ChunkGenerator cgen;
	private int id;
	private volatile boolean stop = false;

	/**
	 * Backup form: id names the destination folder, and backup stays empty.
	 */
	public WorldUnloadThread(int id, Player p, String name, String step, ChunkGenerator cgen) {
		this.p = p;
		wname = name;
		this.step = step;
		this.cgen = cgen;
		this.id = id;
	}

	/**
	 * Rollback form: backup is the folder name under Backups, and id stays 0.
	 */
	public WorldUnloadThread(Player p, String name, String step, String backup, ChunkGenerator cgen) {
		this.p = p;
		wname = name;
		this.step = step;
		this.backup = backup;
		this.cgen = cgen;
	}

	@Override
	public void run() {
		if (p != null)
			p.sendMessage(MessagesConfig.prefix + MessagesConfig.world_unloading);

		for (Player all : Bukkit.getOnlinePlayers()) {
			if (all.getWorld().getName().equalsIgnoreCase(wname)) {
				Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
					@Override
					public void run() {
						if (!wname.equalsIgnoreCase("world") && !wname.equalsIgnoreCase("world_nether")
								&& !wname.equalsIgnoreCase("world_the_end")) {
							all.teleport(Bukkit.getWorld("world").getSpawnLocation());
						} else {
							if (p != null)
								p.sendMessage(MessagesConfig.prefix + MessagesConfig.invalid_worlds);
							stop = true;
						}
					}
				}, 1L);
			}
		}

		try {
			// The sleep gives the one-tick teleport tasks time to run, and to set stop, before the
			// unload starts.
			Thread.sleep(1000L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		if (!stop)
			if (unloadWorld()) {
				// Polls up to 101 times, 100 ms apart, until the server no longer finds the world.
				while (trys <= 100 && !finished) {
					trys += 1;

					if (Bukkit.getWorld(wname) == null) {
						finished = true;
					}

					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (trys > 100 && p != null)
					p.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);

				if (finished) {
					if (p != null)
						p.sendMessage(MessagesConfig.prefix + MessagesConfig.world_unloaded);
					// A step other than backup or rollback stops here, leaving the world unloaded.
					if (step == "backup") {
						BackUpUtils.backUpWorld(id, p, wname, cgen);
					} else if (step == "rollback") {
						BackUpUtils.rollBackWorld(p, wname, backup, cgen);
					}
				}
			} else {
				if (p != null)
					p.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);
			}
	}

	/**
	 * Unloads the world with saving on the main thread, as the server requires, and waits for the
	 * result.
	 */
	private boolean unloadWorld() {
		try {
			return Bukkit.getScheduler().callSyncMethod(BackUpPlus.m, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return Bukkit.getServer().unloadWorld(wname, true);
				}
			}).get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
			return false;
		}
	}

}
