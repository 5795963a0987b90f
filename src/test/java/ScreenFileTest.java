/*
 * Drives the shared editor through saving, reopening from recent files, storing unsaved work,
 * backups and a file that is not a screen. Each test starts from Editor.newFile. Checks go through
 * the editor's items, its variables, the image manager and the recent-file list.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PrivaVex.URILabel;
import PrivaVex.URIPushButton;
import PrivaVex.Abstract_Classes.URI_Item;
import UR.Variable;
import URI_FileManager.URI_ImageManager;
import URI_Properties.URI_LatestFiles;

/** Saving a screen and opening it again from the recent files, and opening a file that isn't a screen. */
class ScreenFileTest {

	@TempDir
	static File folder;

	@BeforeAll
	static void startEditor() throws Exception {
		Editor.start();
	}

	@Test
	void savedScreenOpensFromRecentFilesWithTheSameItemsAndVariables() throws Exception {
		Editor.newFile();
		Editor.drop(URIPushButton.class, 40, 40);
		URILabel label = (URILabel) Editor.drop(URILabel.class, 300, 200);
		File picture = new File(folder, "logo.png");
		// An 8 by 8 PNG, so that its width can be checked after reopening.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		Editor.onEdt(() -> label.setNewImageName(URI_ImageManager.importNewImage(picture)));
		// Importing the same picture a second time returns the same name, "logo.png".
		assertEquals("logo.png", URI_ImageManager.importNewImage(picture), "the same picture is stored once");
		Editor.onEdt(() -> Variable.addNewVariable().setName("count"));
		// The ids are captured before saving, so the reopened screen can be compared in order.
		List<String> ids = ids();
		File file = new File(folder, "screen.isui");
		file.createNewFile(); // Save writes to an existing file; a new path goes through Save as

		Editor.onEdt(() -> Editor.contribution.setFile(file));
		// saveFile may return null; when it returns a thread, joining it waits until the file is
		// written.
		Thread saving = Editor.contribution.saveFile();
		if (saving != null)
			saving.join();
		assertTrue(file.length() > 0);

		Editor.newFile();
		assertTrue(Editor.items().isEmpty());
		Editor.contribution.loadRecentFile(file);
		Editor.settle();
		assertEquals(ids, ids());
		assertEquals("count", Variable.getVariableAtIndex(0).getName());
		assertEquals("logo.png", ((URILabel) Editor.contribution.getURIItemOnID(label.getID())).getImageFileName());
		assertEquals(8, URI_ImageManager.getImageIcon("logo.png").getIconWidth());
		assertEquals(file.getAbsolutePath(), URI_LatestFiles.getLatestFiles().get(0));
		// ISO-8859-1 maps every byte to a character, so any file decodes and can be searched for
		// the tag name.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("PushButton"), "the file is encrypted");
	}

	@Test
	void fileThatIsNotAScreenGivesTheProgramsMessage() throws Exception {
		Editor.newFile();
		File file = new File(folder, "notes.isui");
		Files.writeString(file.toPath(), "not a screen");
		// The count taken before loading makes get(dialogs) the first dialog this load raises.
		int dialogs = Editor.dialogTexts.size();
		Editor.contribution.loadRecentFile(file);
		Editor.settle();
		assertTrue(Editor.dialogTexts.get(dialogs).contains("notes.isui is either empty or corrupt"), Editor.dialogTexts.toString());
		assertTrue(Editor.items().isEmpty());
	}

	@Test
	void newFileWithUnsavedChangesStoresACopyThatReopensFromTheRecentFiles() throws Exception {
		Editor.newFile();
		Editor.drop(URIPushButton.class, 40, 40);
		// Answering No when the editor asks about unsaved changes leads to a copy being stored.
		Editor.answer = "No";
		try {
			Editor.newFile();
		} finally {
			Editor.answer = null;
		}
		assertTrue(Editor.items().isEmpty());
		String entry = URI_LatestFiles.getLatestFiles().get(0);
		assertTrue(entry.matches("\\.\\.\\.\\\\unsaved\\\\unnamed_[-_0-9]{19}\\.isui"), entry);
		File copy = new File(URI_Builder.URI_Builder_contribution.getApplicationFolderPath() + "AppData", entry.substring(12));
		assertTrue(copy.isFile());

		javax.swing.JMenuItem recent = Editor.find(URI_Builder.URI_Builder_view.getFrame().getJMenuBar(), javax.swing.JMenuItem.class, item -> entry.equals(item.getText()));
		Editor.onEdt(recent::doClick);
		// Polls up to 50 times, because the menu click loads asynchronously.
		for (int i = 0; i < 50 && Editor.items().isEmpty(); i++)
			Editor.settle();
		assertEquals(1, Editor.items().size());
		assertFalse(copy.exists(), "the copy is removed once it is open again");
		assertFalse(URI_LatestFiles.getLatestFiles().contains(entry));
	}

	@Test
	void savingKeepsBackupsThatRestoreBackupOpens() throws Exception {
		File backups = new File(URI_Builder.URI_Builder_contribution.getApplicationFolderPath(), "Backup");
		// Deletes backups left by earlier runs, so the checks below only see files this test
		// creates.
		for (int i = 0; i < 10; i++)
			new File(backups, "backedup.isuibak_" + i).delete();
		Editor.newFile();
		Editor.drop(URIPushButton.class, 40, 40);
		File file = new File(folder, "backedup.isui");
		file.createNewFile();
		Editor.onEdt(() -> Editor.contribution.setFile(file));
		// This is a fresh path, so the join assumes saveFile returns a thread here.
		Editor.contribution.saveFile().join();
		Editor.contribution.loadRecentFile(file);
		Editor.settle();
		Editor.drop(URILabel.class, 300, 200);
		Editor.contribution.saveFile().join();
		Editor.drop(URILabel.class, 300, 300);
		Editor.contribution.saveFile().join();
		assertTrue(new File(backups, "backedup.isuibak_0").isFile());
		assertTrue(new File(backups, "backedup.isuibak_1").isFile());

		Editor.newFile();
		Editor.choose = new File(backups, "backedup.isuibak_1");
		try {
			Editor.contribution.restoreBackupFile();
		} finally {
			Editor.choose = null;
		}
		Editor.settle();
		// Backup _1 holds only the push button, from before either label was added.
		assertEquals(1, Editor.items().size(), "the screen as it was before the last two saves");
		assertEquals("backedup.isui", Editor.contribution.getFileName());
	}

	private static List<String> ids() {
		return Editor.items().stream().map(URI_Item::getID).collect(Collectors.toList());
	}
}
