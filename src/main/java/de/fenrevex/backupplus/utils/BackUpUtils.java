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
	 * second) later. A failed copy is printed, the reload still runs and the player is told it
	 * failed.
	 */
	public static void backUpWorld(int id, final Player p, final String world, final ChunkGenerator cgen) {
		File srcDir = new File(world);

		File destDir = new File("plugins/BackUpPlus/Backups/" + world + "_" + id);
		boolean failed = false;

		try {
			FileUtils.copyDir(srcDir, destDir);
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}

		final String type = failed ? "failed" : "backup";
		Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
			public void run() {
				BackUpUtils.createWorld(p, world, cgen, type);
			}
		}, 20L);
	}

	/**
	 * Replaces the world folder with the chosen backup folder, then reloads the world after 100
	 * ticks. The optional copy of the current world must run before the delete, or that state is
	 * lost; the world folder is left as it is when the chosen backup is missing or that copy
	 * failed, and the player is told the rollback failed.
	 */
	public static void rollBackWorld(final Player p, final String world, final String dir, final ChunkGenerator cgen) {
		File srcDir = new File(world);
		File backupDir = new File("plugins/BackUpPlus/Backups/" + dir);
		boolean failed = !backupDir.isDirectory();

		if (MainConfig.backup_on_rollback && !failed) {
			int id = BackupConfig.addBackUp(System.currentTimeMillis(), world);
			File destDir = new File("plugins/BackUpPlus/Backups/" + world + "_" + id);

			try {
				FileUtils.copyDir(srcDir, destDir);
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
		}

		if (!failed) {
			try {
				FileUtils.delete(srcDir);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				FileUtils.copyDir(backupDir, srcDir);
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
		}

		final String type = failed ? "failed" : "rollback";
		Bukkit.getScheduler().scheduleSyncDelayedTask(BackUpPlus.m, new Runnable() {
			public void run() {
				BackUpUtils.createWorld(p, world, cgen, type);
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
		w.generator(cgen);
		w.createWorld();
		WorldLoadThread thread = new WorldLoadThread(p, name, type);
		thread.start();
	}

}
