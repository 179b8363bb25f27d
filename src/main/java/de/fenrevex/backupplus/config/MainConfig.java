/*
 * Reads the plugin's settings from `plugins/BackUpPlus/config.yml` into static fields. `load`
 * writes the field defaults into the file for any missing key. Per-world auto-backup settings live
 * under `BackUpPlus.Global.Auto-BackUp.Worlds.<world>` and are read from the config on each call,
 * not cached in fields. The global last-backup time is both cached and stored, and
 * `setGlobalLastBackup` keeps the two in sync.
 */
package de.fenrevex.backupplus.config;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MainConfig {

    public static File f = new File("plugins/BackUpPlus", "config.yml");
    public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);

    /**
     * These initial values act as defaults. `load` replaces them with the file's values, or writes
     * them into the file when a key is missing.
     */
    public static boolean auto_backup = false;
    public static boolean backup_on_rollback = false;

    public static int auto_backup_check_interval = 60;

    public static boolean global_backup_enabled = true;
    public static String global_backup_interval = "1w";
    public static long global_backup_last_backup = 0;

    /**
     * Each `setObject` call passes the field's current value as the default. Calling `load` again
     * therefore rewrites nothing already in the file.
     */
    public static void load() {
        auto_backup = setObject("BackUpPlus.Global.Auto-BackUp.Settings.Enabled", auto_backup);
        backup_on_rollback = setObject("BackUpPlus.Global.BackUp_On_Rollback", backup_on_rollback);

        auto_backup_check_interval = setObject("BackUpPlus.Global.Auto-BackUp.Settings.Check-Interval", auto_backup_check_interval);

        global_backup_enabled = setObject("BackUpPlus.Global.Auto-BackUp.Global.Enabled", global_backup_enabled);
        global_backup_interval = setObject("BackUpPlus.Global.Auto-BackUp.Global.Interval", global_backup_interval);
        global_backup_last_backup = setObject("BackUpPlus.Global.Auto-BackUp.Global.Last-Backup", global_backup_last_backup);

        // The `Worlds` section is seeded with a sample `world` entry only when the whole section
        // is missing. Per-world entries are never filled in one by one.
        if (!cfg.contains("BackUpPlus.Global.Auto-BackUp.Worlds")) {
            cfg.set("BackUpPlus.Global.Auto-BackUp.Worlds.world.Enabled", false);
            cfg.set("BackUpPlus.Global.Auto-BackUp.Worlds.world.Interval", "1d");
            cfg.set("BackUpPlus.Global.Auto-BackUp.Worlds.world.Last-Backup", 0);
            save();
        }
    }

    /**
     * Updates both the file and the cached field, so later reads of `global_backup_last_backup`
     * see the new time.
     */
    public static void setGlobalLastBackup(long time) {
        cfg.set("BackUpPlus.Global.Auto-BackUp.Global.Last-Backup", time);
        global_backup_last_backup = time;
        save();
    }

    /**
     * No field caches per-world times, so only the config is updated.
     */
    public static void setLastBackupWorld(String world, long time) {
        cfg.set("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Last-Backup", time);
        save();
    }

    /**
     * Returns only the direct children of `Worlds`, i.e. the world names. `load` creates that
     * section when it is missing, so `load` should run before this call.
     */
    public static Set<String> getAllBackUpWorlds() {
        return cfg.getConfigurationSection("BackUpPlus.Global.Auto-BackUp.Worlds").getKeys(false);
    }

    /**
     * A world that has never been backed up reads as 0.
     */
    public static long getLastBackupWorld(String world) {
        if (cfg.contains("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Last-Backup")) {
            return cfg.getLong("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Last-Backup");
        }
        return 0;
    }

    public static boolean getEnabledWorld(String world) {
        if (cfg.contains("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Enabled")) {
            return cfg.getBoolean("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Enabled");
        }
        return false;
    }

    public static String getIntervalWorld(String world) {
        if (cfg.contains("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Interval")) {
            return cfg.getString("BackUpPlus.Global.Auto-BackUp.Worlds." + world + ".Interval");
        }
        // Falls back to `1d`, the same interval `load` seeds for the sample world.
        return "1d";
    }

    /**
     * Returns the stored value if the path exists. Otherwise it stores `obj` and returns it. The
     * overloads for String, long and int follow the same rule.
     */
    public static boolean setObject(String path, boolean obj) {
        if (cfg.contains(path))
            return cfg.getBoolean(path);
        else
            cfg.set(path, obj);
        // Only reached when the key was missing, so loading an already complete file does no disk
        // writes.
        save();
        return obj;
    }

    public static String setObject(String path, String obj) {
        if (cfg.contains(path))
            return cfg.getString(path);
        else
            cfg.set(path, obj);
        save();
        return obj;
    }

    public static long setObject(String path, long obj) {
        if (cfg.contains(path))
            return cfg.getLong(path);
        else
            cfg.set(path, obj);
        save();
        return obj;
    }

    public static int setObject(String path, int obj) {
        if (cfg.contains(path))
            return cfg.getInt(path);
        else
            cfg.set(path, obj);
        save();
        return obj;
    }

    public static void save() {
        try {
            cfg.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
