/*
 * Builds the editor's file and item toolbars from icon buttons whose clicks call methods of a
 * URI_Toolbar_contribution, and keeps each button's enabled state in step with three inputs. Every
 * button is registered by name in two insertion-ordered maps, one holding the JButton and one
 * holding the state asked for through setButtonEnabled. applyButtonState combines that request
 * with the toolbar-wide switch and the licence flag. Because of this, setToolbarEnabled and
 * setLicensed can disable buttons and later restore them without losing what was asked for. The
 * build methods must run before the size and combo box methods, which read the toolbars and the
 * combo box the build methods store.
 */
package URI_Toolbar;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

import IC_File.IC_File_2;
import IC_Image.ImageIconTools;
import PrivaVex.Abstract_Classes.URI_Item;

/**
 * The two toolbars of the main window: the file toolbar (new, open, save, undo, redo) and the item
 * toolbar (copy, paste, delete, front, back, group, ungroup, align and distribute). Each button
 * keeps the enabled state its contribution asks for; setToolbarEnabled and the licence gate are
 * applied on top of it.
 */
public class URI_Toolbar_view {

	/**
	 * Square box that each icon is scaled to before it goes on a button.
	 */
	private final Dimension iconSize = new Dimension(20, 20);
	private JToolBar fileToolbar;
	private JToolBar uriItemToolbar;
	private JComboBox<String> alignToCombobox;
	/**
	 * Buttons by name, in the order they were added. Names are the keys, so each name must be
	 * unique within the view.
	 */
	private final Map<String, AbstractButton> buttons = new LinkedHashMap<>();
	/**
	 * The enabled state last asked for, per button. It is kept apart from the button so the
	 * toolbar and licence gates can be lifted again without losing it.
	 */
	private final Map<String, Boolean> requestedStates = new LinkedHashMap<>();
	/**
	 * Gates applied on top of every requested state; both start open.
	 */
	private boolean bToolbarEnabled = true;
	private boolean bLicensed = true;

	/**
	 * Stores the toolbar for the size and floating queries, then adds New, Open, Save, Undo and
	 * Redo. An icon that fails to load ends the build with an IOException and leaves the buttons
	 * added before it in place.
	 */
	public void buildFileToolBar(JToolBar toolbar, final URI_Toolbar_contribution contribution) throws IOException {
		fileToolbar = toolbar;
		addButton(toolbar, "New", "Icons/new_file_icon_white.png", e -> contribution.newFile());
		addButton(toolbar, "Open", "Icons/open_file_icon_white.png", e -> contribution.loadFile());
		addButton(toolbar, "Save", "Icons/save_small_hover.png", e -> contribution.saveFile());
		toolbar.addSeparator();
		addButton(toolbar, "Undo", "Icons/undo-icon.png", e -> contribution.undo());
		addButton(toolbar, "Redo", "Icons/redo-icon.png", e -> contribution.redo());
	}

	public void buildURIItemToolBar(JToolBar toolbar, final URI_Toolbar_contribution contribution) throws IOException {
		uriItemToolbar = toolbar;
		addButton(toolbar, "Copy", "Icons/copy.png", e -> contribution.copy());
		addButton(toolbar, "Paste", "Icons/Paste.png", e -> contribution.paste());
		addButton(toolbar, "Delete", "Icons/delete.png", e -> contribution.delete());
		toolbar.addSeparator();
		addButton(toolbar, "Bring to front", "Icons/BringToFront.png", e -> contribution.bringToFront());
		addButton(toolbar, "Bring to back", "Icons/BringToBack.png", e -> contribution.bringToBack());
		addButton(toolbar, "Group", "Icons/group.png", e -> contribution.group());
		addButton(toolbar, "Ungroup", "Icons/ungroup.png", e -> contribution.ungroup());
		toolbar.addSeparator();

		toolbar.add(new JLabel("Align to: "));
		// The combo box lists the labels from URI_Item.AlignToType. Its selection is read back
		// through getSelectedAlignToType, and a change only notifies the contribution.
		alignToCombobox = new JComboBox<>(URI_Item.AlignToType.labels());
		// Capping the maximum at the preferred size stops the toolbar's layout from stretching the
		// combo box across free space.
		alignToCombobox.setMaximumSize(alignToCombobox.getPreferredSize());
		alignToCombobox.addActionListener(e -> contribution.alignToTypeChanged());
		toolbar.add(alignToCombobox);
		// Adds one button per AlignTypes constant, then one per DistributeTypes constant. For a
		// constant printing as X, the name is "Align X" and the icon is "Icons/AlignX.png". The
		// lambda captures that constant, so a click passes it on.
		for (URI_Item.AlignTypes alignType : URI_Item.AlignTypes.values()) {
			addButton(toolbar, "Align " + alignType, "Icons/Align" + alignType + ".png", e -> contribution.align(alignType));
		}
		toolbar.addSeparator();
		for (URI_Item.DistributeTypes distributeType : URI_Item.DistributeTypes.values()) {
			addButton(toolbar, "Distribute " + distributeType, "Icons/Distribute" + distributeType + ".png", e -> contribution.distribute(distributeType));
		}
	}

	private void addButton(JToolBar toolbar, String name, String iconPath, ActionListener action) throws IOException {
		// Loads the icon as a resource through this class's class loader, then scales it to
		// iconSize.
		ImageIcon icon = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), iconPath)), true, iconSize);
		JButton button = new JButton(icon);
		button.setName(name);
		button.setToolTipText(name);
		// Not focusable, so clicking a button leaves keyboard focus where it was.
		button.setFocusable(false);
		button.addActionListener(action);
		toolbar.add(button);
		buttons.put(name, button);
		// Each new button starts as requested enabled, which gives applyButtonState an entry to
		// read.
		requestedStates.put(name, true);
	}

	/** Gives every toolbar button the size of the largest one. */
	public void updateButtonSizes() {
		// Starts at 0 by 0 and keeps the largest width and the largest height separately: buttons
		// of 24x22 and 20x26 all become 24x26. Setting preferred, minimum and maximum to the same
		// size keeps the layout from resizing any of them.
		Dimension size = new Dimension(0, 0);
		for (AbstractButton button : buttons.values()) {
			Dimension preferred = button.getPreferredSize();
			size.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
		}
		for (AbstractButton button : buttons.values()) {
			button.setPreferredSize(size);
			button.setMinimumSize(size);
			button.setMaximumSize(size);
		}
	}

	/**
	 * Records the request first, so it survives while a gate is closed. The name must be one
	 * passed to addButton, since applyButtonState looks the button up by name.
	 */
	public void setButtonEnabled(String name, boolean bEnabled) {
		requestedStates.put(name, bEnabled);
		applyButtonState(name);
	}

	private void applyButtonState(String name) {
		// New and Open bypass the licence flag. For example, when unlicensed with the toolbar
		// enabled, Save asked enabled gives false while Open gives true. With the toolbar
		// disabled, every button is false.
		boolean bFileButton = name.equals("New") || name.equals("Open");
		buttons.get(name).setEnabled(bToolbarEnabled && (bLicensed || bFileButton) && requestedStates.get(name));
	}

	/**
	 * Reapplies every button under the new switch. The combo box follows the switch directly, so
	 * buildURIItemToolBar must have run first.
	 */
	public void setToolbarEnabled(boolean bEnabled) {
		bToolbarEnabled = bEnabled;
		buttons.keySet().forEach(this::applyButtonState);
		alignToCombobox.setEnabled(bEnabled);
	}

	/** Without a valid licence or free mode only New and Open stay usable. */
	public void setLicensed(boolean bLicensed) {
		this.bLicensed = bLicensed;
		buttons.keySet().forEach(this::applyButtonState);
	}

	/**
	 * Returns one of the AlignToType labels, or null when nothing is selected.
	 */
	public String getSelectedAlignToType() {
		return (String) alignToCombobox.getSelectedItem();
	}

	public Dimension getFileToolbarPreferredSize() {
		return fileToolbar.getPreferredSize();
	}

	public Dimension getURIItemToolbarPreferredSize() {
		return uriItemToolbar.getPreferredSize();
	}

	public boolean isFileToolbarDetached() {
		return isFloating(fileToolbar);
	}

	public boolean isURIItemToolbarDetached() {
		return isFloating(uriItemToolbar);
	}

	/**
	 * False for a toolbar not yet built, or for one whose UI is not a BasicToolBarUI, since only
	 * that UI is asked whether it floats.
	 */
	private static boolean isFloating(JToolBar toolbar) {
		return toolbar != null && toolbar.getUI() instanceof BasicToolBarUI && ((BasicToolBarUI) toolbar.getUI()).isFloating();
	}
}
