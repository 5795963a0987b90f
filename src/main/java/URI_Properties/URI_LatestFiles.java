/*
 * Keeps up to ten recent file paths, newest first, one per line in latest_files.txt in the
 * settings folder. Each change reads the whole file, edits the list in memory and writes it back.
 * Read and write errors are printed and otherwise ignored, and a failed read yields an empty list.
 */
package URI_Properties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import URI_Builder.URI_Builder_contribution;

/** The recent-files list of the File menu, newest first, kept in the settings folder. */
public class URI_LatestFiles {

	private static final int MAX_FILES = 10;

	private static File getListFile() {
		return new File(URI_Properties_2.getSettingsFolder(), "latest_files.txt");
	}

	public static ArrayList<String> getLatestFiles() {
		ArrayList<String> files = new ArrayList<>();
		try {
			if (getListFile().exists())
				for (String line : Files.readAllLines(getListFile().toPath(), StandardCharsets.UTF_8))
					if (!line.isEmpty())
						files.add(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	private static void store(ArrayList<String> files) {
		try {
			Files.write(getListFile().toPath(), files, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void addToLatestFiles(String filePath) {
		ArrayList<String> files = getLatestFiles();
		// Remove and reinsert at 0 moves a known path to the front without duplicating it: [a,b,c]
		// plus b gives [b,a,c], and an eleventh entry drops off the end.
		files.remove(filePath);
		files.add(0, filePath);
		while (files.size() > MAX_FILES)
			files.remove(files.size() - 1);
		store(files);
	}

	public static void addToLatestFiles(File file) {
		addToLatestFiles(file.getAbsolutePath());
	}

	public static void removeFromLatestFiles(String filePath) {
		ArrayList<String> files = getLatestFiles();
		// Matches the exact string and writes only when an entry was removed.
		if (files.remove(filePath))
			store(files);
	}

	/** Removes every entry that names this file. */
	public static void removeFromLatestFiles(File file) {
		ArrayList<String> files = getLatestFiles();
		// Compares resolved absolute files, so both an unsaved-prefix entry and a plain path
		// naming the same file are removed.
		if (files.removeIf(entry -> getFile(entry).getAbsoluteFile().equals(file.getAbsoluteFile())))
			store(files);
	}

	/** An entry that starts with this names a stored unsaved copy in the AppData folder. */
	public static final String UNSAVED_PREFIX = "...\\unsaved\\";

	public static File getFile(String entry) {
		return entry.startsWith(UNSAVED_PREFIX) ? new File(URI_Builder_contribution.getApplicationFolderPath() + "AppData", entry.substring(UNSAVED_PREFIX.length())) : new File(entry);
	}
}
