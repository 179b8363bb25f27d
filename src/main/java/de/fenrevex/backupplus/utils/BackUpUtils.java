package de.fenrevex.backupplus.utils;

import de.fenrevex.backupplus.BackUpPlus;
import de.fenrevex.backupplus.config.BackupConfig;
import de.fenrevex.backupplus.config.MainConfig;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class BackUpUtils {

	/**
	 * Copies the world folder to Backups/<world>_<id>, then reloads the world 20 ticks (one
	 * second) later. A failed copy is only printed, and the reload still runs.
	 */
	public static void backUpWorld(int id, final Player p, final String world, final ChunkGenerator cgen) {
		File srcDir = new File(world);

		File destDir = new File("plugins/BackUpPlus/Backups/" + world + "_" + id);

		try {
			FileUtils.copyDir(srcDir, destDir);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
			public void run() {
				BackUpUtils.createWorld(p, world, cgen, "backup");
			}
		}, 20L);
	}

	/**
	 * Replaces the world folder with the chosen backup folder, then reloads the world after 100
	 * ticks. The optional copy of the current world must run before the delete, or that state is
	 * lost.
	 */
	public static void rollBackWorld(final Player p, final String world, final String dir, final ChunkGenerator c) {
		File srcDir = new File(world);
		File destDirNew = new File("plugins/BackUpPlus/Backups/" + dir);

		if (MainConfig.backup_on_rollback) {
			int id = BackupConfig.addBackUp(System.currentTimeMillis(), world);
			File destDir = new File("plugins/BackUpPlus/Backups/" + world + "_" + id);

			try {
				FileUtils.copyDir(srcDir, destDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			FileUtils.delete(srcDir);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			FileUtils.copyDir(destDirNew, srcDir);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
			public void run() {
				BackUpUtils.createWorld(p, world, c, "rollback");
			}
		}, 100L);
	}

	/**
	 * An invalid pattern makes DateTimeFormatter.ofPattern throw IllegalArgumentException.
	 */
	public static String getTime(String pattern) {
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern(pattern);
		LocalDateTime now = LocalDateTime.now();
		return dtf.format(now);
	}

	/**
	 * Loads the world from the calling thread, then polls from a separate thread until the world
	 * is visible so the player can be told.
	 */
	public static void createWorld(Player p, String name, ChunkGenerator cgen, String type) {
		WorldCreator w = new WorldCreator(name);
		boolean failed = false;
		w.generator(cgen);
		if (!(failed)) {
			w.createWorld();
			WorldLoadThread thread = new WorldLoadThread(p, name, type);
			thread.start();
		}
	}

}
