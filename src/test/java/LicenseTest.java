/*
 * Tests the licence rules through the shared editor. In free mode the library fills up to
 * URI_License.getMaxItems, then hides its items, and paste adds nothing past the cap. A licence
 * file that doesn't validate is not accepted. A local licence server, started as a separate Java
 * process, refuses the client, which then disconnects. Connect stays disabled for an empty address
 * with a Floating type, and each menu screen opens a dialog. Private fields of the view and its
 * menu view are read by reflection.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PrivaVex.URIPushButton;
import PrivaVex.Abstract_Classes.URI_Item;
import Socket.LicenseServerClientSocket;
import URI_Builder.URI_Builder_view;
import URI_Builder.URI_License;

/** Free mode and its cap, and the refusals: a licence file that isn't valid, the stand-in licence server. */
class LicenseTest {

	/**
	 * The folder is static, so JUnit creates one temporary folder for the whole class.
	 */
	@TempDir
	static File folder;

	@BeforeAll
	static void startEditor() throws Exception {
		Editor.start();
	}

	@Test
	void freeModeRefusesItemsBeyondTheCap() throws Exception {
		// Only this test starts from a new file, since it counts the screen's items against the
		// cap.
		Editor.newFile();
		javax.swing.JScrollPane library = (javax.swing.JScrollPane) field(Editor.view, "libScrollPane");
		assertEquals(0, library.getViewport().getViewPosition().y, "the library opens at its top, with the free version's notice");
		assertFalse(URI_License.isValid());
		URI_Item first = null;
		// Drops exactly the cap number of buttons, 30 pixels apart at y 20.
		for (int i = 0; i < URI_License.getMaxItems(); i++) {
			URI_Item item = Editor.drop(URIPushButton.class, 20 + 30 * i, 20);
			first = first == null ? item : first;
		}
		assertTrue(URI_License.isMaxFreeReached());
		JPanel libPanel = (JPanel) field(Editor.view, "libPanel");
		// Once the cap is reached, the library's first component is hidden and the free notice
		// text shows the cap number.
		assertFalse(libPanel.getComponent(0).isVisible(), "the library hides its items");
		JTextArea freeText = (JTextArea) field(Editor.view, "freeVersionLibText");
		assertTrue(freeText.isShowing() && freeText.getText().contains("limited to " + URI_License.getMaxItems()));

		// An effectively final copy of first is needed because the lambda can't capture a local
		// that is reassigned.
		URI_Item copied = first;
		Editor.onEdt(() -> {
			Editor.contribution.setSelectedURIItem(copied);
			Editor.contribution.copySelectedComponents();
			Editor.contribution.pasteCopiedComponents();
		});
		// Paste at the cap must be refused, so the count stays at the cap.
		assertEquals(URI_License.getMaxItems(), Editor.items().size());
	}

	@Test
	void licenceFileThatIsNotValidIsRefused() throws Exception {
		File licence = new File(folder, "licence.lic");
		// A file holding only an ID and a type must not validate.
		Files.writeString(licence.toPath(), "LicenseId=1\nLicenseType=Full\n");
		Editor.onEdt(() -> Editor.contribution.loadLicense(licence));
		assertFalse(URI_License.isValid());
		// After the refused file the editor is in free mode, either still allowing items or
		// already at the cap.
		assertTrue(URI_License.isValidForFree() || URI_License.isMaxFreeReached());
	}

	@Test
	void standInLicenceServerRefusesALicence() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed again so the server
		// process can bind to it.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File standIn = new File(System.getProperty("basedir", ".."), "stubs/licenseserver/LicenseServerStandIn.java");
		// Runs the server's source file with the same Java installation as the tests, passing the
		// port as its argument.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), standIn.getPath(), Integer.toString(port)).inheritIO().start();
		try {
			// Polls up to 100 times, 100 ms apart, until a connection succeeds, which shows that
			// the server is listening.
			for (int i = 0; i < 100; i++) {
				try (Socket probe = new Socket("localhost", port)) {
					break;
				} catch (java.io.IOException notYet) {
					Thread.sleep(100);
				}
			}
			// Called off the event thread, so settle lets its work finish before the checks.
			Editor.contribution.connectToLicenseServerPressed("localhost", Integer.toString(port));
			Editor.settle();
			assertFalse(URI_License.isValid());
			assertFalse(LicenseServerClientSocket.isConnected(), "a refused client disconnects");
			Object menuView = field(field(Editor.view, "menuContribution"), "view");
			// The menu view's info text must report that the server did not grant a licence.
			assertTrue(((JTextArea) field(menuView, "licenseServerConnectInfo")).getText().contains("did not grant"));
		} finally {
			// The server process is ended even when an assertion fails.
			server.destroy();
		}
	}

	@Test
	void connectStaysDisabledWithAnEmptyServerAddress() throws Exception {
		Object menuView = field(field(Editor.view, "menuContribution"), "view");
		javax.swing.JComboBox<?> licenseType = (javax.swing.JComboBox<?>) field(menuView, "licenseTypeCombobox");
		javax.swing.JTextField address = (javax.swing.JTextField) field(menuView, "ipAddressTextField");
		javax.swing.JTextField port = (javax.swing.JTextField) field(menuView, "portNumberTextField");
		javax.swing.JButton connect = (javax.swing.JButton) field(menuView, "buttonConnectLicenseServer");
		try {
			Editor.onEdt(() -> {
				address.setText("");
				port.setText("5000");
				// An empty address with port 5000 and a Floating type must leave Connect disabled;
				// filling in an address then enables it.
				licenseType.setSelectedItem(URILicense.URIBuilderLicenseData.LicenseKeyType.Floating);
			});
			Editor.settle();
			assertFalse(connect.isEnabled());
			Editor.onEdt(() -> address.setText("127.0.0.1"));
			assertTrue(connect.isEnabled());
		} finally {
			// Sets the type back to Fixed even on failure, so later tests don't keep the Floating
			// setting.
			Editor.onEdt(() -> licenseType.setSelectedItem(URILicense.URIBuilderLicenseData.LicenseKeyType.Fixed));
		}
	}

	@Test
	void eachMenuScreenOpens() throws Exception {
		for (String screen : new String[] { "Settings", "License", "Contact", "About" }) {
			JMenuItem item = null;
			// Scans every top-level menu for an item with the screen's text; if several match, the
			// last one wins.
			for (MenuElement menu : URI_Builder_view.getFrame().getJMenuBar().getSubElements())
				for (Component menuItem : ((JMenu) menu).getMenuComponents())
					item = menuItem instanceof JMenuItem found && screen.equals(found.getText()) ? found : item;
			JMenuItem screenItem = item;
			int dialogs = Editor.dialogTexts.size();
			Editor.onEdt(screenItem::doClick);
			// Editor's listener records each modal dialog as "title: texts" and closes it, so the
			// new entry must start with the screen's name.
			assertTrue(Editor.dialogTexts.get(dialogs).startsWith(screen + ":"), Editor.dialogTexts.toString());
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		// Reads a private field declared on the owner's own class, not on a superclass.
		return Editor.field(owner.getClass(), owner, name);
	}
}
