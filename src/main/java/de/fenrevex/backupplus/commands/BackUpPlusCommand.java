/*
 * Handles the `/backupplus` command for players, with three subcommands: `backup`, `rollback` and
 * `list`. Each subcommand is allowed by either `backupplus.*` or its own permission. `backup` and
 * `rollback` look up the named world and start a `WorldUnloadThread` with the world's generator.
 * `list` prints stored backup records from `BackupConfig` as `<world>_<id>` with a formatted date.
 * A first argument other than these three gets no reply.
 */
package de.fenrevex.backupplus.commands;

import de.fenrevex.backupplus.config.BackupConfig;
import de.fenrevex.backupplus.config.MessagesConfig;
import de.fenrevex.backupplus.utils.BackUp;
import de.fenrevex.backupplus.utils.Utils;
import de.fenrevex.backupplus.utils.WorldUnloadThread;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class BackUpPlusCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Only players are served; every other sender falls through to the console error at the
		// end.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (args.length == 0) {
				// A player without permission gets no reply here, unlike the other subcommands,
				// which send the permission error.
				if (player.hasPermission("backupplus.*") || player.hasPermission("backupplus.help")) {
					player.sendMessage("Help");
				}
			} else if (args[0].equalsIgnoreCase("backup")) {
				if (player.hasPermission("backupplus.*") || player.hasPermission("backupplus.backup")) {
					if (args.length == 2) {
						World world = Bukkit.getWorld(args[1]);
						// A world that isn't loaded can't be unloaded, so it fails as the thread would.
						if (world == null)
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);
						else {
							// The backup record is written, and the counter advanced, before the
							// thread starts, so the thread receives the record's id. With an empty
							// `backups.yml` the first backup gets id 0.
							int id = BackupConfig.addBackUp(System.currentTimeMillis(), world.getName());
							WorldUnloadThread thread = new WorldUnloadThread(id, player, args[1], "backup",
									world.getGenerator());
							thread.start();
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.backup_start);
						}
					} else
						player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_command.replace("%Command%",
								"/backupplus backup <World>"));
				} else
					player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_permission);
			} else if (args[0].equalsIgnoreCase("rollback")) {
				if (player.hasPermission("backupplus.*") || player.hasPermission("backupplus.rollback")) {
					if (args.length == 3) {
						World world = Bukkit.getWorld(args[1]);
						if (world == null)
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_failed);
						else if (args[2].startsWith(world.getName() + "_")) {
							// Unlike the backup constructor, this one receives the backup ID
							// string instead of a new record id.
							WorldUnloadThread thread = new WorldUnloadThread(player, args[1], "rollback", args[2],
									world.getGenerator());
							thread.start();
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.rollback_start);
						} else
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.invalid_id);
					} else
						player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_command.replace("%Command%",
								"/backupplus rollback <World> <Backup-ID>"));
				} else
					player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_permission);
			} else if (args[0].equalsIgnoreCase("list")) {
				if (player.hasPermission("backupplus.*") || player.hasPermission("backupplus.list")) {
					if (args.length == 1) {
						player.sendMessage(MessagesConfig.list_header.replace("%World%", "Global"));
						int count = 0;
						// `getAllBackups` rebuilds the list from the config on each call and
						// orders it from the highest id down, so the newest records print first.
						if (BackupConfig.getAllBackups().size() > 0) {
							for (BackUp backup : BackupConfig.getAllBackups()) {
								// `count` runs from 0 and the check comes before the increment, so
								// at most 51 entries print (counts 0 through 50).
								if (count <= 50) {
									count++;
									player.sendMessage(MessagesConfig.list_backup
											.replace("%ID%", backup.getWorld() + "_" + backup.getID())
											.replace("%Date%", Utils.getDate(backup.getTime())));
								}
							}
						} else
							player.sendMessage(MessagesConfig.prefix + MessagesConfig.no_backup_found);
					} else if (args.length == 2) {
						// `world:lobby` yields `lobby`. Matching against stored world names
						// ignores case.
						if (args[1].startsWith("world:")) {
							player.sendMessage(
									MessagesConfig.list_header.replace("%World%", args[1].replace("world:", "")));
							int count = 0;
							if (BackupConfig.getAllBackups().size() > 0) {
								for (BackUp backup : BackupConfig.getAllBackups()) {
									if (backup.getWorld().equalsIgnoreCase(args[1].replace("world:", ""))) {
										// `count` only advances for matching entries, so the
										// 51-entry limit applies per world.
										if (count <= 50) {
											count++;
											player.sendMessage(MessagesConfig.list_backup
													.replace("%ID%", backup.getWorld() + "_" + backup.getID())
													.replace("%Date%", Utils.getDate(backup.getTime())));
										}
									}
								}
							} else
								player.sendMessage(MessagesConfig.prefix + MessagesConfig.no_backup_found);
						} else {
							// Any other second argument is parsed as a page number; one that isn't a
							// number gets the usage.
							int page;
							try {
								page = Integer.parseInt(args[1]);
							} catch (NumberFormatException e) {
								player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_command
										.replace("%Command%", "/backupplus list world:[World]"));
								return true;
							}
							player.sendMessage(MessagesConfig.list_header.replace("%World%", "Global"));
							int count = 0;
							// The window is by position in the newest-first list. For page 2, min
							// = 51 and max = 100, so positions 51 to 100 print. For page 1, min is
							// forced to 0, so positions 0 to 50 print.
							int min = (50 * (page - 1)) + 1;
							if (min == 1)
								min = 0;
							int max = 50 * page;
							if (BackupConfig.getAllBackups().size() > 0) {
								for (BackUp backup : BackupConfig.getAllBackups()) {
									if (count >= min && count <= max) {
										player.sendMessage(MessagesConfig.list_backup
												.replace("%ID%", backup.getWorld() + "_" + backup.getID())
												.replace("%Date%", Utils.getDate(backup.getTime())));
									}
									// Here `count` advances for every entry, because it serves as
									// the position within the page window.
									count++;
								}
							} else
								player.sendMessage(MessagesConfig.prefix + MessagesConfig.no_backup_found);
						}
					} else
						player.sendMessage(MessagesConfig.prefix
								+ MessagesConfig.error_command.replace("%Command%", "/backupplus list world:[World]"));
				} else
					player.sendMessage(MessagesConfig.prefix + MessagesConfig.error_permission);
			}
		} else {
			// The error goes to the server console even when the sender is something else, such as
			// a command block.
			ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
			console.sendMessage(MessagesConfig.prefix + MessagesConfig.error_not_a_player);
		}
		// Returning true on every path means Bukkit never prints the command's usage text.
		return true;
	}
}
