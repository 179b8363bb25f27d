package de.fenrevex.backupplus.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class FileUtils {

	/**
	 * Copies the whole folder tree src into dest, creating dest and its subfolders.
	 */
	public static void copyDir(File src, File dest) throws IOException {
		Path from = src.toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = dest.toPath().resolve(from.relativize(path));
				if (Files.isDirectory(path))
					Files.createDirectories(target);
				else
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * Removes a file or a whole folder tree.
	 */
	public static void delete(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		Files.delete(file.toPath());
	}

}
