package URI_FileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import IC_File.IC_File_2;
import IC_Image.ImageIconTools;
import URI_File.URIFile;

/**
 * The images of the open screen file. Each image is kept as a file in the temp folder and is
 * stored with the screen file; "defaultIcon" is the program's own icon for a label without image.
 */
public class URI_ImageManager {

	private static final String DEFAULT_ICON = "defaultIcon";

	private static final LinkedHashMap<String, ImageIcon> images = new LinkedHashMap<>();
	private static final HashMap<String, ArrayList<IURI_ImageUser>> users = new HashMap<>();

	public static void clearImagesMap() throws IOException {
		images.clear();
		users.clear();
		images.put(DEFAULT_ICON, ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_ImageManager.class.getClassLoader(), "Icons/defaultIcon.png")));
	}

	public static ImageIcon getImageIcon(String imageName) {
		ImageIcon icon = imageName == null ? null : images.get(imageName);
		return icon != null ? icon : images.get(DEFAULT_ICON);
	}

	/** @return the names of the images that are stored with the file */
	public static String[] getImageNames() {
		ArrayList<String> names = new ArrayList<>(images.keySet());
		names.remove(DEFAULT_ICON);
		return names.toArray(new String[0]);
	}

	public static void addImageUser(String imageName, IURI_ImageUser user) {
		if (imageName != null)
			users.computeIfAbsent(imageName, k -> new ArrayList<>()).add(user);
	}

	public static void removeImageUser(String imageName, IURI_ImageUser user) {
		if (imageName != null && users.containsKey(imageName))
			users.get(imageName).remove(user);
	}

	private static void addImage(String imageName, File imageFile) throws IOException {
		try (InputStream in = Files.newInputStream(imageFile.toPath())) {
			images.put(imageName, ImageIconTools.getIcon(in));
		}
		for (IURI_ImageUser user_i : users.getOrDefault(imageName, new ArrayList<>()))
			user_i.reloadImage();
	}

	/**
	 * Copies a picture into the temp folder; a different picture with a name already in use gets a
	 * numbered name.
	 * @return the name of the image, or null if the file is not a readable image or cannot be copied
	 */
	public static String importNewImage(File imageFile) {
		try {
			String imageName = imageFile.getName();
			for (int i = 1; images.containsKey(imageName) && Files.mismatch(imageFile.toPath(), URI_TempFolderManager.getFileInTempFolder(imageName).toPath()) != -1; i++)
				imageName = i + "_" + imageFile.getName();
			File tempFile = URI_TempFolderManager.getFileInTempFolder(imageName);
			if (!tempFile.exists())
				Files.copy(imageFile.toPath(), tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			ImageIcon icon;
			try (InputStream in = Files.newInputStream(tempFile.toPath())) {
				icon = ImageIconTools.getIcon(in);
			}
			if (icon.getIconWidth() <= 0) {
				tempFile.delete();
				return null;
			}
			addImage(imageName, tempFile);
			return imageName;
		} catch (IOException e) {
			return null;
		}
	}

	/** Unpacks the images of a screen file into the temp folder; a file that isn't a screen has none. */
	public static void loadImages(URIFile uriFile) throws IOException {
		String folder = URIFile.getImageFolderName() + "/";
		try (ZipFile zipFile = new ZipFile(uriFile.getFile())) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.getName().startsWith(folder) || entry.isDirectory())
					continue;
				String imageName = new File(entry.getName()).getName();
				File tempFile = URI_TempFolderManager.getFileInTempFolder(imageName);
				try (InputStream in = zipFile.getInputStream(entry)) {
					Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				addImage(imageName, tempFile);
			}
		} catch (ZipException e) {
			// not a screen file: there are no images to load, and the content check reports it
		}
	}
}
