/*
 * Builds the application's Swing menu bar and, while doing so, the four screens reached from it:
 * settings, license, contact and about. buildMenu is the single entry point; it fills the given
 * JMenuBar and stores each screen panel in a field, so the getters and setters here depend on it
 * having run. Menu and button actions go to the PrivaRa_contribution passed in, and the
 * contribution updates the view through the public setters, which change enabled state, visibility
 * and text. The license screen holds a fixed and a floating panel, chosen by the stored license
 * type. resizeLicensePanel re-pins sizes after text changes and repacks the enclosing dialog.
 */
package PrivaRa;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Swing.LabelLeftEllipsisUI;
import Swing.Style.GUI;
import Swing.WideComboBox;

import URILicense.URIBuilderLicenseData;

import URI_Builder.URI_Builder_AppWindow;
import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import URI_Builder.URI_License;

import URI_Notifier.URI_Notifier_2;

import URI_Properties.URI_Properties_2;

import URI_Toolbar.URI_Toolbar_view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Widgets that later setters must reach are kept as fields. Widgets that are only set up once
 * while building stay local to the build methods. All fields are filled by buildMenu and the build
 * methods it calls.
 */
public class PrivaRa_view {

    /**
     * Screen panels are assigned by buildSettingsPanel, buildLicensePanel, buildContactPanel and
     * buildAboutPanel, which all run from buildMenu. The get...Panel methods hand out these same
     * instances.
     */
    private JPanel settingsPanel;
    private JPanel contactScreenPanel;
    private JPanel aboutScreenPanel;
    private JPanel licenseScreenPanel;
        /**
         * Shown when the stored license type is Fixed. It is built by buildFixedLicensePanel,
         * shown or hidden by setFixedLicensePanelVisible, and re-pinned by resizeLicensePanel.
         */
        private JPanel fixedLicensePanel;
        /**
         * Shown when the stored license type is Floating. It is built by
         * buildFloatingLicensePanel, shown or hidden by setFloatingLicensePanelVisible, and
         * re-pinned by resizeLicensePanel.
         */
        private JPanel floatingLicensePanel;
        /**
         * Button rows inside the fixed panel. They are created in buildFixedLicensePanel and shown
         * or hidden independently by setButtonPanelLoadLicenseVisible and
         * setButtonPanelDeactivateLicenseVisible.
         */
        private JPanel loadLicenseButtonPanel;
        private JPanel deactivateLicenseButtonPanel;
        /**
         * Holds the IP and port rows, the connect and disconnect buttons and the connection status
         * text. Its size is re-pinned in resizeLicensePanel because that status text can change.
         */
        private JPanel serverConnectionPanel;
        /**
         * releaseCommutePanel and requestCommutePanel share one slot in commuteLicensePanel.
         * setCommuteOptionsPanelVisible shows exactly one of them: request when given true,
         * release when given false.
         */
        private JPanel releaseCommutePanel;
        private JPanel requestCommutePanel;
        private JPanel commuteLicensePanel;
            /**
             * Connect and Disconnect sit side by side, but setConnectButtonVisible shows only one
             * at a time. Connect is also enabled or disabled by verifyConnectConditions whenever
             * the IP or port text changes.
             */
            private JButton buttonConnectLicenseServer;
            private JButton buttonDisconnectLicenseServer;
            private JButton buttonReleaseCommutedLicense;
            private JButton buttonCommuteLicense;
            /**
             * Toggle for allowing objects outside their parent's bounds. Its start state is read
             * from the stored property in buildSettingsPanel.
             */
            private JRadioButton buttonAllowObjectOutsideBounds;
            /**
             * Filled by setLicenseInfo. resizeLicensePanel re-pins it and its parent panel because
             * the text length varies.
             */
            private JTextArea licenseInfo;
            private JTextArea licenseServerConnectInfo;
            /**
             * Created inside buildFixedLicensePanel but added directly to licenseScreenPanel at
             * the end of buildLicensePanel, below the license info block. Its text comes from
             * setLicenseDeactivationCode.
             */
            private JTextArea licenseDeactivationCode;
            /**
             * Read-only copies of the IP and port values. The set...TextFieldVisible methods show
             * them in place of the editable fields.
             */
            private JTextArea licenseServerIPValue;
            private JTextArea licenseServerPortValue;
            /**
             * Borrow status text shown in releaseCommutePanel. setCommutedInfo fills it and then
             * resizes the license screen.
             */
            private JTextArea commuteInfoText;
            private JTextField ipAddressTextField;
            private JTextField portNumberTextField;
            /**
             * Number of days to borrow a license for. It starts at "0", and each edit asks the
             * contribution to re-check the borrow buttons.
             */
            private JTextField commuteDateField;
            /**
             * Work-directory chooser on the settings screen. It is constructed on
             * contribution.getWorkDirModel(), and getWorkDirCombobox returns it.
             */
            private WideComboBox<String> defaultWorkDirCombo;
            private JComboBox<URIBuilderLicenseData.LicenseKeyType> licenseTypeCombobox;
            /**
             * Document listeners on the IP and port fields. verifyConnectConditions also calls
             * them to check validity and recolor the fields.
             */
            private IPAddressVerifier verifier;
            private PortNumberVerifier portVerifier;

    private JMenu mnFile;
    private JMenu mnLoadRecent;
    private JMenu mnWorkDirs;
    private JMenu mnEdit;
    private JMenu mnView;
    private JMenu mnHelp;

    private JMenuItem mntmUndo;
    private JMenuItem mntmRedo;
    private JMenuItem mntmCopy;
    private JMenuItem mntmPaste;
    private JMenuItem mntmDelete;
    private JMenuItem mntmToFront;
    private JMenuItem mntmToBack;

    private JCheckBoxMenuItem mntmVariables;

    /**
     * Left and right empty-border padding, in pixels, around each top-level menu title. The top
     * and bottom padding is zero.
     */
    private int menuBorderSpacing = 10;
    /**
     * Top and bottom padding, in pixels, around each menu item. It is also applied to items added
     * later to the recent-files and work-directory submenus.
     */
    private int menuItemBorderSpacing = 1;

    /**
     * Must run before any other method of this class, because it creates every menu and every
     * screen panel field. IOException raised while loading the icon and logo resources propagates
     * to the caller, and the remaining menus are then not built.
     */
    public void buildMenu(JMenuBar menuBar, final PrivaRa_contribution contribution) throws IOException {
        // Every menu icon below is scaled to 20 by 20 pixels.
        final Dimension iconSize = new Dimension(20,20);

        // ---------------------------- Get icons ------------------------------------
        ImageIcon iconNew = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/new_file_icon_white.png")), true, iconSize);
        // Each icon is read through URI_Toolbar_view's class loader from the Icons folder, then
        // scaled by ImageIconTools to iconSize.
        ImageIcon iconLoad = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/open_file_icon_white.png")), true, iconSize);
        ImageIcon iconSave = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/save_small_hover.png")), true, iconSize);
        ImageIcon iconCopy = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/copy.png")), true, iconSize);
        ImageIcon iconPaste = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/Paste.png")), true, iconSize);
        ImageIcon iconDelete = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/delete.png")), true, iconSize);
        ImageIcon iconUndo = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/undo-icon.png")), true, iconSize);
        ImageIcon iconRedo = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/redo-icon.png")), true, iconSize);
        ImageIcon iconToFront = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/BringToFront.png")), true, iconSize);
        ImageIcon iconToBack = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/BringToBack.png")), true, iconSize);

        // ---------------------------- File ------------------------------------
        mnFile = new JMenu("File");
        // Horizontal padding only, so top-level menus are spaced apart without growing the menu
        // bar's height.
        mnFile.setBorder(BorderFactory.createEmptyBorder(0,menuBorderSpacing,0,menuBorderSpacing));
        menuBar.add(mnFile);

        JMenuItem mntmNew = new JMenuItem("New");
        mntmNew.setIcon(iconNew);
        mntmNew.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // MenuSelectionManager's selected path is cleared first, which closes the open
                // menu popup, and then the contribution is called. Every menu item listener in
                // this method follows the same two steps.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.newFile();
            }
        });
        // Ctrl+N fires this same listener from the keyboard without opening the menu. Save and
        // Load use Ctrl+S and Ctrl+O below.
        mntmNew.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
        JMenuItem mntmSave = new JMenuItem("Save");
        mntmSave.setIcon(iconSave);
        mntmSave.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.saveFile();
            }
        });
        mntmSave.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
        // SaveAs gets neither an icon nor an accelerator, unlike New, Save and Load.
        JMenuItem mntmSaveAs = new JMenuItem("SaveAs");
        mntmSaveAs.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.saveAsFile();
            }
        });
        JMenuItem mntmLoad = new JMenuItem("Load");
        mntmLoad.setIcon(iconLoad);
        mntmLoad.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.loadFile();
            }
        });
        mntmLoad.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
        // mnLoadRecent is assigned before contribution.updateRecentFiles() is called.
        // clearMenuLoadRecent and addMenuItemToLoadRecent dereference this field, so it must exist
        // before anything calls them.
        mnLoadRecent = new JMenu("Load recent...");
        contribution.updateRecentFiles();
        // mnWorkDirs is likewise assigned before contribution.updateWorkDirModel().
        // clearMenuSwitchWorkDir and addMenuItemToSwitchWorkDirs write into it.
        mnWorkDirs = new JMenu("Switch work directory");
        contribution.updateWorkDirModel();
        JMenuItem mntmRestoreBackup = new JMenuItem("Restore backup");
        mntmRestoreBackup.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmRestoreBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.restoreBackup();
            }
        });

        // The order of these add calls sets the order of the File menu entries. Both submenus sit
        // between Load and Restore backup.
        mnFile.add(mntmNew);
        mnFile.add(mntmSave);
        mnFile.add(mntmSaveAs);
        mnFile.add(mntmLoad);
        mnFile.add(mnLoadRecent);
        mnFile.add(mnWorkDirs);
        mnFile.add(mntmRestoreBackup);

        // ---------------------------- Edit ------------------------------------
        mnEdit = new JMenu("Edit");
        mnEdit.setBorder(BorderFactory.createEmptyBorder(0,menuBorderSpacing,0,menuBorderSpacing));
        menuBar.add(mnEdit);

        mntmUndo = new JMenuItem("Undo");
        mntmUndo.setIcon(iconUndo);
        mntmUndo.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        // Every Edit item starts disabled. The contribution turns each on or off through the
        // matching set...Enabled method.
        mntmUndo.setEnabled(false);
        mntmUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.undo();
            }
        });
        mntmUndo.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK));
        mntmRedo = new JMenuItem("Redo");
        mntmRedo.setIcon(iconRedo);
        mntmRedo.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmRedo.setEnabled(false);
        mntmRedo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.redo();
            }
        });
        mntmRedo.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK));
        mntmCopy = new JMenuItem("Copy");
        mntmCopy.setIcon(iconCopy);
        mntmCopy.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmCopy.setEnabled(false);
        mntmCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.copySelected();
            }
        });
        mntmCopy.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
        mntmPaste = new JMenuItem("Paste");
        mntmPaste.setIcon(iconPaste);
        mntmPaste.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmPaste.setEnabled(false);
        mntmPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.pasteSelected();
            }
        });
        mntmPaste.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
        mntmDelete = new JMenuItem("Delete");
        mntmDelete.setIcon(iconDelete);
        mntmDelete.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmDelete.setEnabled(false);
        mntmDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.deleteSelected();
            }
        });
        // Plain Delete key with no modifier (mask 0), unlike the Ctrl shortcuts above.
        mntmDelete.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        mntmToFront = new JMenuItem("Move to front");
        mntmToFront.setIcon(iconToFront);
        mntmToFront.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmToFront.setEnabled(false);
        mntmToFront.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.moveToFront();
            }
        });
        // Move to front and Move to back have icons but no accelerators.
        mntmToBack = new JMenuItem("Move to back");
        mntmToBack.setIcon(iconToBack);
        mntmToBack.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmToBack.setEnabled(false);
        mntmToBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.moveToBack();
            }
        });

        mnEdit.add(mntmUndo);
        mnEdit.add(mntmRedo);
        // Separators split the Edit menu into three groups: history, clipboard and delete, then
        // stacking order.
        mnEdit.addSeparator();
        mnEdit.add(mntmCopy);
        mnEdit.add(mntmPaste);
        mnEdit.add(mntmDelete);
        mnEdit.addSeparator();
        mnEdit.add(mntmToFront);
        mnEdit.add(mntmToBack);

        // ---------------------------- View ------------------------------------
        mnView = new JMenu("View");
        mnView.setBorder(BorderFactory.createEmptyBorder(0,menuBorderSpacing,0,menuBorderSpacing));
        menuBar.add(mnView);

        JMenuItem mntmNotifications = new JMenuItem("Notifications");
        mntmNotifications.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmNotifications.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.openNotifications();
            }
        });
        mnView.add(mntmNotifications);

        JMenuItem mntmSettings = new JMenuItem("Settings");
        mntmSettings.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.openSettings();
            }
        });
        mnView.add(mntmSettings);

        // Check-box item; its selected state is the visibility flag passed to the contribution.
        mntmVariables = new JCheckBoxMenuItem("Variables");
        mntmVariables.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmVariables.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                // isSelected is read inside the action listener, after Swing has already toggled
                // the item, so it reports the new state.
                contribution.setVariablesPanelVisible(mntmVariables.isSelected());
            }
        });
        mnView.add(mntmVariables);

        // Builds settingsPanel. Its combo box is constructed with contribution.getWorkDirModel(),
        // and this call comes after updateWorkDirModel above.
        buildSettingsPanel(contribution);

        // ---------------------------- Help ------------------------------------
        mnHelp = new JMenu("Help");
        mnHelp.setBorder(BorderFactory.createEmptyBorder(0,menuBorderSpacing,0,menuBorderSpacing));
        menuBar.add(mnHelp);

        JMenuItem mntmLicense = new JMenuItem("License");
        mntmLicense.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmLicense.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.openLicense();
            }
        });
        mnHelp.add(mntmLicense);

        // The license, contact and about screens are each built right after their menu item. These
        // calls only fill panel fields; nothing here displays them.
        buildLicensePanel(contribution);

        JMenuItem mntmContact = new JMenuItem("Contact");
        mntmContact.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmContact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.openContact();
            }
        });
        mnHelp.add(mntmContact);

        buildContactPanel(contribution);

        JMenuItem mntmAbout = new JMenuItem("About");
        mntmAbout.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mntmAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                contribution.openAbout();
            }
        });
        mnHelp.add(mntmAbout);

        buildAboutPanel(contribution);

        // ---------------------------- Development (if dev) -----------------------------------
        if (contribution.isDev()) {
            JMenu mnDev = new JMenu("Development");
            mnDev.setBorder(BorderFactory.createEmptyBorder(0, menuBorderSpacing, 0, menuBorderSpacing));
            menuBar.add(mnDev);

            JMenuItem mntmLog = new JMenuItem("Log");
            mntmLog.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing, 0, menuItemBorderSpacing, 0));
            mntmLog.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    contribution.pressedDebugLogButton();
                }
            });
            mnDev.add(mntmLog);
        }

        // ---------------------------- Notifications Button-------------------------
        menuBar.add(GUI.createHorizontalGlue());
        JComponent notifierButton = URI_Notifier_2.getNotifierIconButton();
        // The notifier button takes the menu bar's background and the same vertical item padding
        // as the menu items.
        notifierButton.setBackground(menuBar.getBackground());
        notifierButton.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing, 0, menuItemBorderSpacing, 0));
        menuBar.add(notifierButton);
        menuBar.add(GUI.createHorizontalSpacing());
    }

    /**
     * Builds the settings screen. It has one row with the default work directory label, combo box
     * and Browse button, followed by the out-of-bounds toggle. The panel's own size is pinned at
     * the end, after all its children are in place.
     */
    private void buildSettingsPanel(final PrivaRa_contribution contribution) {
        settingsPanel = new JPanel();
        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
        // Background is copied from URI_Builder_view.getFrame(), so that frame must already exist
        // when buildMenu runs. The license, contact and about builders rely on the same frame.
        settingsPanel.setBackground(URI_Builder_view.getFrame().getBackground());
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // As a focus cycle root, the panel keeps Tab traversal cycling among its own components.
        settingsPanel.setFocusCycleRoot(true);

        //----------------- Default work directory ----------------------
        JPanel defaultWorkDirPanel = new JPanel();
        defaultWorkDirPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        defaultWorkDirPanel.setLayout(new BoxLayout(defaultWorkDirPanel,BoxLayout.X_AXIS));
        defaultWorkDirPanel.setBackground(settingsPanel.getBackground());
        settingsPanel.add(defaultWorkDirPanel);

        JTextArea defaultWorkDirText = new JTextArea();
        defaultWorkDirText.setAlignmentY(Component.CENTER_ALIGNMENT);
        defaultWorkDirText.setText("Default work directory:");
        defaultWorkDirText.setEditable(false);
        defaultWorkDirText.setFocusable(false);
        // Setting minimum and maximum to the preferred size pins the label inside the X_AXIS
        // BoxLayout, so extra width goes to other components. The same pinning is used throughout
        // this class. It must come after setText, because the preferred size depends on the text.
        defaultWorkDirText.setMinimumSize(defaultWorkDirText.getPreferredSize());
        defaultWorkDirText.setMaximumSize(defaultWorkDirText.getPreferredSize());
        defaultWorkDirPanel.add(defaultWorkDirText);

        defaultWorkDirCombo = new WideComboBox<String>(contribution.getWorkDirModel());
        defaultWorkDirCombo.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Preferred width is 250, and the height is kept from the look and feel's own preferred
        // size.
        defaultWorkDirCombo.setPreferredSize(new Dimension(250, defaultWorkDirCombo.getPreferredSize().height));
        // The renderer is cast to JLabel on the next two lines and given LabelLeftEllipsisUI with
        // left alignment. The cast assumes the combo's renderer is a JLabel.
        defaultWorkDirCombo.setMinimumSize(defaultWorkDirCombo.getPreferredSize());
        ((JLabel)defaultWorkDirCombo.getRenderer()).setUI(new LabelLeftEllipsisUI());
        ((JLabel)defaultWorkDirCombo.getRenderer()).setHorizontalAlignment(JLabel.LEFT);
        // Maximum width is unbounded while minimum and preferred stay at 250. In this BoxLayout
        // row, the combo therefore takes any extra width beyond the pinned label and button.
        defaultWorkDirCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, defaultWorkDirCombo.getPreferredSize().height));
        defaultWorkDirCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change produces two item events: DESELECTED for the old entry and
                // SELECTED for the new one. Only SELECTED is forwarded, so each change calls
                // workDirSelected once with the newly chosen string.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    contribution.workDirSelected((String) e.getItem());
                }
            }
        });
        defaultWorkDirPanel.add(GUI.createSmallHorizontalSpacing());
        defaultWorkDirPanel.add(defaultWorkDirCombo);

        JButton buttonBrowseDefaultWorkDir = new JButton();
        buttonBrowseDefaultWorkDir.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonBrowseDefaultWorkDir.setText("Browse");
        buttonBrowseDefaultWorkDir.setMinimumSize(buttonBrowseDefaultWorkDir.getPreferredSize());
        buttonBrowseDefaultWorkDir.setMaximumSize(buttonBrowseDefaultWorkDir.getPreferredSize());
        // Reacts on mouse press rather than through an action listener. Keyboard activation of the
        // button therefore does not call browseWorkDirPressed, and the call happens before the
        // mouse button is released.
        buttonBrowseDefaultWorkDir.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                contribution.browseWorkDirPressed();
            }
        });
        defaultWorkDirPanel.add(GUI.createSmallHorizontalSpacing());
        defaultWorkDirPanel.add(buttonBrowseDefaultWorkDir);

        // Only the row's minimum is pinned; its maximum is left open so the combo inside can
        // widen.
        defaultWorkDirPanel.setMinimumSize(defaultWorkDirPanel.getPreferredSize());

        buttonAllowObjectOutsideBounds = new JRadioButton();
        buttonAllowObjectOutsideBounds.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonAllowObjectOutsideBounds.setText("Allow object outside of parent boundaries");
        // Boolean.parseBoolean yields true only for "true" in any letter case. "yes", an empty
        // string or a missing property (null) all start the toggle unselected.
        buttonAllowObjectOutsideBounds.setSelected(Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds)));
        buttonAllowObjectOutsideBounds.setBackground(settingsPanel.getBackground());
        buttonAllowObjectOutsideBounds.setMinimumSize(buttonAllowObjectOutsideBounds.getPreferredSize());
        buttonAllowObjectOutsideBounds.setMaximumSize(buttonAllowObjectOutsideBounds.getPreferredSize());
        buttonAllowObjectOutsideBounds.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // isSelected is read after the click has toggled the button, so the contribution
                // receives the new state.
                contribution.buttonAllowObjectOutOfBoundsPressed(buttonAllowObjectOutsideBounds.isSelected());
            }
        });

        // doClick toggles the selection and fires the action listener above, exactly as a mouse
        // click would. Pressing Enter therefore also reaches buttonAllowObjectOutOfBoundsPressed.
        Action buttonAllowObjectsOutsideBoundsEnterAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                buttonAllowObjectOutsideBounds.doClick();
            }
        };

        // The binding applies only while the button has focus (WHEN_FOCUSED). The "enterAction"
        // key links this input map entry to the action map entry on the next line.
        buttonAllowObjectOutsideBounds.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
        buttonAllowObjectOutsideBounds.getActionMap().put("enterAction", buttonAllowObjectsOutsideBoundsEnterAction);

        settingsPanel.add(GUI.createVerticalSpacing());
        settingsPanel.add(buttonAllowObjectOutsideBounds);

        // Pinned after both children are added, so the panel keeps the combined preferred size and
        // does not stretch in its container.
        settingsPanel.setMinimumSize(settingsPanel.getPreferredSize());
        settingsPanel.setMaximumSize(settingsPanel.getPreferredSize());
    }

    /**
     * Builds licenseScreenPanel: logo, license type chooser, fixed and floating panels, license
     * info block and deactivation code. licenseScreenPanel must be assigned first, because both
     * sub-builders copy its background. buildFixedLicensePanel must also run before the final add,
     * because it is what assigns licenseDeactivationCode.
     */
    private void buildLicensePanel(final PrivaRa_contribution contribution) throws IOException {
        // License screen
        licenseScreenPanel = new JPanel();
        licenseScreenPanel.setLayout(new BoxLayout(licenseScreenPanel, BoxLayout.Y_AXIS));
        licenseScreenPanel.setBackground(URI_Builder_view.getFrame().getBackground());
        licenseScreenPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        licenseScreenPanel.add(GUI.createVerticalSpacing());
        // Focus cycle root keeps Tab traversal inside the license screen.
        licenseScreenPanel.setFocusCycleRoot(true);

            // Logo
            JLabel icLogo = new JLabel(ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Industrial Cobotics logo.png")), true, new Dimension(250, 1)));
            // The logo is loaded through URI_Builder_AppWindow's class loader and scaled by
            // ImageIconTools to the given Dimension. Here its size is pinned both ways.
            icLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
            icLogo.setMinimumSize(icLogo.getPreferredSize());
            icLogo.setMaximumSize(icLogo.getPreferredSize());
            icLogo.setFocusable(false);
            licenseScreenPanel.add(icLogo);
            licenseScreenPanel.add(GUI.createVerticalSpacing());
            licenseScreenPanel.add(GUI.createVerticalSpacing());
            licenseScreenPanel.add(GUI.createVerticalSpacing());

            // License type panel
            JPanel licenseTypePanel = new JPanel();
            licenseTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseTypePanel.setLayout(new BoxLayout(licenseTypePanel, BoxLayout.Y_AXIS));
            licenseTypePanel.setBackground(licenseScreenPanel.getBackground());
            // Title
            JTextArea licenseTypePanelTitle = new JTextArea();
            licenseTypePanelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseTypePanelTitle.setText("License type");
            Font titleFont = licenseTypePanelTitle.getFont();
            // The title keeps the text area's default font family, set to bold at 18 points.
            // titleFont is reused for the "License" title further down.
            licenseTypePanelTitle.setFont(new Font(titleFont.getFamily(), Font.BOLD, 18));
            licenseTypePanelTitle.setEditable(false);
            licenseTypePanelTitle.setFocusable(false);
            licenseTypePanelTitle.setBackground(licenseTypePanel.getBackground());
            licenseTypePanelTitle.setMinimumSize(licenseTypePanelTitle.getPreferredSize());
            licenseTypePanelTitle.setMaximumSize(licenseTypePanelTitle.getPreferredSize());
            // Type selection
            JPanel licenseTypeContentPanel = new JPanel();
            licenseTypeContentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseTypeContentPanel.setLayout(new BoxLayout(licenseTypeContentPanel, BoxLayout.X_AXIS));
            licenseTypeContentPanel.setBackground(licenseTypePanel.getBackground());
            JTextArea licenseTypeText = new JTextArea();
            licenseTypeText.setAlignmentY(Component.CENTER_ALIGNMENT);
            licenseTypeText.setText("Select the type of license to be used:");
            licenseTypeText.setEditable(false);
            licenseTypeText.setFocusable(false);
            licenseTypeText.setBackground(licenseTypeContentPanel.getBackground());
            licenseTypeText.setMinimumSize(licenseTypeText.getPreferredSize());
            licenseTypeText.setMaximumSize(licenseTypeText.getPreferredSize());
            licenseTypeContentPanel.add(licenseTypeText);
            licenseTypeContentPanel.add(GUI.createSmallHorizontalSpacing());
            // Enum.valueOf needs the stored property text to match a LicenseKeyType constant name
            // exactly. The result sets the combo's start value and decides which license panel is
            // shown.
            URIBuilderLicenseData.LicenseKeyType typeSelected = URIBuilderLicenseData.LicenseKeyType.valueOf(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseTypeSelected));
            // The choices are every LicenseKeyType constant, in declaration order.
            licenseTypeCombobox = new JComboBox<URIBuilderLicenseData.LicenseKeyType>(URIBuilderLicenseData.LicenseKeyType.values());
            licenseTypeCombobox.setAlignmentY(Component.CENTER_ALIGNMENT);
            licenseTypeCombobox.setSelectedItem(typeSelected);
            // While URI_License reports a commuted license, the type cannot be switched from this
            // combo. setLicenseTypeComboboxEnabled can change that later.
            licenseTypeCombobox.setEnabled(!URI_License.isCommutedLicenseAvailable());
            licenseTypeCombobox.setMinimumSize(licenseTypeCombobox.getPreferredSize());
            licenseTypeCombobox.setMaximumSize(licenseTypeCombobox.getPreferredSize());
            licenseTypeCombobox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The choice is read from the event source and forwarded.
                    // setLicenseTypeComboboxSelected detaches this listener while it changes the
                    // selection from code, so only user choices reach setSelectedLicenseKeyType.
                    URIBuilderLicenseData.LicenseKeyType selectedType = (URIBuilderLicenseData.LicenseKeyType) ((JComboBox<?>)e.getSource()).getSelectedItem();
                    contribution.setSelectedLicenseKeyType(selectedType);
                }
            });
            licenseTypeContentPanel.add(licenseTypeCombobox);
            // Pinned after the label, spacing and combo are added, so the row keeps its combined
            // preferred width.
            licenseTypeContentPanel.setMinimumSize(licenseTypeContentPanel.getPreferredSize());
            licenseTypeContentPanel.setMaximumSize(licenseTypeContentPanel.getPreferredSize());

            licenseTypePanel.add(licenseTypePanelTitle);
            licenseTypePanel.add(GUI.createVerticalSpacing());
            licenseTypePanel.add(licenseTypeContentPanel);

            licenseTypePanel.setMinimumSize(licenseTypePanel.getPreferredSize());
            licenseTypePanel.setMaximumSize(licenseTypePanel.getPreferredSize());

            // Fixed License panel
            fixedLicensePanel = buildFixedLicensePanel(contribution);

            // Floating License panel
            floatingLicensePanel = buildFloatingLicensePanel(contribution);

            // Both panels are pinned only after their builders return, when their children are
            // complete. resizeLicensePanel repeats this pinning when texts inside them change.
            fixedLicensePanel.setMinimumSize(fixedLicensePanel.getPreferredSize());
            fixedLicensePanel.setMaximumSize(fixedLicensePanel.getPreferredSize());
            floatingLicensePanel.setMinimumSize(floatingLicensePanel.getPreferredSize());
            floatingLicensePanel.setMaximumSize(floatingLicensePanel.getPreferredSize());

            // Shows the panel for the stored type. For example, a stored "Floating" hides
            // fixedLicensePanel and shows floatingLicensePanel.
            switch (typeSelected) {
                case Fixed:
                    fixedLicensePanel.setVisible(true);
                    floatingLicensePanel.setVisible(false);
                    break;
                case Floating:
                    fixedLicensePanel.setVisible(false);
                    floatingLicensePanel.setVisible(true);
                    break;
                // Any other constant leaves both panels at their default visibility, which for a
                // new JPanel is visible.
                default:
                    break;
            }

            // License info panel
            JPanel licenseInfoPanel = new JPanel();
            licenseInfoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseInfoPanel.setLayout(new BoxLayout(licenseInfoPanel, BoxLayout.Y_AXIS));
            licenseInfoPanel.setBackground(licenseScreenPanel.getBackground());
            // Title
            JTextArea licenseInfoPanelTitle = new JTextArea();
            licenseInfoPanelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseInfoPanelTitle.setText("License");
            licenseInfoPanelTitle.setFont(new Font(titleFont.getFamily(), Font.BOLD, 18));
            licenseInfoPanelTitle.setEditable(false);
            licenseInfoPanelTitle.setFocusable(false);
            licenseInfoPanelTitle.setBackground(licenseTypePanel.getBackground());
            licenseInfoPanelTitle.setMinimumSize(licenseInfoPanelTitle.getPreferredSize());
            licenseInfoPanelTitle.setMaximumSize(licenseInfoPanelTitle.getPreferredSize());
            // Info
            licenseInfo = new JTextArea();
            licenseInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
            licenseInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
            licenseInfo.setEditable(false);
            licenseInfo.setFocusable(false);

            licenseInfoPanel.add(licenseInfoPanelTitle);
            licenseInfoPanel.add(GUI.createVerticalSpacing());
            licenseInfoPanel.add(licenseInfo);

            // Pinned while licenseInfo is still empty. resizeLicensePanel later reaches this panel
            // as licenseInfo.getParent() and re-pins it to the new text.
            licenseInfoPanel.setMinimumSize(licenseInfoPanel.getPreferredSize());
            licenseInfoPanel.setMaximumSize(licenseInfoPanel.getPreferredSize());

        licenseScreenPanel.add(licenseTypePanel);
        licenseScreenPanel.add(GUI.createVerticalSpacing());
        licenseScreenPanel.add(GUI.createVerticalSpacing());
        // Both panels are added in the same place. BoxLayout gives an invisible child zero size,
        // so only the visible one takes up space.
        licenseScreenPanel.add(fixedLicensePanel);
        licenseScreenPanel.add(floatingLicensePanel);

        licenseScreenPanel.add(GUI.createVerticalSpacing());
        licenseScreenPanel.add(GUI.createVerticalSpacing());
        licenseScreenPanel.add(licenseInfoPanel);

        licenseScreenPanel.add(GUI.createVerticalSpacing());
        // Added last, below the license info. The field was assigned inside buildFixedLicensePanel
        // above.
        licenseScreenPanel.add(licenseDeactivationCode);
    }

    /**
     * Builds the fixed-license panel: a title, numbered instructions with a clickable mail
     * address, and two button rows. As side effects it assigns licenseDeactivationCode,
     * loadLicenseButtonPanel and deactivateLicenseButtonPanel. licenseScreenPanel must already
     * exist, because its background is copied.
     */
    private JPanel buildFixedLicensePanel(final PrivaRa_contribution contribution) {
        // This local panel shadows the field of the same name. buildLicensePanel stores the
        // returned panel in that field.
        JPanel fixedLicensePanel = new JPanel();
        fixedLicensePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        fixedLicensePanel.setLayout(new BoxLayout(fixedLicensePanel, BoxLayout.Y_AXIS));
        fixedLicensePanel.setBackground(licenseScreenPanel.getBackground());
        // Title
        JTextArea fixedLicensePanelTitle = new JTextArea();
        fixedLicensePanelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        fixedLicensePanelTitle.setText("Fixed license");
        Font titleFont = fixedLicensePanelTitle.getFont();
        fixedLicensePanelTitle.setFont(new Font(titleFont.getFamily(), Font.BOLD, 18));
        fixedLicensePanelTitle.setEditable(false);
        fixedLicensePanelTitle.setFocusable(false);
        fixedLicensePanelTitle.setBackground(fixedLicensePanel.getBackground());
        fixedLicensePanelTitle.setMinimumSize(fixedLicensePanelTitle.getPreferredSize());
        fixedLicensePanelTitle.setMaximumSize(fixedLicensePanelTitle.getPreferredSize());

        // Info
        JPanel infoPanel = new JPanel();
        infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setBackground(fixedLicensePanel.getBackground());
        // - Info text
        String infoText_begin = "A license is unique to your computer. If you do not yet have a valid license, follow these steps: \n";
        String infoText_part1 = "1. Press the \"Create license request\" button. A popup will appear asking where the license_request file can be stored.";
        String infoText_part2 = "2. Send the license_request file to ";
        String infoMailurl = "<a href=mailto:info@acmeautomation.example>info@acmeautomation.example</a>";
        String infoText_part3 = "3. You will receive from us a license file that you can store on your computer.";
        String infoText_part4 = "4. Press the \"Load license\" button and selected the stored license file.";
        String infoText_end = "\nAfter this is done, the program will store the license file internally.";

        JTextArea infoBegin = new JTextArea();
        infoBegin.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoBegin.setText(infoText_begin);
        // Pinned after setText, because a JTextArea's preferred size follows its text. Pinning
        // first would lock in the size of the empty area.
        infoBegin.setMinimumSize(infoBegin.getPreferredSize());
        infoBegin.setMaximumSize(infoBegin.getPreferredSize());
        infoBegin.setEditable(false);
        infoBegin.setFocusable(false);
        infoPanel.add(infoBegin);
        JTextArea infoStep1 = new JTextArea();
        infoStep1.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoStep1.setText(infoText_part1);
        infoStep1.setMinimumSize(infoStep1.getPreferredSize());
        infoStep1.setMaximumSize(infoStep1.getPreferredSize());
        infoStep1.setEditable(false);
        infoStep1.setFocusable(false);
        infoPanel.add(infoStep1);
        JPanel infoSubPanel = new JPanel();
        infoSubPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoSubPanel.setLayout(new BoxLayout(infoSubPanel, BoxLayout.X_AXIS));
        infoSubPanel.setBackground(infoPanel.getBackground());
        JTextArea infoStep2 = new JTextArea();
        infoStep2.setAlignmentY(Component.CENTER_ALIGNMENT);
        infoStep2.setText(infoText_part2);
        infoStep2.setMinimumSize(infoStep2.getPreferredSize());
        infoStep2.setMaximumSize(infoStep2.getPreferredSize());
        infoStep2.setEditable(false);
        infoStep2.setFocusable(false);
        infoSubPanel.add(infoStep2);
        // Declared final because the mouse listener below uses it to anchor the clipboard popup.
        final JEditorPane infoMailAddress = new JEditorPane();
        infoMailAddress.setAlignmentY(Component.CENTER_ALIGNMENT);
        infoMailAddress.setEditable(false);
        // The HTML content type and editor kit make the anchor markup render as link-styled text.
        // The click is handled by the mouse listener, not by a hyperlink listener.
        infoMailAddress.setContentType("text/html");
        infoMailAddress.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
        infoMailAddress.setBackground(infoPanel.getBackground());
        infoMailAddress.setEnabled(true);
        infoMailAddress.setFocusable(false);
        infoMailAddress.setText(infoMailurl);
        // Pinned after setText, for the same reason as the text areas: the preferred size depends
        // on the HTML content.
        infoMailAddress.setMinimumSize(infoMailAddress.getPreferredSize());
        infoMailAddress.setMaximumSize(infoMailAddress.getPreferredSize());
        // On a mouse release anywhere in the pane, it first tries the desktop mail client with a
        // prefilled subject. If MAIL is unsupported, or building the URI or launching the client
        // throws, bMailSupported stays false. The address is then copied to the system clipboard
        // and a popup confirms it. Failures are also reported through throwError with false.
        infoMailAddress.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                boolean bMailSupported = false;
                String mailAddress = "info@acmeautomation.example";
                Desktop desktop;
                // desktop is assigned inside the condition. The && short-circuit calls
                // getDesktop() only once isDesktopSupported() is true, since getDesktop() throws
                // on platforms without Desktop support.
                if (Desktop.isDesktopSupported() && (desktop = Desktop.getDesktop()).isSupported(Desktop.Action.MAIL)) {
                    try {
                        // %20 encodes the spaces in the subject query so the mailto URI parses.
                        URI mailto = new URI("mailto:" + mailAddress + "?subject=Request%20license%20for%20iSee%20Ui%20Builder");
                        desktop.mail(mailto);
                        // Set only after desktop.mail returns without throwing. Either caught
                        // exception leaves it false, so the clipboard fallback below still runs.
                        bMailSupported = true;
                    } catch (URISyntaxException e1) {
                        URI_Builder_contribution.throwError(e1,false);
                    } catch (IOException e1) {
                        URI_Builder_contribution.throwError(e1,false);
                    }
                }
                if (!bMailSupported) {
                    // if mail not supported, copy to clipboard
                    StringSelection stringSelection = new StringSelection(mailAddress);
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    Clipboard clipboard = toolkit.getSystemClipboard();
                    // A null owner means no callback when another program later takes over the
                    // clipboard.
                    clipboard.setContents(stringSelection, null);
                    // The popup appears 20 pixels right of and below the release point. A release
                    // at screen (300, 400) puts it at (320, 420).
                    Point popupLocation = new Point(e.getLocationOnScreen().x + 20, e.getLocationOnScreen().y+20);
                    // The pane itself is passed as the popup's component. The message text and the
                    // 500L value are forwarded unchanged to URI_Builder_view.showToolTipPopup.
                    URI_Builder_view.showToolTipPopup(infoMailAddress, "Address copied to clipboard", popupLocation, 500L);
                }
            }
        });
        infoSubPanel.add(infoMailAddress);
        infoSubPanel.setMinimumSize(infoSubPanel.getPreferredSize());
        infoSubPanel.setMaximumSize(infoSubPanel.getPreferredSize());
        infoPanel.add(infoSubPanel);
        JTextArea infoStep3 = new JTextArea();
        infoStep3.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoStep3.setText(infoText_part3);
        infoStep3.setMinimumSize(infoStep3.getPreferredSize());
        infoStep3.setMaximumSize(infoStep3.getPreferredSize());
        infoStep3.setEditable(false);
        infoStep3.setFocusable(false);
        infoPanel.add(infoStep3);
        JTextArea infoStep4 = new JTextArea();
        infoStep4.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoStep4.setText(infoText_part4);
        infoStep4.setMinimumSize(infoStep4.getPreferredSize());
        infoStep4.setMaximumSize(infoStep4.getPreferredSize());
        infoStep4.setEditable(false);
        infoStep4.setFocusable(false);
        infoPanel.add(infoStep4);
        JTextArea infoEnd = new JTextArea();
        infoEnd.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoEnd.setText(infoText_end);
        infoEnd.setMinimumSize(infoEnd.getPreferredSize());
        infoEnd.setMaximumSize(infoEnd.getPreferredSize());
        infoEnd.setEditable(false);
        infoEnd.setFocusable(false);
        infoPanel.add(infoEnd);

        // Pinning the whole instruction block keeps BoxLayout from stretching it across the width
        // of the fixed panel.
        Dimension infoPanelDim = infoPanel.getPreferredSize();
        infoPanel.setMinimumSize(infoPanelDim);
        infoPanel.setMaximumSize(infoPanelDim);

        // License Deactivation code
        licenseDeactivationCode = new JTextArea();
        licenseDeactivationCode.setAlignmentX(Component.LEFT_ALIGNMENT);
        licenseDeactivationCode.setAlignmentY(Component.CENTER_ALIGNMENT);
        Font font = licenseDeactivationCode.getFont();
        // deriveFont(18f) keeps the family and style and changes only the size, to 18 points.
        font = font.deriveFont(18f);
        licenseDeactivationCode.setFont(font);
        licenseDeactivationCode.setEditable(false);
        licenseDeactivationCode.setFocusable(false);

        // load license button panel
        loadLicenseButtonPanel = new JPanel();
        loadLicenseButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        loadLicenseButtonPanel.setLayout(new BoxLayout(loadLicenseButtonPanel, BoxLayout.X_AXIS));
        loadLicenseButtonPanel.setBackground(licenseScreenPanel.getBackground());
        JButton buttonRequestLicense = new JButton();
        buttonRequestLicense.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonRequestLicense.setText("Create license request");
        buttonRequestLicense.setMinimumSize(buttonRequestLicense.getPreferredSize());
        buttonRequestLicense.setMaximumSize(buttonRequestLicense.getPreferredSize());
        // The request and load buttons only delegate. Creating the request file and reading the
        // license are left to the contribution.
        buttonRequestLicense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.requestLicense();
            }
        });
        JButton buttonLoadLicense = new JButton();
        buttonLoadLicense.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonLoadLicense.setText("Load license");
        buttonLoadLicense.setMinimumSize(buttonLoadLicense.getPreferredSize());
        buttonLoadLicense.setMaximumSize(buttonLoadLicense.getPreferredSize());
        buttonLoadLicense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.loadLicense();
            }
        });

        loadLicenseButtonPanel.add(GUI.createHorizontalGlue());
        loadLicenseButtonPanel.add(buttonRequestLicense);
        loadLicenseButtonPanel.add(GUI.createHorizontalSpacing());
        loadLicenseButtonPanel.add(buttonLoadLicense);
        loadLicenseButtonPanel.add(GUI.createHorizontalGlue());
        // For both button rows only the minimum is pinned. Their maximum width stays open, unlike
        // most panels in this class.
        loadLicenseButtonPanel.setMinimumSize(loadLicenseButtonPanel.getPreferredSize());

        // deactivate license button panel
        deactivateLicenseButtonPanel = new JPanel();
        deactivateLicenseButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        deactivateLicenseButtonPanel.setLayout(new BoxLayout(deactivateLicenseButtonPanel, BoxLayout.X_AXIS));
        deactivateLicenseButtonPanel.setBackground(licenseScreenPanel.getBackground());
        JButton buttonRequestDeactivateLicense = new JButton();
        buttonRequestDeactivateLicense.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonRequestDeactivateLicense.setText("Request deactivate license");
        buttonRequestDeactivateLicense.setMinimumSize(buttonRequestDeactivateLicense.getPreferredSize());
        buttonRequestDeactivateLicense.setMaximumSize(buttonRequestDeactivateLicense.getPreferredSize());
        // The two deactivation buttons also just delegate, to requestDeactivateLicense and
        // deactivateLicense respectively.
        buttonRequestDeactivateLicense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.requestDeactivateLicense();
            }
        });
        JButton buttonDeactivateLicense = new JButton();
        buttonDeactivateLicense.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonDeactivateLicense.setText("Deactivate license");
        buttonDeactivateLicense.setMinimumSize(buttonDeactivateLicense.getPreferredSize());
        buttonDeactivateLicense.setMaximumSize(buttonDeactivateLicense.getPreferredSize());
        buttonDeactivateLicense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.deactivateLicense();
            }
        });

        deactivateLicenseButtonPanel.add(GUI.createHorizontalGlue());
        deactivateLicenseButtonPanel.add(buttonRequestDeactivateLicense);
        deactivateLicenseButtonPanel.add(GUI.createHorizontalSpacing());
        deactivateLicenseButtonPanel.add(buttonDeactivateLicense);
        deactivateLicenseButtonPanel.add(GUI.createHorizontalGlue());
        deactivateLicenseButtonPanel.setMinimumSize(deactivateLicenseButtonPanel.getPreferredSize());

        // Assembly order, top to bottom: title, instructions, load buttons, deactivate buttons.
        // Each button row can later be hidden on its own.
        fixedLicensePanel.add(fixedLicensePanelTitle);
        fixedLicensePanel.add(GUI.createVerticalSpacing());
        fixedLicensePanel.add(infoPanel);
        fixedLicensePanel.add(GUI.createVerticalSpacing());
        fixedLicensePanel.add(loadLicenseButtonPanel);
        fixedLicensePanel.add(deactivateLicenseButtonPanel);
        fixedLicensePanel.add(GUI.createVerticalSpacing());

        return fixedLicensePanel;
    }

    /**
     * Builds the floating-license panel. It holds the server IP and port inputs, the connect and
     * disconnect buttons with status text, and a borrow section to borrow a license for a number
     * of days or release it. It assigns the fields that the setters and resizeLicensePanel use.
     * The verifiers and the connect button must exist before verifyConnectConditions first runs.
     */
    private JPanel buildFloatingLicensePanel(final PrivaRa_contribution contribution) {
        JPanel floatingLicensePanel = new JPanel();
        floatingLicensePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        floatingLicensePanel.setLayout(new BoxLayout(floatingLicensePanel, BoxLayout.Y_AXIS));
        floatingLicensePanel.setBackground(licenseScreenPanel.getBackground());
        // Title
        JTextArea floatingLicensePanelTitle = new JTextArea();
        floatingLicensePanelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        floatingLicensePanelTitle.setText("Floating license");
        Font titleFont = floatingLicensePanelTitle.getFont();
        floatingLicensePanelTitle.setFont(new Font(titleFont.getFamily(), Font.BOLD, 18));
        floatingLicensePanelTitle.setEditable(false);
        floatingLicensePanelTitle.setFocusable(false);
        floatingLicensePanelTitle.setBackground(floatingLicensePanel.getBackground());
        floatingLicensePanelTitle.setMinimumSize(floatingLicensePanelTitle.getPreferredSize());
        floatingLicensePanelTitle.setMaximumSize(floatingLicensePanelTitle.getPreferredSize());

        // server connect panel
        serverConnectionPanel = new JPanel();
        serverConnectionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        serverConnectionPanel.setLayout(new BoxLayout(serverConnectionPanel, BoxLayout.Y_AXIS));
        serverConnectionPanel.setBackground(floatingLicensePanel.getBackground());
        JTextArea licenseServerInfoText = new JTextArea();
        licenseServerInfoText.setAlignmentX(Component.LEFT_ALIGNMENT);
        licenseServerInfoText.setText("License server:");
        licenseServerInfoText.setEditable(false);
        licenseServerInfoText.setFocusable(false);
        licenseServerInfoText.setMinimumSize(licenseServerInfoText.getPreferredSize());
        licenseServerInfoText.setMaximumSize(licenseServerInfoText.getPreferredSize());

        JPanel licenseServerIPPanel = new JPanel();
        licenseServerIPPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        licenseServerIPPanel.setLayout(new BoxLayout(licenseServerIPPanel, BoxLayout.X_AXIS));
        licenseServerIPPanel.setBackground(serverConnectionPanel.getBackground());
        JTextArea licenseServerIPText = new JTextArea();
        licenseServerIPText.setAlignmentY(Component.CENTER_ALIGNMENT);
        licenseServerIPText.setText("IP address:");
        licenseServerIPText.setEditable(false);
        licenseServerIPText.setFocusable(false);
        licenseServerIPText.setMinimumSize(licenseServerIPText.getPreferredSize());
        licenseServerIPText.setMaximumSize(licenseServerIPText.getPreferredSize());

        ipAddressTextField = new JTextField();
        ipAddressTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
        // The start text is set before the document listener is attached on the next lines. That
        // listener calls verifyConnectConditions, which needs portVerifier and the connect button,
        // and neither exists yet at this point.
        ipAddressTextField.setText(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseSeverIPAddress));
        verifier = new IPAddressVerifier(ipAddressTextField);
        ipAddressTextField.getDocument().addDocumentListener(verifier);
        // Preferred width is fixed at 110 pixels, with the field's natural height.
        ipAddressTextField.setPreferredSize(new Dimension(110, ipAddressTextField.getPreferredSize().height));
        ipAddressTextField.setMinimumSize(ipAddressTextField.getPreferredSize());
        ipAddressTextField.setMaximumSize(ipAddressTextField.getPreferredSize());
        // When focus leaves the field, postActionEvent notifies the field's ActionListeners as if
        // Enter had been pressed.
        ipAddressTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                ipAddressTextField.postActionEvent();
            }
        });
        // Hidden read-only copy of the IP, with the same 110-pixel width and the field's height.
        // setIPAddressTextFieldVisible swaps the two without the row changing size.
        licenseServerIPValue = new JTextArea();
        licenseServerIPValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        licenseServerIPValue.setText(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseSeverIPAddress));
        licenseServerIPValue.setEditable(false);
        licenseServerIPValue.setVisible(false);
        licenseServerIPValue.setFocusable(false);
        licenseServerIPValue.setPreferredSize(new Dimension(110, ipAddressTextField.getPreferredSize().height));
        licenseServerIPValue.setMinimumSize(licenseServerIPValue.getPreferredSize());
        licenseServerIPValue.setMaximumSize(licenseServerIPValue.getPreferredSize());

        licenseServerIPPanel.add(licenseServerIPText);
        licenseServerIPPanel.add(GUI.createHorizontalSpacing());
        licenseServerIPPanel.add(ipAddressTextField);
        licenseServerIPPanel.add(licenseServerIPValue);

        licenseServerIPPanel.setMinimumSize(licenseServerIPPanel.getPreferredSize());
        licenseServerIPPanel.setMaximumSize(licenseServerIPPanel.getPreferredSize());

        JPanel licenseServerPortPanel = new JPanel();
        licenseServerPortPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        licenseServerPortPanel.setLayout(new BoxLayout(licenseServerPortPanel, BoxLayout.X_AXIS));
        licenseServerPortPanel.setBackground(serverConnectionPanel.getBackground());
        JTextArea licenseServerPortText = new JTextArea();
        licenseServerPortText.setAlignmentY(Component.CENTER_ALIGNMENT);
        licenseServerPortText.setText("Port number:");
        licenseServerPortText.setEditable(false);
        licenseServerPortText.setFocusable(false);
        licenseServerPortText.setMinimumSize(licenseServerPortText.getPreferredSize());
        licenseServerPortText.setMaximumSize(licenseServerPortText.getPreferredSize());

        portNumberTextField = new JTextField();
        portNumberTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
        // As with the IP field, the text is set before the listener is attached. The connect
        // button that verifyConnectConditions enables is only created further down.
        portNumberTextField.setText(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseServerPort));
        portVerifier = new PortNumberVerifier(portNumberTextField);
        portNumberTextField.getDocument().addDocumentListener(portVerifier);
        // Port field width is fixed at 50 pixels. licenseServerPortValue below uses the same
        // width, so the field and its read-only copy swap cleanly.
        portNumberTextField.setPreferredSize(new Dimension(50, portNumberTextField.getPreferredSize().height));
        portNumberTextField.setMinimumSize(portNumberTextField.getPreferredSize());
        portNumberTextField.setMaximumSize(portNumberTextField.getPreferredSize());
        portNumberTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                portNumberTextField.postActionEvent();
            }
        });

        licenseServerPortValue = new JTextArea();
        licenseServerPortValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        licenseServerPortValue.setText(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseServerPort));
        licenseServerPortValue.setEditable(false);
        licenseServerPortValue.setVisible(false);
        licenseServerPortValue.setFocusable(false);
        licenseServerPortValue.setPreferredSize(new Dimension(50, portNumberTextField.getPreferredSize().height));
        licenseServerPortValue.setMinimumSize(licenseServerPortValue.getPreferredSize());
        licenseServerPortValue.setMaximumSize(licenseServerPortValue.getPreferredSize());


        licenseServerPortPanel.add(licenseServerPortText);
        licenseServerPortPanel.add(GUI.createHorizontalSpacing());
        licenseServerPortPanel.add(portNumberTextField);
        licenseServerPortPanel.add(licenseServerPortValue);

        licenseServerPortPanel.setMinimumSize(licenseServerPortPanel.getPreferredSize());
        licenseServerPortPanel.setMaximumSize(licenseServerPortPanel.getPreferredSize());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBackground(serverConnectionPanel.getBackground());
        buttonConnectLicenseServer = new JButton();
        buttonConnectLicenseServer.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonConnectLicenseServer.setText("Connect");
        buttonConnectLicenseServer.setMinimumSize(buttonConnectLicenseServer.getPreferredSize());
        buttonConnectLicenseServer.setMaximumSize(buttonConnectLicenseServer.getPreferredSize());
        buttonConnectLicenseServer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The typed values are copied into the read-only labels before connecting. When
                // the fields are later swapped for the labels, the labels show the values actually
                // used.
                PrivaRa_view.this.setIPAddressText(PrivaRa_view.this.ipAddressTextField.getText());
                PrivaRa_view.this.setPortNumberText(PrivaRa_view.this.portNumberTextField.getText());
                // The raw field text is passed. Connect is only enabled after both verifiers have
                // accepted the current text.
                contribution.connectToLicenseServer(PrivaRa_view.this.ipAddressTextField.getText(), PrivaRa_view.this.portNumberTextField.getText());
            }
        });
        buttonDisconnectLicenseServer = new JButton();
        buttonDisconnectLicenseServer.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonDisconnectLicenseServer.setText("Disconnect");
        buttonDisconnectLicenseServer.setMinimumSize(buttonDisconnectLicenseServer.getPreferredSize());
        buttonDisconnectLicenseServer.setMaximumSize(buttonDisconnectLicenseServer.getPreferredSize());
        buttonDisconnectLicenseServer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.disconnectFromLicenseServer();
            }
        });
        // Both buttons are added and left visible here. setConnectButtonVisible decides which one
        // remains shown.
        buttonPanel.add(buttonConnectLicenseServer);
        buttonPanel.add(buttonDisconnectLicenseServer);
        buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());

        // First check against the stored values: it colors both fields and sets Connect's enabled
        // state. A stored port of "8080" passes, while an empty port disables Connect and turns
        // that field red.
        verifyConnectConditions();

        // Pinned while still empty. setLicenseServerConnectInfo fills it and calls
        // resizeLicensePanel to re-pin it and the panels around it.
        licenseServerConnectInfo = new JTextArea();
        licenseServerConnectInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
        licenseServerConnectInfo.setEditable(false);
        licenseServerConnectInfo.setFocusable(false);
        licenseServerConnectInfo.setMinimumSize(licenseServerConnectInfo.getPreferredSize());
        licenseServerConnectInfo.setMaximumSize(licenseServerConnectInfo.getPreferredSize());

        serverConnectionPanel.add(licenseServerInfoText);
        serverConnectionPanel.add(GUI.createVerticalSpacing());
        serverConnectionPanel.add(licenseServerIPPanel);
        serverConnectionPanel.add(GUI.createVerticalSpacing());
        serverConnectionPanel.add(licenseServerPortPanel);
        serverConnectionPanel.add(GUI.createVerticalSpacing());
        serverConnectionPanel.add(buttonPanel);
        serverConnectionPanel.add(GUI.createVerticalSpacing());
        serverConnectionPanel.add(licenseServerConnectInfo);

        serverConnectionPanel.setMinimumSize(serverConnectionPanel.getPreferredSize());
        serverConnectionPanel.setMaximumSize(serverConnectionPanel.getPreferredSize());

        // Borrow section: a title above requestCommutePanel and releaseCommutePanel, which share
        // its slot. setCommuteLicensePanelVisible hides or shows the whole section.
        commuteLicensePanel = new JPanel();
        commuteLicensePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        commuteLicensePanel.setLayout(new BoxLayout(commuteLicensePanel, BoxLayout.Y_AXIS));
        commuteLicensePanel.setBackground(serverConnectionPanel.getBackground());

        JTextArea commuteLicensePanelTitle = new JTextArea();
        commuteLicensePanelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        commuteLicensePanelTitle.setBackground(commuteLicensePanel.getBackground());
        commuteLicensePanelTitle.setText("Borrow options");
        // titleFont here comes from floatingLicensePanelTitle, so the borrow title uses the same
        // family, bold at 18 points.
        commuteLicensePanelTitle.setFont(new Font(titleFont.getFamily(),Font.BOLD,18));
        commuteLicensePanelTitle.setEditable(false);
        commuteLicensePanelTitle.setFocusable(false);
        commuteLicensePanelTitle.setMinimumSize(commuteLicensePanelTitle.getPreferredSize());
        commuteLicensePanelTitle.setMaximumSize(commuteLicensePanelTitle.getPreferredSize());


            requestCommutePanel = new JPanel();
            requestCommutePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            requestCommutePanel.setLayout(new BoxLayout(requestCommutePanel, BoxLayout.Y_AXIS));
            requestCommutePanel.setBackground(commuteLicensePanel.getBackground());

                JPanel commuteSettingPanel = new JPanel();
                commuteSettingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                commuteSettingPanel.setLayout(new BoxLayout(commuteSettingPanel, BoxLayout.X_AXIS));
                commuteSettingPanel.setBackground(requestCommutePanel.getBackground());
                JTextArea commuteDateText = new JTextArea();
                commuteDateText.setAlignmentY(Component.CENTER_ALIGNMENT);
                commuteDateText.setBackground(commuteLicensePanel.getBackground());
                commuteDateText.setText("Set borrow duration:");
                commuteDateText.setEditable(false);
                commuteDateText.setFocusable(false);
                commuteDateText.setMinimumSize(commuteDateText.getPreferredSize());
                commuteDateText.setMaximumSize(commuteDateText.getPreferredSize());
                commuteDateField = new JTextField();
                commuteDateField.setAlignmentY(Component.CENTER_ALIGNMENT);
                commuteDateField.setBackground(commuteLicensePanel.getBackground());
                // The default of "0" days is also what the borrow handler uses when the field is
                // empty.
                commuteDateField.setText("0");
                // The field's size comes from GUI.getSizeIntTextField() rather than from its text.
                commuteDateField.setPreferredSize(GUI.getSizeIntTextField());
                commuteDateField.setMinimumSize(commuteDateField.getPreferredSize());
                commuteDateField.setMaximumSize(commuteDateField.getPreferredSize());
                // Every insert, removal or attribute change in the field calls
                // checkCommuteButtonsRequirements. The contribution can then enable or disable the
                // borrow buttons as the day count is typed.
                commuteDateField.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        update();
                    }
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        update();
                    }
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        update();
                    }
                    private void update() {
                        contribution.checkCommuteButtonsRequirements();
                    }
                });
                // Enter in the field triggers the borrow button through doClick. doClick fires
                // nothing while the button is disabled, so Enter only borrows once the
                // contribution has enabled it.
                commuteDateField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonCommuteLicense.doClick();
                    }
                });
                JTextArea commuteDateUnit = new JTextArea();
                commuteDateUnit.setAlignmentY(Component.CENTER_ALIGNMENT);
                commuteDateUnit.setBackground(commuteLicensePanel.getBackground());
                commuteDateUnit.setText("days");
                commuteDateUnit.setEditable(false);
                commuteDateUnit.setFocusable(false);
                commuteDateUnit.setMinimumSize(commuteDateUnit.getPreferredSize());
                commuteDateUnit.setMaximumSize(commuteDateUnit.getPreferredSize());

                buttonCommuteLicense = new JButton();
                buttonCommuteLicense.setAlignmentX(Component.LEFT_ALIGNMENT);
                buttonCommuteLicense.setText("Borrow license from server");
                // Starts disabled; setRequestCommuteLicenseButtonEnabled turns it on.
                buttonCommuteLicense.setEnabled(false);
                buttonCommuteLicense.setMinimumSize(buttonCommuteLicense.getPreferredSize());
                buttonCommuteLicense.setMaximumSize(buttonCommuteLicense.getPreferredSize());
                buttonCommuteLicense.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The day count is parsed from the field at click time. An empty field
                        // gives 0, and "7" gives 7, which is passed on to
                        // contribution.commuteLicense.
                        String sDaysToCommute = commuteDateField.getText();
                        int daysToCommute = 0;
                        if (sDaysToCommute != null && !sDaysToCommute.isEmpty()) {
                            daysToCommute = Integer.parseInt(sDaysToCommute);
                        }
                        contribution.commuteLicense(daysToCommute);
                    }
                });

            commuteSettingPanel.add(commuteDateText);
            commuteSettingPanel.add(GUI.createSmallHorizontalSpacing());
            commuteSettingPanel.add(commuteDateField);
            commuteSettingPanel.add(GUI.createSmallHorizontalSpacing());
            commuteSettingPanel.add(commuteDateUnit);

            commuteSettingPanel.setMinimumSize(commuteSettingPanel.getPreferredSize());
            commuteSettingPanel.setMaximumSize(commuteSettingPanel.getPreferredSize());

            requestCommutePanel.add(commuteSettingPanel);
            requestCommutePanel.add(GUI.createVerticalSpacing());
            requestCommutePanel.add(buttonCommuteLicense);

            requestCommutePanel.setMinimumSize(requestCommutePanel.getPreferredSize());
            requestCommutePanel.setMaximumSize(requestCommutePanel.getPreferredSize());

            releaseCommutePanel = new JPanel();
            releaseCommutePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            releaseCommutePanel.setLayout(new BoxLayout(releaseCommutePanel, BoxLayout.Y_AXIS));
            releaseCommutePanel.setBackground(commuteLicensePanel.getBackground());

                commuteInfoText = new JTextArea();
                commuteInfoText.setAlignmentX(Component.LEFT_ALIGNMENT);
                commuteInfoText.setBackground(releaseCommutePanel.getBackground());
                // Starts empty; setCommutedInfo fills it and resizes the screen.
                commuteInfoText.setText("");
                commuteInfoText.setEditable(false);
                commuteInfoText.setFocusable(false);

                buttonReleaseCommutedLicense = new JButton();
                buttonReleaseCommutedLicense.setAlignmentX(Component.LEFT_ALIGNMENT);
                buttonReleaseCommutedLicense.setText("Release borrowed license");
                // Starts disabled; setReleaseCommutedLicenseButtonEnabled turns it on.
                buttonReleaseCommutedLicense.setEnabled(false);
                buttonReleaseCommutedLicense.setMinimumSize(buttonReleaseCommutedLicense.getPreferredSize());
                buttonReleaseCommutedLicense.setMaximumSize(buttonReleaseCommutedLicense.getPreferredSize());
                buttonReleaseCommutedLicense.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        contribution.releaseCommutedLicense();
                    }
                });

            releaseCommutePanel.add(commuteInfoText);
            releaseCommutePanel.add(GUI.createVerticalSpacing());
            releaseCommutePanel.add(buttonReleaseCommutedLicense);

            releaseCommutePanel.setMinimumSize(releaseCommutePanel.getPreferredSize());
            releaseCommutePanel.setMaximumSize(releaseCommutePanel.getPreferredSize());

            // Initial state: the request side is shown and the release side hidden.
            // setCommuteOptionsPanelVisible flips both together.
            requestCommutePanel.setVisible(true);
            releaseCommutePanel.setVisible(false);

        commuteLicensePanel.add(commuteLicensePanelTitle);
        commuteLicensePanel.add(GUI.createVerticalSpacing());
        commuteLicensePanel.add(requestCommutePanel);
        commuteLicensePanel.add(releaseCommutePanel);
        commuteLicensePanel.setMinimumSize(commuteLicensePanel.getPreferredSize());
        commuteLicensePanel.setMaximumSize(commuteLicensePanel.getPreferredSize());

        // Assembly order: title, server connection block, then the borrow section after two
        // vertical spacings.
        floatingLicensePanel.add(floatingLicensePanelTitle);
        floatingLicensePanel.add(GUI.createVerticalSpacing());
        floatingLicensePanel.add(serverConnectionPanel);
        floatingLicensePanel.add(GUI.createVerticalSpacing());
        floatingLicensePanel.add(GUI.createVerticalSpacing());
        floatingLicensePanel.add(commuteLicensePanel);

        return floatingLicensePanel;
    }

    /**
     * Builds contactScreenPanel: the logo, an intro text, a mail link and a closing line. The mail
     * link behaves like the one in the fixed-license panel: it opens the mail client or copies the
     * address to the clipboard. Its subject and address are the support ones.
     */
    private void buildContactPanel(final PrivaRa_contribution contribution) throws IOException {
        // Contact screen
        contactScreenPanel = new JPanel();
        contactScreenPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contactScreenPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contactScreenPanel.setLayout(new BoxLayout(contactScreenPanel, BoxLayout.Y_AXIS));
        contactScreenPanel.setBackground(URI_Builder_view.getFrame().getBackground());

            JLabel icLogo = new JLabel(ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Industrial Cobotics logo.png")), true, new Dimension(250, 1)));
            icLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
            icLogo.setMinimumSize(icLogo.getPreferredSize());
            // Only the logo's minimum is pinned here, whereas the license screen pins both minimum
            // and maximum.
            icLogo.setFocusable(false);
            contactScreenPanel.add(icLogo);
            contactScreenPanel.add(GUI.createVerticalSpacing());
            contactScreenPanel.add(GUI.createVerticalSpacing());
            contactScreenPanel.add(GUI.createVerticalSpacing());
            String contactTextIntro = "For questions you can reach our support department.\n\nYou can send a mail to:";
            String contactTextMail = "<a href=mailto:support@acmeautomation.example>support@acmeautomation.example</a>";
            String contactTextEnd = "\nor call us directly on the number +00 0 000 00 00";

            JTextArea contactInfoIntro = new JTextArea();
            contactInfoIntro.setAlignmentX(Component.LEFT_ALIGNMENT);
            contactInfoIntro.setBackground(contactScreenPanel.getBackground());
            contactInfoIntro.setText(contactTextIntro);
            contactInfoIntro.setMinimumSize(contactInfoIntro.getPreferredSize());
            contactInfoIntro.setMaximumSize(contactInfoIntro.getPreferredSize());
            contactInfoIntro.setEditable(false);
            contactInfoIntro.setFocusable(false);
            contactScreenPanel.add(contactInfoIntro);
            final JEditorPane contactInfoMail = new JEditorPane();
            contactInfoMail.setAlignmentX(Component.LEFT_ALIGNMENT);
            contactInfoMail.setContentType("text/html");
            contactInfoMail.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
            contactInfoMail.setBackground(contactScreenPanel.getBackground());
            contactInfoMail.setText(contactTextMail);
            contactInfoMail.setMinimumSize(contactInfoMail.getPreferredSize());
            contactInfoMail.setMaximumSize(contactInfoMail.getPreferredSize());
            contactInfoMail.setEditable(false);
            contactInfoMail.setFocusable(false);
            // Same flow as the fixed-license mail link: try Desktop MAIL; on lack of support or
            // any caught exception, copy the address to the clipboard and show the popup 20 pixels
            // from the release point.
            contactInfoMail.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    boolean bMailSupported = false;
                    String mailAddress = "support@acmeautomation.example";
                    Desktop desktop;
                    if (Desktop.isDesktopSupported() && (desktop = Desktop.getDesktop()).isSupported(Desktop.Action.MAIL)) {
                        try {
                            URI mailto = new URI("mailto:" + mailAddress + "?subject=Support%20for%20iSee%20Ui%20Builder");
                            desktop.mail(mailto);
                            bMailSupported = true;
                        } catch (URISyntaxException e1) {
                            URI_Builder_contribution.throwError(e1,false);
                        } catch (IOException e1) {
                            URI_Builder_contribution.throwError(e1,false);
                        }
                    }
                    if (!bMailSupported) {
                        // if mail not supported, copy to clipboard
                        StringSelection stringSelection = new StringSelection(mailAddress);
                        Toolkit toolkit = Toolkit.getDefaultToolkit();
                        Clipboard clipboard = toolkit.getSystemClipboard();
                        clipboard.setContents(stringSelection, null);
                        Point popupLocation = new Point(e.getLocationOnScreen().x + 20, e.getLocationOnScreen().y+20);
                        URI_Builder_view.showToolTipPopup(contactInfoMail, "Address copied to clipboard", popupLocation, 500L);
                    }
                }
            });
            contactScreenPanel.add(contactInfoMail);
            JTextArea contactInfoEnd = new JTextArea();
            contactInfoEnd.setAlignmentX(Component.LEFT_ALIGNMENT);
            contactInfoEnd.setBackground(contactScreenPanel.getBackground());
            contactInfoEnd.setText(contactTextEnd);
            contactInfoEnd.setMinimumSize(contactInfoEnd.getPreferredSize());
            contactInfoEnd.setMaximumSize(contactInfoEnd.getPreferredSize());
            contactInfoEnd.setEditable(false);
            contactInfoEnd.setFocusable(false);
            contactScreenPanel.add(contactInfoEnd);

        // Only the minimum is pinned, so the contact panel can still grow with its container.
        contactScreenPanel.setMinimumSize(contactScreenPanel.getPreferredSize());

    }

    private void buildAboutPanel(final PrivaRa_contribution contribution) throws IOException {
        // About screen
        aboutScreenPanel = new JPanel();
        aboutScreenPanel.setLayout(new BoxLayout(aboutScreenPanel, BoxLayout.Y_AXIS));
        aboutScreenPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        aboutScreenPanel.setBackground(URI_Builder_view.getFrame().getBackground());
        aboutScreenPanel.add(GUI.createVerticalSpacing());

            JLabel icLogo = new JLabel(ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Industrial Cobotics logo.png")), true, new Dimension(250, 1)));
            icLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
            icLogo.setMinimumSize(icLogo.getPreferredSize());
            icLogo.setFocusable(false);
            aboutScreenPanel.add(icLogo);
            aboutScreenPanel.add(GUI.createVerticalSpacing());
            aboutScreenPanel.add(GUI.createVerticalSpacing());
            aboutScreenPanel.add(GUI.createVerticalSpacing());

            JTextArea copyRight = new JTextArea();
            copyRight.setAlignmentX(Component.LEFT_ALIGNMENT);
            copyRight.setText("Copyright \u00A9 2022, Acme Automation Ltd. All rights reserved");
            copyRight.setAlignmentY(Component.CENTER_ALIGNMENT);
            copyRight.setMinimumSize(copyRight.getPreferredSize());
            copyRight.setMaximumSize(copyRight.getPreferredSize());
            copyRight.setEditable(false);
            copyRight.setFocusable(false);
            aboutScreenPanel.add(copyRight);
            aboutScreenPanel.add(GUI.createVerticalSpacing());
            aboutScreenPanel.add(GUI.createVerticalSpacing());

            JTextArea info = new JTextArea();
            info.setAlignmentX(Component.LEFT_ALIGNMENT);
            info.setText("The iSee Ui Builder allows one to efficientely create a custom \n" +
                    "Universal Robots User Interface with which an operator can interact.\n" +
                    "For more information, consult the iSee Ui Builder user manual.");
            info.setAlignmentY(Component.CENTER_ALIGNMENT);
            info.setMinimumSize(info.getPreferredSize());
            info.setMaximumSize(info.getPreferredSize());
            info.setEditable(false);
            info.setFocusable(false);
            aboutScreenPanel.add(info);
            aboutScreenPanel.add(GUI.createVerticalSpacing());
            aboutScreenPanel.add(GUI.createVerticalSpacing());
            aboutScreenPanel.add(GUI.createVerticalSpacing());

            JTextArea versionInfo = new JTextArea();
            versionInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
            // The version text is read once from the project properties key "version" while
            // building. Later changes to those properties are not reflected in this label.
            versionInfo.setText("Version: " + URI_Builder_contribution.getProjectProperties().getProperty("version") );
            versionInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
            versionInfo.setMinimumSize(versionInfo.getPreferredSize());
            versionInfo.setMaximumSize(versionInfo.getPreferredSize());
            versionInfo.setEditable(false);
            versionInfo.setFocusable(false);
            aboutScreenPanel.add(versionInfo);
            // A smaller spacing than elsewhere keeps the version and compatibility lines close
            // together.
            aboutScreenPanel.add(GUI.createVerySmallVerticalSpacing());

            JTextArea compatibleInfo = new JTextArea();
            compatibleInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
            compatibleInfo.setText("Compatible with URCap version: 1.6.0.44 and higher.\nCompatible with License Server version: 1.1.1 and higher.");
            compatibleInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
            compatibleInfo.setMinimumSize(compatibleInfo.getPreferredSize());
            compatibleInfo.setMaximumSize(compatibleInfo.getPreferredSize());
            compatibleInfo.setEditable(false);
            compatibleInfo.setFocusable(false);
            aboutScreenPanel.add(compatibleInfo);

        // Only the minimum is pinned, as on the contact screen.
        aboutScreenPanel.setMinimumSize(aboutScreenPanel.getPreferredSize());
    }

    /**
     * Both checks are stored in separate variables before they are combined, so both run and both
     * fields are recolored on every call. Connect is enabled only when both pass. The document
     * listeners of both fields call this method on every edit.
     */
    public void verifyConnectConditions() {
        boolean bValidInputIPAddress = verifier.checkInput();
        boolean bValidInputPort = portVerifier.checkInput();
        if (bValidInputIPAddress && bValidInputPort) {
            buttonConnectLicenseServer.setEnabled(true);
        } else {
            buttonConnectLicenseServer.setEnabled(false);
        }
    }

    /**
     * Inner, non-static class, so its listener methods can call the enclosing view's
     * verifyConnectConditions. An edit in the IP field re-checks the port field too.
     */
    class IPAddressVerifier implements DocumentListener {

        JTextField textFieldComponent;
        /**
         * Light red background (255, 150, 150) marks invalid input. checkInput restores white when
         * the input is valid.
         */
        Color invalidRed = new Color(255,150,150);

        public IPAddressVerifier(JTextField comp) {
            textFieldComponent = comp;
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        /**
         * Valid means exactly four dot-separated parts, no trailing dot, and each part an integer
         * from 0 to 255. The result also recolors the field as a side effect.
         */
        public boolean checkInput() {
            String input = textFieldComponent.getText();
            boolean bValidInput = true;

            // The regex [.] splits on a literal dot. split drops trailing empty strings, so
            // "1.2.3.4." still yields four parts; the last-character test rejects it. Empty input
            // yields one empty part, so the length test fails and the && skips charAt.
            String[] ipAddressValues = input.split("[.]");
            if (ipAddressValues.length == 4 && (input.charAt(input.length()-1)!='.')) {
                for (String address_i : ipAddressValues) {
                    try {
                        // Any part that is not a number, such as the empty part in "1..2.3",
                        // throws and marks the input invalid. A part like "256" parses but fails
                        // the range test.
                        int value = Integer.parseInt(address_i);
                        if (value < 0 || value > 255) {
                            bValidInput = false;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        bValidInput = false;
                        break;
                    }
                }
            } else {
                bValidInput = false;
            }

            // The field's background shows the result, so checkInput changes the display as well
            // as returning a value.
            if (bValidInput) {
                textFieldComponent.setBackground(Color.WHITE);
            } else {
                textFieldComponent.setBackground(invalidRed);
            }
            return bValidInput;
        }

    }

    /**
     * Same structure as IPAddressVerifier. Each edit of the port field re-runs
     * verifyConnectConditions, which checks both fields.
     */
    class PortNumberVerifier implements DocumentListener {

        JTextField textFieldComponent;
        Color invalidRed = new Color(255,150,150);

        public PortNumberVerifier(JTextField comp) {
            textFieldComponent = comp;
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            verifyConnectConditions();
        }

        public boolean checkInput() {
            String input = textFieldComponent.getText();
            boolean bValidInput = true;

            // Only the characters are checked: one or more ASCII digits. "8080" passes, while
            // "80a", " 80" and "" fail.
            if (input.isEmpty() || !input.matches("[0-9]+")) {
                bValidInput = false;
            }

            if (bValidInput) {
                textFieldComponent.setBackground(Color.WHITE);
            } else {
                textFieldComponent.setBackground(invalidRed);
            }
            return  bValidInput;

        }
    }
   /**
    * After texts change, this re-pins each license-screen component to its new preferred size. The
    * BoxLayouts were pinned at build time and would otherwise keep the old sizes. It works from
    * inner areas outward, since each container's preferred size depends on its children. Finally
    * it resizes the enclosing dialog, if the screen is shown in one.
    */
   public void resizeLicensePanel() {
       // licenseInfo also gets setSize so its current bounds match the new preferred size before
       // the layout pass.
       licenseInfo.setSize(licenseInfo.getPreferredSize());
       licenseInfo.setMinimumSize(licenseInfo.getPreferredSize());
       licenseInfo.setMaximumSize(licenseInfo.getPreferredSize());
       licenseInfo.revalidate();
       licenseInfo.repaint();
        // The parent is licenseInfoPanel, which was pinned while licenseInfo was empty.
        licenseInfo.getParent().setMinimumSize(licenseInfo.getParent().getPreferredSize());
        licenseInfo.getParent().setMaximumSize(licenseInfo.getParent().getPreferredSize());
        licenseInfo.getParent().revalidate();
        licenseInfo.getParent().repaint();
       licenseServerConnectInfo.setMinimumSize(licenseServerConnectInfo.getPreferredSize());
       licenseServerConnectInfo.setMaximumSize(licenseServerConnectInfo.getPreferredSize());
       licenseServerConnectInfo.revalidate();
       licenseServerConnectInfo.repaint();
       serverConnectionPanel.setMinimumSize(serverConnectionPanel.getPreferredSize());
       serverConnectionPanel.setMaximumSize(serverConnectionPanel.getPreferredSize());
       serverConnectionPanel.revalidate();
       serverConnectionPanel.repaint();
       // The borrow texts and panels are re-pinned, from commuteInfoText outward to
       // commuteLicensePanel.
       commuteInfoText.setMinimumSize(commuteInfoText.getPreferredSize());
       commuteInfoText.setMaximumSize(commuteInfoText.getPreferredSize());
       commuteInfoText.revalidate();
       commuteInfoText.repaint();
       releaseCommutePanel.setMinimumSize(releaseCommutePanel.getPreferredSize());
       releaseCommutePanel.setMaximumSize(releaseCommutePanel.getPreferredSize());
       releaseCommutePanel.revalidate();
       releaseCommutePanel.repaint();
       commuteLicensePanel.setMinimumSize(commuteLicensePanel.getPreferredSize());
       commuteLicensePanel.setMaximumSize(commuteLicensePanel.getPreferredSize());
       commuteLicensePanel.revalidate();
       commuteLicensePanel.repaint();
       // Both license-type panels are re-pinned whether or not they are visible, so either one has
       // current sizes when it is shown.
       fixedLicensePanel.setMinimumSize(fixedLicensePanel.getPreferredSize());
       fixedLicensePanel.setMaximumSize(fixedLicensePanel.getPreferredSize());
       fixedLicensePanel.revalidate();
       fixedLicensePanel.repaint();
       floatingLicensePanel.setMinimumSize(floatingLicensePanel.getPreferredSize());
       floatingLicensePanel.setMaximumSize(floatingLicensePanel.getPreferredSize());
       floatingLicensePanel.revalidate();
       floatingLicensePanel.repaint();
        // The outermost screen is re-pinned last, once all of its children have their new sizes.
        licenseScreenPanel.setMinimumSize(licenseScreenPanel.getPreferredSize());
        licenseScreenPanel.setMaximumSize(licenseScreenPanel.getPreferredSize());
        licenseScreenPanel.revalidate();
        licenseScreenPanel.repaint();
        // Only when the screen is attached to a container; a detached panel skips the dialog step.
        if (licenseScreenPanel.getParent() != null) {
            // walk up to the enclosing dialog and resize it to the panel
            Container dialogParent = licenseScreenPanel.getParent();
            // Climbs the parent chain until a container whose class is exactly JDialog is found.
            // getClass().equals matches only JDialog itself, not a subclass of it.
            while (dialogParent != null && !dialogParent.getClass().equals(JDialog.class)) {
                dialogParent = dialogParent.getParent();
            }
            Dimension licenseScreenSize = licenseScreenPanel.getPreferredSize();
            // The dialog gets the panel's preferred size plus 20 pixels of width and 50 of height.
            // A 400 by 600 panel gives a 420 by 650 preferred size.
            licenseScreenSize.width += 20;
            licenseScreenSize.height += 50;
            dialogParent.revalidate();
            dialogParent.repaint();
            // The preferred size is set before pack, so pack sizes the dialog to it.
            dialogParent.setPreferredSize(licenseScreenSize);
            ((JDialog)dialogParent).pack();
        }
    }

    /**
     * Removes every entry from the recent-files submenu so it can be refilled with
     * addMenuItemToLoadRecent.
     */
    public void clearMenuLoadRecent() {
        mnLoadRecent.removeAll();
    }

    /**
     * The caller builds the item and its listener. This only applies the standard item padding and
     * appends the item at the end of the submenu.
     */
    public void addMenuItemToLoadRecent(JMenuItem menuItem, final PrivaRa_contribution contribution) {
        menuItem.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mnLoadRecent.add(menuItem);
    }

    public JPanel getSettingsPanel() {
        return settingsPanel;
    }

    /**
     * Revalidates and repaints the screen before returning it, so pending size changes are laid
     * out when it is shown.
     */
    public JPanel getLicensePanel() {
        licenseScreenPanel.repaint();
        licenseScreenPanel.revalidate();
        return licenseScreenPanel;
    }

    public JPanel getContactPanel() {
        return contactScreenPanel;
    }

    public JPanel getAboutPanel() {
        return aboutScreenPanel;
    }

    /**
     * Covers the four fixed top-level menus. The Development menu and the notifier button are not
     * included.
     */
    public void setMenuEnabled(boolean bEnabled) {
        mnFile.setEnabled(bEnabled);
        mnEdit.setEnabled(bEnabled);
        mnView.setEnabled(bEnabled);
        mnHelp.setEnabled(bEnabled);
    }

    public void setUndoEnabled(boolean bEnabled) {
        mntmUndo.setEnabled(bEnabled);
    }

    public void setRedoEnabled(boolean bEnabled) {
        mntmRedo.setEnabled(bEnabled);
    }

    public void setCopyEnabled(boolean bEnabled) {
        mntmCopy.setEnabled(bEnabled);
    }

    public void setPasteEnabled(boolean bEnabled) {
        mntmPaste.setEnabled(bEnabled);
    }

    public void setDeleteEnabled(boolean bEnabled) {
        mntmDelete.setEnabled(bEnabled);
    }

    public void setToFrontEnabled(boolean bEnabled) {
        mntmToFront.setEnabled(bEnabled);
    }

    public void setToBackEnabled(boolean bEnabled) {
        mntmToBack.setEnabled(bEnabled);
    }

    /**
     * doClick toggles the check box and fires its action listener, so the contribution's
     * setVariablesPanelVisible also runs. The guard avoids a toggle when the state already
     * matches. doClick has no effect while the item is disabled.
     */
    public void setVariablesSelected(boolean bSelected) {
        if (bSelected != mntmVariables.isSelected()) {
            mntmVariables.doClick();
        }
    }

    public void setVariablesEnabled(boolean bEnabled) {
        mntmVariables.setEnabled(bEnabled);
    }

    /**
     * Returns the same combo instance that sits on the settings screen.
     */
    public JComboBox<String> getWorkDirCombobox() {
        return defaultWorkDirCombo;
    }

    /**
     * Empties the work-directory submenu so it can be refilled with addMenuItemToSwitchWorkDirs.
     */
    public void clearMenuSwitchWorkDir() {
        mnWorkDirs.removeAll();
    }

    /**
     * Like addMenuItemToLoadRecent: applies the item padding and appends the item to the
     * work-directory submenu.
     */
    public void addMenuItemToSwitchWorkDirs(JMenuItem menuItem, final PrivaRa_contribution contribution) {
        menuItem.setBorder(BorderFactory.createEmptyBorder(menuItemBorderSpacing,0,menuItemBorderSpacing,0));
        mnWorkDirs.add(menuItem);
    }

    public void setLicenseTypeComboboxEnabled(boolean bEnable) {
        licenseTypeCombobox.setEnabled(bEnable);
    }

    /**
     * JComboBox.setSelectedItem fires the combo's action event, even when the item is unchanged.
     * All action listeners are detached around it, so a selection made from code does not call
     * setSelectedLicenseKeyType, and then reattached in the same order.
     */
    public void setLicenseTypeComboboxSelected(URIBuilderLicenseData.LicenseKeyType licenseKeyType) {
        // prevent fireAction in combobox
        ActionListener[] listeners = licenseTypeCombobox.getActionListeners();
        for (ActionListener listener_i : listeners) {
            licenseTypeCombobox.removeActionListener(listener_i);
        }

        licenseTypeCombobox.setSelectedItem(licenseKeyType);

        // reset listeners
        for (ActionListener listener_i : listeners) {
            licenseTypeCombobox.addActionListener(listener_i);
        }
    }

    /**
     * Revalidating licenseScreenPanel makes BoxLayout hand the freed or needed space to the
     * remaining children.
     */
    public void setFixedLicensePanelVisible(boolean bVisible) {
        fixedLicensePanel.setVisible(bVisible);
        licenseScreenPanel.revalidate();
        licenseScreenPanel.repaint();
    }

    public void setButtonPanelLoadLicenseVisible(boolean bVisible) {
        loadLicenseButtonPanel.setVisible(bVisible);
    }

    public void setButtonPanelDeactivateLicenseVisible(boolean bVisible) {
        deactivateLicenseButtonPanel.setVisible(bVisible);
    }

    /**
     * Same as setFixedLicensePanelVisible, for the floating panel.
     */
    public void setFloatingLicensePanelVisible(boolean bVisible) {
        floatingLicensePanel.setVisible(bVisible);
        licenseScreenPanel.revalidate();
        licenseScreenPanel.repaint();
    }

    /**
     * Sets the text only. licenseInfo keeps its pinned size until resizeLicensePanel re-pins it to
     * the new text.
     */
    public void setLicenseInfo(String licenseInfo) {
        this.licenseInfo.setText(licenseInfo);
    }

    public void setLicenseDeactivationCode(String deactivationCode) {
        this.licenseDeactivationCode.setText(deactivationCode);
    }

    /**
     * The editable field and its read-only copy share a slot; exactly one of them is visible.
     */
    public void setIPAddressTextFieldVisible(boolean bVisible) {
        ipAddressTextField.setVisible(bVisible);
        licenseServerIPValue.setVisible(!bVisible);
    }

    /**
     * Used by the connect handler to keep the read-only copy in step with what was typed.
     */
    private void setIPAddressText(String text) {
        licenseServerIPValue.setText(text);
    }

    public void setPortNumberTextFieldVisible(boolean bVisible) {
        portNumberTextField.setVisible(bVisible);
        licenseServerPortValue.setVisible(!bVisible);
    }

    private void setPortNumberText(String text) {
        licenseServerPortValue.setText(text);
    }

    /**
     * Sets both the editable fields and their read-only copies. Changing the field texts fires the
     * verifiers, which recolor the fields and update Connect's enabled state.
     */
    public void setIPAddressAndPortNumber(String ipAddress, String portNumber) {
        licenseServerIPValue.setText(ipAddress);
        ipAddressTextField.setText(ipAddress);
        licenseServerPortValue.setText(portNumber);
        portNumberTextField.setText(portNumber);
    }

    /**
     * Connect and Disconnect are shown one at a time: true shows Connect, false shows Disconnect.
     */
    public void setConnectButtonVisible(boolean bVisible) {
        buttonConnectLicenseServer.setVisible(bVisible);
        buttonDisconnectLicenseServer.setVisible(!bVisible);
    }

    /**
     * Enables or disables both buttons together, unlike setConnectButtonVisible, which shows them
     * in turn.
     */
    public void setConnectButtonEnabled(boolean bEnable) {
        buttonConnectLicenseServer.setEnabled(bEnable);
        buttonDisconnectLicenseServer.setEnabled(bEnable);
    }

    /**
     * Sets the status text and resizes the license screen and its dialog at once.
     */
    public void setLicenseServerConnectInfo(String info) {
        licenseServerConnectInfo.setText(info);
        resizeLicensePanel();
    }

    public void setCommuteLicensePanelVisible(boolean bVisible) {
        commuteLicensePanel.setVisible(bVisible);
    }

    /**
     * true shows the request side and hides the release side; false does the opposite.
     */
    public void setCommuteOptionsPanelVisible(boolean bVisible) {
        requestCommutePanel.setVisible(bVisible);
        releaseCommutePanel.setVisible(!bVisible);
    }

    /**
     * Returns the raw field text; it may be empty or non-numeric.
     */
    public String getCommuteDaysFieldText() {
        return commuteDateField.getText();
    }

    public void setRequestCommuteLicenseButtonEnabled(boolean bEnabled) {
        buttonCommuteLicense.setEnabled(bEnabled);
    }

    public void setReleaseCommutedLicenseButtonEnabled(boolean bEnabled) {
        buttonReleaseCommutedLicense.setEnabled(bEnabled);
    }

    /**
     * Sets the borrow status text and resizes the license screen and its dialog, as
     * setLicenseServerConnectInfo does.
     */
    public void setCommutedInfo(String commutedInfo) {
        commuteInfoText.setText(commutedInfo);
        resizeLicensePanel();
    }
}
