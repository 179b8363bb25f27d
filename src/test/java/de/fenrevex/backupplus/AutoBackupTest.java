package de.fenrevex.backupplus;

import static org.junit.jupiter.api.Assertions.*;

import de.fenrevex.backupplus.config.BackupConfig;
import de.fenrevex.backupplus.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoBackupTest extends PluginServer {
	static final File CONFIG = new File("plugins/BackUpPlus/config.yml");

	@BeforeAll
	static void startServer() throws Exception {
		start(CONFIG.getPath(), """
				BackUpPlus:
				  Global:
				    Auto-BackUp:
				      Settings: {Enabled: true, Check-Interval: 1}
				      Global: {Enabled: true, Interval: 1h, Last-Backup: 0}
				      Worlds:
				        lobby: {Enabled: true, Interval: 1d}
				""");
	}

	/**
	 * IDs run from 0 up to, but not including, getHighestID, so this gives one world name per
	 * recorded backup in ID order. Duplicates are kept, which is what lets the interval test count
	 * lobby.
	 */
	static List<String> recordedWorlds() {
		List<String> worlds = new ArrayList<>();
		for (int id = 0; id < BackupConfig.getHighestID(); id++)
			worlds.add(BackupConfig.getWorld(id));
		return worlds;
	}

	@Test
	void globalBackupStampsAndBacksUpLoadedWorlds() throws Exception {
		// Waits, per world, for a recorded ID naming it whose folder Backups/<world>_<id> exists.
		// For "world" only the record below is checked.
		for (String world : List.of("world_nether", "world_the_end", "lobby"))
			await(() -> IntStream.range(0, BackupConfig.getHighestID()).anyMatch(id -> world.equals(BackupConfig.getWorld(id))
					&& new File("plugins/BackUpPlus/Backups/" + world + "_" + id).isDirectory()));
		assertTrue(recordedWorlds().containsAll(List.of("world", "world_nether", "world_the_end", "lobby")));
		FileConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
		assertTrue(config.getLong("BackUpPlus.Global.Auto-BackUp.Global.Last-Backup") > 0);
	}

	@Test
	void enabledWorldIsBackedUpOncePerInterval() throws Exception {
		await(() -> YamlConfiguration.loadConfiguration(CONFIG)
				.getLong("BackUpPlus.Global.Auto-BackUp.Worlds.lobby.Last-Backup") > 0);
		// Four more checks, one a second, while lobby is loaded again.
		Thread.sleep(4000);
		// One from the global pass, one of its own.
		assertEquals(2, recordedWorlds().stream().filter("lobby"::equals).count());
	}

	@Test
	void convertIntervalReadsEachSuffixInLong() {
		assertEquals(5000L, Utils.convertInterval("5s"));
		assertEquals(1_800_000L, Utils.convertInterval("30m"));
		assertEquals(7_200_000L, Utils.convertInterval("2h"));
		assertEquals(86_400_000L, Utils.convertInterval("1d"));
		// 4w is 4 × 7 × 86,400,000 = 2,419,200,000 ms, already above Integer.MAX_VALUE, so the
		// parse must stay in long. 1M counts 31 days and 1Y counts 365.
		assertEquals(2_419_200_000L, Utils.convertInterval("4w"));
		assertEquals(2_678_400_000L, Utils.convertInterval("1M"));
		assertEquals(31_536_000_000L, Utils.convertInterval("1Y"));
		// An unknown suffix yields 0 rather than an exception.
		assertEquals(0L, Utils.convertInterval("3x"));
	}
}
