package de.fenrevex.backupplus;

import static org.junit.jupiter.api.Assertions.fail;

import de.fenrevex.backupplus.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;

/**
 * Starts the stand-in server with the plugin in the test's working folder (target/server, one
 * server a test class) and reads what it prints.
 */
abstract class PluginServer {
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static int read;
	private static int syncs;
	private static Server server;

	/**
	 * Clears an earlier run's files, writes ops.txt (Steve) and the given files as path, text pairs,
	 * then starts the server with the extra world "lobby".
	 */
	static void start(String... files) throws Exception {
		for (String name : List.of("plugins", "world", "world_nether", "world_the_end", "lobby", "ops.txt"))
			if (new File(name).exists())
				FileUtils.delete(new File(name));
		write("ops.txt", "Steve\n");
		for (int i = 0; i < files.length; i += 2)
			write(files[i], files[i + 1]);
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = Server.start("lobby");
	}

	static void write(String path, String text) throws IOException {
		Files.createDirectories(Path.of(path).toAbsolutePath().getParent());
		Files.writeString(Path.of(path), text);
	}

	static String read(String path) throws IOException {
		return Files.readString(Path.of(path));
	}

	/**
	 * Types a line into the server, as a user at its console would.
	 */
	static void type(String line) {
		server.dispatch(line);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			fail("not reached within 15 seconds");
	}

	/**
	 * Waits until the server prints text after what was read before, and reads up to its end.
	 */
	static String await(String text) throws InterruptedException {
		int from = read;
		await(() -> out.toString(StandardCharsets.UTF_8).indexOf(text, from) >= 0);
		String printed = out.toString(StandardCharsets.UTF_8);
		read = printed.indexOf(text, from) + text.length();
		return printed.substring(from, read);
	}

	/**
	 * Types a line that runs at once and returns what the server printed for it.
	 */
	static String run(String line) throws InterruptedException {
		type(line);
		type("console sync" + ++syncs);
		return await("Unknown command: sync" + syncs);
	}
}
