/*
 * Shows file dialogs for screen files, backups and images through one shared helper that sets the
 * title and button text and returns the chosen file or null. Screen and image dialogs start in the
 * work directory from the properties and filter by extension, while the backup dialog starts in a
 * given folder and shows all files. When saving, a screen file name without the screen extension
 * gets it appended.
 */
package File;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import URI_Properties.URI_Properties_2;

/** The open and save dialogs for screen files, backups and images. */
public class URIFileBrowser {

	public static final String fileExtension = "isui";
	public static final String backupFileExtension = "isuibak";

	/** @return the extension of the file name, without the dot, or "" */
	public static String getURIFileNameExtension(String fileName) {
		// e.g. "a.b.isui" gives "isui", "name" gives "" and "name." gives "".
		int index = fileName.lastIndexOf('.');
		return index < 0 ? "" : fileName.substring(index + 1);
	}

	private static File showChooser(JFrame frame, JFileChooser chooser, String title, String buttonText) {
		chooser.setDialogTitle(title);
		chooser.setApproveButtonText(buttonText);
		// Cancel, closing the dialog or an error all give null.
		return chooser.showDialog(frame, buttonText) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private static File getWorkDirectory() {
		String workDir = URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.WorkDirectory);
		// An empty property gives null, which makes JFileChooser start in the user's default
		// directory.
		return workDir.isEmpty() ? null : new File(workDir);
	}

	/** A file to save gets the screen file extension when it has none. */
	public static File getURIFileChooser(JFrame frame, String title, String buttonText, boolean bOpen) {
		JFileChooser chooser = new JFileChooser(getWorkDirectory());
		chooser.setFileFilter(new FileNameExtensionFilter("Screen files (*." + fileExtension + ")", fileExtension));
		File file = showChooser(frame, chooser, title, buttonText);
		// The comparison is case-sensitive, so saving as "x.ISUI" gives "x.ISUI.isui".
		if (file != null && !bOpen && !getURIFileNameExtension(file.getName()).equals(fileExtension))
			file = new File(file.getPath() + "." + fileExtension);
		return file;
	}

	public static File getURIBackupFileChooser(JFrame frame, File backupFolder, String title, String buttonText, boolean bOpen) {
		JFileChooser chooser = new JFileChooser(backupFolder);
		chooser.setAcceptAllFileFilterUsed(true);
		return showChooser(frame, chooser, title, buttonText);
	}

	public static File getImageFileChooser(JFrame frame, String title, String buttonText) {
		JFileChooser chooser = new JFileChooser(getWorkDirectory());
		// FileNameExtensionFilter ignores case, so "photo.PNG" is shown too.
		chooser.setFileFilter(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif", "bmp"));
		return showChooser(frame, chooser, title, buttonText);
	}
}
