/*
 * Keeps one temporary directory for the whole program in a static field. The directory is created
 * lazily and made again if it has vanished from disk. Files are found or created in it by name.
 * Deleting removes its direct entries, then the folder, and clears the field so the next create
 * starts fresh.
 */
package URI_FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The temp folder that holds the images and the content of the open screen file. */
public class URI_TempFolderManager {

	private static File tempFolder;

	public static void createTempFolder() throws IOException {
		if (tempFolder == null || !tempFolder.exists())
			tempFolder = Files.createTempDirectory("uri_builder").toFile();
	}

	public static void deleteTempFolder() {
		if (tempFolder != null) {
			// Only the folder's direct entries are deleted, and File.delete removes the folder
			// only when it is empty.
			File[] files = tempFolder.listFiles();
			if (files != null)
				for (File file_i : files)
					file_i.delete();
			tempFolder.delete();
			tempFolder = null;
		}
	}

	public static File getFileInTempFolder(String fileName) {
		// Call createTempFolder first: with a null folder, File(File, String) resolves the name
		// against the working directory.
		return new File(tempFolder, fileName);
	}

	public static File createFileInTempFolder(String fileName) throws IOException {
		File file = getFileInTempFolder(fileName);
		file.createNewFile();
		return file;
	}
}
