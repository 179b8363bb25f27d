/*
 * Keeps backup records in `plugins/BackUpPlus/backups.yml`, each under `Backups.<id>` with its
 * time and world name. `Backups.Global.ID` holds the next id to hand out. Each write is saved to
 * disk immediately.
 */
package de.fenrevex.backupplus.config;

import de.fenrevex.backupplus.utils.BackUp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BackupConfig {
    public static File f = new File("plugins/BackUpPlus", "backups.yml");
    public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);

	/**
	 * Returns the next free id, not the last one used. It is 0 until the first backup is added.
	 */
	public static int getHighestID() {
		if (cfg.contains("Backups.Global.ID"))
			return cfg.getInt("Backups.Global.ID");
		return 0;
	}

	public static void countHighestID() {
		int id = getHighestID();
		id++;
		cfg.set("Backups.Global.ID", id);
		save();
	}

	public static long getTime(int id) {
		if (cfg.contains("Backups." + id + ".Time"))
			return cfg.getLong("Backups." + id + ".Time");
		return 0;
	}

	public static String getWorld(int id) {
		if (cfg.contains("Backups." + id + ".World"))
			return cfg.getString("Backups." + id + ".World");
		return null;
	}

	public static List<BackUp> getAllBackups() {
		List<BackUp> backups = new ArrayList<>();
		// Walks ids from newest to 0. An id without an entry yields a `BackUp` with a null world
		// and time 0.
		for (int id = getHighestID() - 1; id >= 0; id--) {
			backups.add(new BackUp(id, getWorld(id), getTime(id)));
		}
		return backups;
	}

	/**
	 * Takes the current counter as the id, then increments it. For example, with a counter of 4
	 * the record is stored as `Backups.4` and the counter becomes 5.
	 */
	public static int addBackUp(long time, String world) {
		int id = getHighestID();
		countHighestID();
		cfg.set("Backups." + id + ".Time", time);
		cfg.set("Backups." + id + ".World", world);
		save();
		return id;
	}

	/**
	 * Save failures are only printed, and the in-memory values stay changed.
	 */
	public static void save() {
		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
