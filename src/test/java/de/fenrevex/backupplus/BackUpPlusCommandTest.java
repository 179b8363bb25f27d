package de.fenrevex.backupplus;

import static de.fenrevex.backupplus.config.MessagesConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fenrevex.backupplus.config.BackupConfig;
import de.fenrevex.backupplus.utils.Utils;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BackUpPlusCommandTest extends PluginServer {

	@BeforeAll
	static void startServer() throws Exception {
		start("plugins/BackUpPlus/messages.yml", "BackUpPlus:\n  Prefix: '&e[Test] '\n",
				"plugins/BackUpPlus/config.yml", "BackUpPlus:\n  Global:\n    BackUp_On_Rollback: true\n",
				"lobby/level.dat", "old", "lobby/region/r.0.0.mca", "region");
	}

	static void moveAllTo(String world) {
		for (Player player : Bukkit.getOnlinePlayers())
			player.teleport(Bukkit.getWorld(world).getSpawnLocation());
	}

	@Test
	void startWritesDefaultsAndKeepsFileValues() {
		FileConfiguration messages = YamlConfiguration.loadConfiguration(new File("plugins/BackUpPlus/messages.yml"));
		assertEquals("&e[Test] ", messages.getString("BackUpPlus.Prefix"));
		// The imported field holds the translated form: the file's & color code becomes the
		// section sign.
		assertEquals("\u00a7e[Test] ", prefix);
		assertEquals("&aStarting Backup&7...", messages.getString("BackUpPlus.BackUp.Start"));
		assertEquals("\u00a7aStarting Backup\u00a77...", backup_start);
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/BackUpPlus/config.yml"));
		assertEquals(60, config.getInt("BackUpPlus.Global.Auto-BackUp.Settings.Check-Interval"));
		assertEquals("1w", config.getString("BackUpPlus.Global.Auto-BackUp.Global.Interval"));
		assertFalse(config.getBoolean("BackUpPlus.Global.Auto-BackUp.Worlds.world.Enabled"));
		assertTrue(config.getBoolean("BackUpPlus.Global.BackUp_On_Rollback"));
	}

	@Test
	void helpOnlyForPermittedPlayers() throws Exception {
		assertTrue(run("Steve backupplus").contains("[Steve] Help"));
		// Alex is not in ops.txt, so he gets no help and no message at all.
		assertFalse(run("Alex backupplus").contains("[Alex]"));
	}

	@Test
	void refusesConsoleStrangersAndMissingWorld() throws Exception {
		// The console prints without a "[name] " tag, so the reply follows a line break directly.
		assertTrue(run("console backupplus list").contains("\n" + prefix + error_not_a_player));
		assertTrue(run("Alex backupplus backup lobby").contains("[Alex] " + prefix + error_permission));
		assertTrue(run("Steve backupplus backup")
				.contains("[Steve] " + prefix + error_command.replace("%Command%", "/backupplus backup <World>")));
		// lobbby names no loaded world, so both backup and rollback answer error_failed.
		assertTrue(run("Steve backupplus backup lobbby").contains("[Steve] " + prefix + error_failed));
		assertTrue(run("Steve backupplus rollback lobbby lobbby_0").contains("[Steve] " + prefix + error_failed));
	}

	@Test
	void backupCopiesTheWorldTreeAndRecordsIt() throws Exception {
		// The next backup takes this ID, and the stored counter Backups.Global.ID becomes id + 1.
		int id = BackupConfig.getHighestID();
		// Steve joins on his first typed line; without this, moveAllTo would have no player to
		// move into lobby.
		run("Steve backupplus");
		moveAllTo("lobby");
		type("Steve backupplus backup lobby");
		// await searches only past the previous match, so world_unloaded must be printed before
		// backup_finished.
		await("[Steve] " + prefix + world_unloaded);
		await("[Steve] " + prefix + backup_finished);
		String copy = "plugins/BackUpPlus/Backups/lobby_" + id;
		assertEquals(read("lobby/level.dat"), read(copy + "/level.dat"));
		assertEquals("region", read(copy + "/region/r.0.0.mca"));
		FileConfiguration backups = YamlConfiguration.loadConfiguration(new File("plugins/BackUpPlus/backups.yml"));
		assertEquals("lobby", backups.getString("Backups." + id + ".World"));
		assertEquals(id + 1, backups.getInt("Backups.Global.ID"));
		// After the copy, lobby is loaded again, while its players stay in "world".
		assertNotNull(Bukkit.getWorld("lobby"));
		for (Player player : Bukkit.getOnlinePlayers())
			assertEquals("world", player.getWorld().getName());
	}

	@Test
	void rollbackRestoresTheBackupAfterCopyingTheCurrentState() throws Exception {
		// Resets level.dat, so the backup holds known content whichever tests ran before.
		write("lobby/level.dat", "old");
		int id = BackupConfig.getHighestID();
		type("Steve backupplus backup lobby");
		await("[Steve] " + prefix + backup_finished);
		write("lobby/level.dat", "new");
		write("lobby/region/r.1.0.mca", "new");
		type("Steve backupplus rollback lobby lobby_" + id);
		await("[Steve] " + prefix + world_loading);
		await("[Steve] " + prefix + rollback_finished);
		assertEquals("old", read("lobby/level.dat"));
		// The added region file is gone, so the rollback replaces the folder rather than copying
		// over it.
		assertFalse(new File("lobby/region/r.1.0.mca").exists());
		// With BackUp_On_Rollback true, the state before the rollback ("new") is saved first under
		// the next ID.
		assertEquals("new", read("plugins/BackUpPlus/Backups/lobby_" + (id + 1) + "/level.dat"));
		assertEquals("lobby", BackupConfig.getWorld(id + 1));
		// A backup that isn't there leaves the world as it is.
		type("Steve backupplus rollback lobby lobby_" + (id + 9));
		await("[Steve] " + prefix + error_failed);
		assertEquals("old", read("lobby/level.dat"));
	}

	/**
	 * Builds the expected list entry for an ID: "<world>_<id>" plus the date formatted from its
	 * stored time.
	 */
	static String line(int id) {
		return "[Steve] " + list_backup.replace("%ID%", BackupConfig.getWorld(id) + "_" + id).replace("%Date%",
				Utils.getDate(BackupConfig.getTime(id)));
	}

	@Test
	void listShowsNewestFirstByWorldAndByPage() throws Exception {
		// Times are i minutes, and even i goes to farm. The newest ID (i = 51) is therefore lobby
		// and newest - 1 (i = 50) is farm.
		for (int i = 0; i < 52; i++)
			BackupConfig.addBackUp(i * 60000L, i % 2 == 0 ? "farm" : "lobby");
		int newest = BackupConfig.getHighestID() - 1;
		String all = run("Steve backupplus list");
		assertTrue(all.contains("[Steve] " + list_header.replace("%World%", "Global")));
		assertTrue(all.indexOf(line(newest)) < all.indexOf(line(newest - 1)));
		// The oldest backup, ID 0, does not fit on page 1 and shows up on page 2.
		assertFalse(all.contains(line(0)));
		String farm = run("Steve backupplus list world:farm");
		assertTrue(farm.contains(line(newest - 1)));
		assertFalse(farm.contains("lobby_"));
		String second = run("Steve backupplus list 2");
		assertTrue(second.contains(line(0)));
		assertFalse(second.contains(line(newest)));
	}

	@Test
	void refusesWrongIdsArgumentsAndOccupiedMainWorlds() throws Exception {
		// A Backup-ID naming world rather than lobby is answered with invalid_id.
		assertTrue(run("Steve backupplus rollback lobby world_0").contains(prefix + invalid_id));
		assertTrue(run("Steve backupplus rollback lobby").contains(
				prefix + error_command.replace("%Command%", "/backupplus rollback <World> <Backup-ID>")));
		// A page number after a world filter, and a page that is not a number, both get the list
		// usage.
		for (String list : new String[] { "list world:lobby 2", "list two" })
			assertTrue(run("Steve backupplus " + list)
					.contains(prefix + error_command.replace("%Command%", "/backupplus list world:[World]")));
		run("Steve backupplus");
		moveAllTo("world_nether");
		type("Steve backupplus backup world_nether");
		// A player is still in world_nether, so the plugin answers invalid_worlds.
		await("[Steve] " + prefix + invalid_worlds);
		// Past the thread's one second before it would unload.
		Thread.sleep(1500);
		assertFalse(run("Steve backupplus").contains(error_failed));
		assertNotNull(Bukkit.getWorld("world_nether"));
		// Moves the players back so later tests find them in "world".
		moveAllTo("world");
	}
}
