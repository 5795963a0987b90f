/*
 * Sits between the menu view and the main contribution. Menu and button handlers mostly pass
 * straight to contribution, and status callbacks pass to view. It also builds the recent-file and
 * work-directory menus from the latest-files list and the stored properties, and shows the
 * settings, licence, contact and about panels in modal dialogs. It keeps the licence screen
 * matched to URI_License and the server socket. Work-directory changes and the out-of-bounds
 * setting are written to the properties file as soon as they are made.
 */
package PrivaRa;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import Socket.LicenseServerClientSocket;
import URILicense.URIBuilderLicenseData;
import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import URI_Builder.URI_License;
import URI_Notifier.URI_Notifier_2;
import URI_Properties.URI_LatestFiles;
import URI_Properties.URI_Properties_2;

/**
 * Joins the menu bar and its settings, licence, contact and about screens (PrivaRa_view) to the
 * main contribution: menu actions go to the contribution, and the licence and server state it
 * reports is shown on the licence screen.
 */
public class PrivaRa_contribution {

	private final PrivaRa_view view;
	private final URI_Builder_contribution contribution;
	/**
	 * Backs the work directory combo box; updateWorkDirModel refills it together with the switch
	 * menu.
	 */
	private final DefaultComboBoxModel<String> workDirModel = new DefaultComboBoxModel<String>();
	/**
	 * Stays true while updateWorkDirModel refills the model, so workDirSelected ignores the
	 * selection events that the refill causes.
	 */
	private boolean bUpdatingWorkDirs;

	public PrivaRa_contribution(PrivaRa_view view, URI_Builder_contribution contribution) {
		this.view = view;
		this.contribution = contribution;
	}

	/********** File and Edit menu **********/

	public void newFile() {
		contribution.createNewFile();
	}

	public void saveFile() {
		contribution.saveFile();
	}

	public void saveAsFile() {
		try {
			// Only an interruption is caught here, and it is reported through throwError.
			contribution.saveAsFile();
		} catch (InterruptedException e) {
			URI_Builder_contribution.throwError(e, false);
		}
	}

	public void loadFile() {
		contribution.loadFile();
	}

	public void restoreBackup() {
		contribution.restoreBackupFile();
	}

	public void undo() {
		contribution.undo();
	}

	public void redo() {
		contribution.redo();
	}

	public void copySelected() {
		contribution.copySelectedComponents();
	}

	public void pasteSelected() {
		contribution.pasteCopiedComponents();
	}

	public void deleteSelected() {
		contribution.deleteSelectedComponentsFromURI();
	}

	public void moveToFront() {
		contribution.bringSelectedComponentsToFront();
	}

	public void moveToBack() {
		contribution.bringSelectedComponentsToBack();
	}

	public void updateRecentFiles() {
		// The old entries are cleared first, so each call rebuilds the menu instead of adding to
		// it.
		view.clearMenuLoadRecent();
		for (String path : URI_LatestFiles.getLatestFiles()) {
			JMenuItem menuItem = new JMenuItem(path);
			// loadRecentFile waits for the loading thread, which may show messages on the event thread
			menuItem.addActionListener(e -> new Thread(() -> contribution.loadRecentFile(URI_LatestFiles.getFile(path))).start());
			view.addMenuItemToLoadRecent(menuItem, this);
		}
	}

	/********** Work directory **********/

	public DefaultComboBoxModel<String> getWorkDirModel() {
		return workDirModel;
	}

	/** The work directories offered are the current one and the folders of the recent files. */
	public void updateWorkDirModel() {
		// Filling the model selects its first entry, which is no choice of the user
		bUpdatingWorkDirs = true;
		ArrayList<String> workDirs = new ArrayList<String>();
		String current = URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.WorkDirectory);
		// An empty work directory property adds no entry and leaves the selection empty.
		if (!current.isEmpty())
			workDirs.add(current);
		for (String path : URI_LatestFiles.getLatestFiles()) {
			// The parent folders of recent files follow in list order, each listed once, and a
			// path without a parent is skipped; e.g. current /a with recent /a/x and /b/y gives
			// /a, /b.
			String parent = new File(path).getParent();
			if (parent != null && !workDirs.contains(parent))
				workDirs.add(parent);
		}
		workDirModel.removeAllElements();
		view.clearMenuSwitchWorkDir();
		for (String workDir : workDirs) {
			workDirModel.addElement(workDir);
			JMenuItem menuItem = new JMenuItem(workDir);
			menuItem.addActionListener(e -> workDirSelected(workDir));
			view.addMenuItemToSwitchWorkDirs(menuItem, this);
		}
		// After the refill, the stored directory is selected again, or nothing is selected when
		// none is set.
		workDirModel.setSelectedItem(current.isEmpty() ? null : current);
		bUpdatingWorkDirs = false;
	}

	public void workDirSelected(String workDir) {
		// Does nothing during a refill or when the directory is already the stored one; otherwise
		// it stores and saves the directory, then rebuilds the lists so it appears first.
		if (!bUpdatingWorkDirs && !workDir.equals(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.WorkDirectory))) {
			URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.WorkDirectory, workDir);
			storeProperties();
			updateWorkDirModel();
		}
	}

	public void browseWorkDirPressed() {
		// The chooser opens at the stored work directory; cancelling changes nothing.
		JFileChooser chooser = new JFileChooser(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.WorkDirectory));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(URI_Builder_view.getFrame(), "Select") == JFileChooser.APPROVE_OPTION)
			workDirSelected(chooser.getSelectedFile().getAbsolutePath());
	}

	/********** View and Help menu **********/

	public void openNotifications() {
		URI_Notifier_2.openNotifier();
	}

	public void setVariablesPanelVisible(boolean bVisible) {
		contribution.setVariablesPanelVisible(bVisible);
	}

	public void openSettings() {
		openScreen("Settings", view.getSettingsPanel());
	}

	public void openLicense() {
		// The status and the floating panel are refreshed before the dialog opens, because the
		// dialog blocks until it is closed.
		updateLicenseStatus();
		updateFloatingLicensePanel();
		openScreen("License", view.getLicensePanel());
	}

	public void openContact() {
		openScreen("Contact", view.getContactPanel());
	}

	public void openAbout() {
		openScreen("About", view.getAboutPanel());
	}

	/** Shows a screen in a modal JDialog over the main frame; resizeLicensePanel repacks it. */
	private void openScreen(String title, JPanel screen) {
		// The dialog is modal, so setVisible blocks until the user closes the screen.
		JDialog dialog = new JDialog(URI_Builder_view.getFrame(), title, true);
		dialog.getContentPane().add(screen);
		dialog.pack();
		dialog.setLocationRelativeTo(URI_Builder_view.getFrame());
		dialog.setVisible(true);
		// Taking the panel out again lets the same view panel be placed in the next dialog.
		dialog.getContentPane().remove(screen);
		dialog.dispose();
	}

	public boolean isDev() {
		return contribution.getIsDev();
	}

	public void pressedDebugLogButton() {
		contribution.pressedDebugLogButton();
	}

	public void buttonAllowObjectOutOfBoundsPressed(boolean bAllowed) {
		// The setting is stored as the text true or false and saved, then the objects are checked
		// against it.
		URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds, Boolean.toString(bAllowed));
		storeProperties();
		contribution.checkObjectsOutOfBounds();
	}

	/**
	 * A failure to save is reported through throwError instead of reaching the caller.
	 */
	private void storeProperties() {
		try {
			URI_Properties_2.storeProperties();
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, false);
		}
	}

	/********** Licence screen **********/

	public void setSelectedLicenseKeyType(URIBuilderLicenseData.LicenseKeyType licenseKeyType) {
		// The screen is updated first, then contribution is asked for a licence of that type.
		setLicenseType(licenseKeyType);
		contribution.getLicense(licenseKeyType);
	}

	public void setLicenseType(URIBuilderLicenseData.LicenseKeyType licenseKeyType) {
		view.setLicenseTypeComboboxSelected(licenseKeyType);
		// Only the panel of the chosen type is shown; a type that is neither Fixed nor Floating
		// hides both panels.
		view.setFixedLicensePanelVisible(licenseKeyType == URIBuilderLicenseData.LicenseKeyType.Fixed);
		view.setFloatingLicensePanelVisible(licenseKeyType == URIBuilderLicenseData.LicenseKeyType.Floating);
		view.setIPAddressAndPortNumber(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseSeverIPAddress),
				URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseServerPort));
	}

	private File chooseFile(String title, boolean bSave) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		int result = bSave ? chooser.showSaveDialog(URI_Builder_view.getFrame()) : chooser.showOpenDialog(URI_Builder_view.getFrame());
		// Returns null when the user cancels, and each caller below then does nothing.
		return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public void requestLicense() {
		File file = chooseFile("Save license request", true);
		if (file != null)
			contribution.generateLicenseRequestFile(file);
	}

	public void loadLicense() {
		File file = chooseFile("Load license file", false);
		if (file != null)
			contribution.loadLicense(file);
	}

	public void requestDeactivateLicense() {
		File file = chooseFile("Save license deactivation request", true);
		if (file != null)
			contribution.generateLicenseDeactivationRequestFile(file);
	}

	public void deactivateLicense() {
		File file = chooseFile("Load license deactivation file", false);
		if (file != null)
			contribution.deactivateLicense(file);
	}

	public void updateLicenseStatus() {
		String info;
		// A valid licence shows its id, its type and its end date if it has one; otherwise the
		// screen shows the free limit and whether the current screen stays within it.
		if (URI_License.isValid())
			info = "License " + URI_License.getLicenseId() + " (" + URI_License.getLicenseType() + ")"
					+ (URI_License.getValidUntilDate() == null ? "" : "\nValid until " + URI_License.getValidUntilDate());
		else
			info = "No valid license" + (URI_License.isExpired() ? " (expired)" : "") + ".\nFree version: at most "
					+ URI_License.getMaxItems() + " items" + (URI_License.isValidForFree() ? "." : "; this screen has more.");
		view.setLicenseInfo(info);
		// Loading is offered only when there is no valid licence, and deactivation only for a
		// valid licence that is not a borrowed commuted one.
		view.setButtonPanelLoadLicenseVisible(!URI_License.isValid());
		view.setButtonPanelDeactivateLicenseVisible(URI_License.isValid() && !URI_License.isCommutedLicenseAvailable());
		view.resizeLicensePanel();
	}

	/********** Licence server **********/

	public void connectToLicenseServer(String ipAddress, String portNumber) {
		// The connection runs on a new thread, so the calling thread does not wait for the server.
		new Thread(() -> contribution.connectToLicenseServerPressed(ipAddress, portNumber)).start();
	}

	public void disconnectFromLicenseServer() {
		contribution.disconnectFromLicenseServerPressed();
	}

	public void setConnectingToLicenseServer(boolean bConnecting) {
		// The connect button stays disabled while a connection attempt runs.
		view.setConnectButtonEnabled(!bConnecting);
	}

	public void setConnectedToLicenseServer(boolean bConnected) {
		// Connect follows the check of the address and port fields
		view.verifyConnectConditions();
		// The address, port and connect controls are hidden while connected.
		view.setConnectButtonVisible(!bConnected);
		view.setIPAddressTextFieldVisible(!bConnected);
		view.setPortNumberTextFieldVisible(!bConnected);
		updateFloatingLicensePanel();
	}

	public void setConnectedToLicenseServerInfo(String info) {
		view.setLicenseServerConnectInfo(info);
	}

	/** Borrowing needs a connection; a borrowed licence can be released once connected again. */
	public void updateFloatingLicensePanel() {
		boolean bCommuted = URI_License.isCommutedLicenseAvailable();
		// The borrow panel shows while connected or while a commuted licence is held; once a
		// licence is borrowed, its options hide and the type box is locked.
		view.setCommuteLicensePanelVisible(LicenseServerClientSocket.isConnected() || bCommuted);
		view.setCommuteOptionsPanelVisible(!bCommuted);
		view.setCommutedInfo(bCommuted ? "License borrowed until " + URI_License.getValidUntilDate() : "");
		view.setLicenseTypeComboboxEnabled(!bCommuted);
		checkCommuteButtonsRequirements();
	}

	public void checkCommuteButtonsRequirements() {
		int days;
		try {
			// A day count that is not a number counts as zero, which keeps the request button
			// disabled; e.g. 7, with a connection and no borrowed licence, enables it.
			days = Integer.parseInt(view.getCommuteDaysFieldText());
		} catch (NumberFormatException e) {
			days = 0;
		}
		boolean bConnected = LicenseServerClientSocket.isConnected();
		boolean bCommuted = URI_License.isCommutedLicenseAvailable();
		view.setRequestCommuteLicenseButtonEnabled(bConnected && !bCommuted && days > 0);
		// Releasing needs both a connection and a borrowed licence.
		view.setReleaseCommutedLicenseButtonEnabled(bConnected && bCommuted);
	}

	public void commuteLicense(int daysToCommute) {
		contribution.requestCommutedLicenseFromServer(daysToCommute);
		// The panel is refreshed after the request returns, so it shows the outcome.
		updateFloatingLicensePanel();
	}

	public void releaseCommutedLicense() {
		contribution.releaseCommutedLicenseToServer();
		updateFloatingLicensePanel();
	}

	/********** enabled states from the main window **********/

	public void setMenuEnabled(boolean bEnabled) {
		// This setter and the ones below only pass the main window's enabled states on to the
		// view.
		view.setMenuEnabled(bEnabled);
	}

	public void setUndoEnabled(boolean bEnabled) {
		view.setUndoEnabled(bEnabled);
	}

	public void setRedoEnabled(boolean bEnabled) {
		view.setRedoEnabled(bEnabled);
	}

	public void setCopyEnabled(boolean bEnabled) {
		view.setCopyEnabled(bEnabled);
	}

	public void setPasteEnabled(boolean bEnabled) {
		view.setPasteEnabled(bEnabled);
	}

	public void setDeleteEnabled(boolean bEnabled) {
		view.setDeleteEnabled(bEnabled);
	}

	public void setToFrontEnabled(boolean bEnabled) {
		view.setToFrontEnabled(bEnabled);
	}

	public void setToBackEnabled(boolean bEnabled) {
		view.setToBackEnabled(bEnabled);
	}
}
