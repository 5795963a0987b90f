/*
 * Applies interactive edits to the selected items in the builder and keeps the popup menu and
 * toolbar in step with the selection. Mouse drags move or resize items from one total offset
 * measured since the drag began, and the kind of edit depends on the cursor type. Arrow keys nudge
 * items in steps that grow as the key repeats, and stopping records all moves as one undo step.
 * The selection lists and copied items are shared by every method here. The drag fields must be
 * filled before mouseDragAction runs, and key moves must end with stopKeyMoveSelectedItem.
 */
package URI_Builder;

import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;

import IC_Image.ImageIconTools;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Properties.URI_Properties_2;

import URI_Selector.URI_Group;
import URI_Selector.URI_Selector_2;
import UndoRedo.URI_Item.UndoableLocationEdit;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.undo.CompoundEdit;

public class URI_Builder_contribution {

	/**
	 * Supplies the popup menu and the current align-to mode, and receives the enabled state of
	 * each toolbar button.
	 */
	private URI_Builder_view view;
	/**
	 * Disabled while the popup entries are being set, and told to clear in clearSelection.
	 */
	private URI_Selector_2 selector;
	/**
	 * Cleared together with selectedURIItems whenever the selection is cleared.
	 */
	private ArrayList<URI_Item> selectionOrderURIItems = new ArrayList<URI_Item>();
	/**
	 * Drives key moves, popup entries and toolbar state; the group of index 0 is the reference
	 * group for grouping checks.
	 */
	private ArrayList<URI_Item> selectedURIItems = new ArrayList<URI_Item>();
	/**
	 * Paste stays disabled while this is null or empty.
	 */
	private ArrayList<URI_Item> copiedURIItems = null;
	/**
	 * A java.awt.Cursor constant that picks the branch in mouseDragAction: MOVE_CURSOR moves
	 * items, and each edge or corner resize cursor resizes from that side.
	 */
	private int iMouseActionType;
	/**
	 * Subtracted from each event's screen location to get the total mouse offset of the drag.
	 */
	private Point pInitMouseRelToComp;
	/**
	 * Index-parallel to itemsForDragAction. For a move it holds the start location; for resizes
	 * from the north or west it holds the anchored bottom or right edge that the new location is
	 * derived back from.
	 */
	private ArrayList<Point> listFixedActionLocations = null;
	private ArrayList<URI_Item> itemsForDragAction = null;
	/**
	 * Items in the drag list that keep their current location when the cursor type is MOVE_CURSOR.
	 */
	private ArrayList<URI_Item> itemsForOnlyResizeAction = null;
	/**
	 * Null while no key move is in progress; the first arrow key after stopKeyMoveSelectedItem
	 * builds it again.
	 */
	private ArrayList<URI_Item> itemsForKeyMoveAction = null;
	/**
	 * Counts key repeats to scale the step size; it is reset to 0 once the key move stops.
	 */
	private int keyMoveOffset = 0;

	private void mouseDragAction(MouseEvent e) {

		// The offset is total, not incremental. With a start point of (100,100) and a current
		// point of (130,90), mouseDiff is (30,-10).
		Point mouseDiff = new Point(e.getLocationOnScreen().x - pInitMouseRelToComp.x, e.getLocationOnScreen().y
				- pInitMouseRelToComp.y);

		for (int i = 0; i < itemsForDragAction.size(); i++) {

			URI_Item itemForDragAction_i = itemsForDragAction.get(i);

			Point fixedActionLocation = listFixedActionLocations.get(i);

			// Copies of the current location and size are the defaults. The E, SE and S branches
			// keep this location, and the move branch keeps this size.
			Point location = new Point(itemForDragAction_i.getLocation());

			Dimension size = new Dimension(itemForDragAction_i.getSize());

			Dimension sizeParentPanel = itemForDragAction_i.getParentComponent().getSize();

			if (iMouseActionType == Cursor.MOVE_CURSOR) {

				// Items registered as resize-only are left in place while the others move.
				if (!itemsForOnlyResizeAction.contains(itemForDragAction_i)) {

					location = new Point(fixedActionLocation.x + mouseDiff.x, fixedActionLocation.y + mouseDiff.y);

					if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

						// Keeps the item inside its parent. With a parent 400 wide, an item 50
						// wide and x=380, x becomes min(380,350)=350.
						location = new Point(Math.max(0, Math.min(location.x, sizeParentPanel.width - size.width)),
								Math.max(0, Math.min(location.y, sizeParentPanel.height - size.height)));

					}

				}

			} else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR) {

				// Width grows as the mouse moves left. An initial width of 100 with
				// mouseDiff.x=-20 gives 120, never less than minCompSizeDim.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				// The bottom-right corner stays at the fixed point. Fixed (300,200) with size
				// 120x80 gives a location of (180,120).
				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					// When the top-left corner is clamped to 0, the size shrinks so the anchored
					// edges stay put. Fixed x 100 with width 150 gives x -50, which becomes 0 with
					// width 100.
					location = new Point(Math.max(0, location.x), Math.max(0, location.y));

					size.width = fixedActionLocation.x - location.x;

					size.height = fixedActionLocation.y - location.y;

				}

			} else if (iMouseActionType == Cursor.N_RESIZE_CURSOR) {

				// Only the height follows the mouse; the width restarts from the initial size.
				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(itemForDragAction_i.getInitCompSize().width, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedHeight);

				// The bottom edge stays at fixed.y, and the left edge stays at fixed.x.
				location = new Point(fixedActionLocation.x, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.y = Math.max(0, location.y);

					size.height = fixedActionLocation.y - location.y;

				}

			} else if (iMouseActionType == Cursor.NE_RESIZE_CURSOR) {

				// Width grows to the right and height grows upward, with the left edge and bottom
				// edge anchored at the fixed point.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				location = new Point(fixedActionLocation.x, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.y = Math.max(0, location.y);

					size.height = fixedActionLocation.y - location.y;

					// The width is capped by the room right of location.x, but never below
					// minCompSizeDim.
					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

				}

			} else if (iMouseActionType == Cursor.E_RESIZE_CURSOR) {

				// The location stays at the item's current one, so only the right edge moves.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, itemForDragAction_i.getInitCompSize().height);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					// With a parent 400 wide and location.x 300, a width of 150 is cut to 100.
					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

				}

			} else if (iMouseActionType == Cursor.SE_RESIZE_CURSOR) {

				// The top-left corner stays where it is; both the width and the height follow the
				// mouse.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.S_RESIZE_CURSOR) {

				// The top edge stays fixed, and the height follows the vertical mouse offset.
				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(itemForDragAction_i.getInitCompSize().width, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedHeight);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.SW_RESIZE_CURSOR) {

				// The right edge stays at fixed.x and the top edge stays at fixed.y, while the
				// width grows leftward.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.x = Math.max(0, location.x);

					size.width = fixedActionLocation.x - location.x;

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.W_RESIZE_CURSOR) {

				// The right edge stays at fixed.x, and the width grows as the mouse moves left.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, itemForDragAction_i.getInitCompSize().height);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);

				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.x = Math.max(0, location.x);

					size.width = fixedActionLocation.x - location.x;

				}

			} else {

				// The item then keeps its current location and size through the setters below.
				System.out.println("unknown mouse cursor type: " + iMouseActionType + " for item " + itemForDragAction_i.getID());

			}

			itemForDragAction_i.setNewLocation(location);

			itemForDragAction_i.setNewSize(size);

			// Called only after both the location and the size have been set for this item.
			itemForDragAction_i.refresh();

		}

	}

	/**
	 * Collects the items to nudge and records each start location for undo. An item found among
	 * the children of an earlier selected item is skipped, so a child listed before its parent in
	 * the selection is still included.
	 */
	private void startKeyMoveSelectedItems() {

		itemsForKeyMoveAction = new ArrayList<URI_Item>();

		// Starts at 1, so the increment in applyKeyMoveSelectedItems makes the first step use
		// keyMoveOffset 2.
		keyMoveOffset = 1;

		ArrayList<URI_Item> children = new ArrayList<URI_Item>();

		for (URI_Item selected_i : selectedURIItems) {

			if (!children.contains(selected_i)) {

				itemsForKeyMoveAction.add(selected_i);

				selected_i.setInitCompLocation(new Point(selected_i.getLocation()));

				ArrayList<URI_Item> sub_children = getURIChildren(selected_i);

				children.addAll(sub_children);

				sub_children = null;

			}

		}

		children = null;

	}

	/**
	 * Moves every key-move item one step in the arrow direction and starts a key move on the first
	 * call. Keys other than the arrows leave locations unchanged but still refresh the items.
	 */
	public void applyKeyMoveSelectedItems(KeyEvent e) {

		if (selectedURIItems.isEmpty()) {

			return;

		}

		if (itemsForKeyMoveAction == null) {

			startKeyMoveSelectedItems();

		}

		keyMoveOffset++;

		// Uses integer division, so the step grows with repeats: keyMoveOffset 2 to 9 gives 1, 10
		// to 19 gives 2, and 40 or more is capped at 5.
		int offset = Math.min((int) Math.floor(1 + (keyMoveOffset / 10)), 5);

		for (URI_Item item_i : itemsForKeyMoveAction) {

			Point location = item_i.getLocation();

			if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_KP_UP)) {

				location.y -= offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_KP_DOWN)) {

				location.y += offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)) {

				location.x -= offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)) {

				location.x += offset;

			}

			item_i.setNewLocation(location);

			item_i.refresh();

		}

	}

	/**
	 * Turns the finished key move into one undo step, then resets the state whether or not
	 * anything moved.
	 */
	public void stopKeyMoveSelectedItem() {

		if ((itemsForKeyMoveAction != null) && (!itemsForKeyMoveAction.isEmpty())) {

			CompoundEdit allEdits = new CompoundEdit();

			boolean bChanged = false;

			for (int i = 0; i < itemsForKeyMoveAction.size(); i++) {

				URI_Item item_i = itemsForKeyMoveAction.get(i);

				// Only items whose location differs from the one recorded at the start get an
				// edit.
				if (item_i.getLocation().distanceSq(item_i.getInitCompLocation()) > 0) {

					bChanged = true;

					allEdits
							.addEdit(new UndoableLocationEdit(item_i, item_i.getInitCompLocation(), item_i
									.getLocation(), true));

				}

			}

			// The compound edit must be ended before it can be undone as a unit.
			allEdits.end();

			if (bChanged) {

				registerNewUndoEvent(allEdits);

				loadProperties();

			}

		}

		itemsForKeyMoveAction = null;

		keyMoveOffset = 0;

	}

	/**
	 * Sets the enabled state of each popup entry from the current selection and copy buffer, then
	 * shows the menu at the mouse point.
	 */
	public void triggerURIItemPopup(MouseEvent e) {

		JPopupMenu rightMouseMenu = view.getMousePopupMenu();

		Component[] comps = rightMouseMenu.getComponents();

		selector.setEnable(false);

		boolean bCopyDelete = !selectedURIItems.isEmpty();
		boolean bPaste = (copiedURIItems != null) && !copiedURIItems.isEmpty();
		boolean bGroup = false;
		boolean bUngroup = false;
		boolean bToFront = false;
		boolean bToBack = false;
		boolean bAlign = false;
		// Distribute needs at least three selected items.
		boolean bDistribute = (selectedURIItems.size() > 2);

		if ((selectedURIItems != null) && (!selectedURIItems.isEmpty())) {

			URI_Group commonGroup = selectedURIItems.get(0).getGroup();

			bUngroup = (commonGroup != null);

			if (selectedURIItems.size() > 1) {

				// more than one selection:
				// -> allow group action
				// -> allow align action depending on type
				// -> allow to-front and to-back action
				bToFront = true;
				bToBack = true;
				bGroup = (commonGroup == null);
				bAlign = true;

				// This runs only while the reference group is non-null. A differing group enables
				// Group and disables Ungroup; if all items share one group, Group stays off and
				// Ungroup stays on.
				for (int i = 1; (i < selectedURIItems.size()) && (commonGroup != null); i++) {

					if (selectedURIItems.get(i).getGroup() != commonGroup) {

						bGroup = true;
						bUngroup = false;
						commonGroup = null;

						break;

					}

				}

				if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) {

					// in Type.Parent mode, all selected items have to have:
					// - the same parent (group or mainscreen)
					// - or not be in a group
					String commonGroupParent = null;

					// Items outside any group are ignored. All grouped items must return equal
					// getParent values, or Align is disabled.
					for (URI_Item item_i : selectedURIItems) {

						if (!item_i.isInGroup()) {

							continue;

						}

						if (commonGroupParent == null) {

							commonGroupParent = item_i.getParent();

						} else {

							if (!item_i.getParent().equals(commonGroupParent)) {

								bAlign = false;

								break;

							}

						}

					}

				} else if ((view.getCurrentAlignToType() == URI_Item.AlignToType.Selection)
						|| (view.getCurrentAlignToType() == URI_Item.AlignToType.FirstSelected)
						|| (view.getCurrentAlignToType() == URI_Item.AlignToType.LastSelected)) {

					// in these modes, all selected items have to NOT share a group
					bAlign = (commonGroup == null);

				}

			} else {

				// one uri item selected:
				// -> no group action
				// -> show to-front and to-back action, only if not at lowest resp. highest layer
				// -> allow align action in parent or mainscreen mode
				bToFront = (selectedURIItems.get(0).getLayerPosition() > 0);

				JComponent comp = selectedURIItems.get(0).getComponent();

				JComponent parentComp = selectedURIItems.get(0).getParentComponent();

				if (parentComp instanceof JLayeredPane) {

					// ToBack is enabled while the position is below the last index in the item's
					// layer. With 3 components in the layer, position 1 allows it and position 2
					// does not.
					bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems
							.get(0)
							.getLayerPosition() < (((JLayeredPane) parentComp).getComponentCountInLayer(JLayeredPane
							.getLayer(comp)) - 1)));

				} else {

					bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems.get(0)
							.getLayerPosition() < (parentComp.getComponentCount() - 1)));

				}

				bAlign = ((view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) || (view.getCurrentAlignToType() == URI_Item.AlignToType.MainScreen));

			}

		}

		for (Component comp_i : comps) {

			if (!(comp_i instanceof JMenuItem)) {

				continue;

			}

			// Entries are matched by component name, so every JMenuItem in the popup needs a
			// non-null name.
			if ((comp_i.getName().equals("Copy")) || (comp_i.getName().equals("Delete"))) {

				comp_i.setEnabled(bCopyDelete);

			} else if (comp_i.getName().equals("Paste")) {

				comp_i.setEnabled(bPaste);

			} else if (comp_i.getName().equals("Group")) {

				comp_i.setEnabled(bGroup);

			} else if (comp_i.getName().equals("Ungroup")) {

				comp_i.setEnabled(bUngroup);

			} else if (comp_i.getName().equals("ToFront")) {

				comp_i.setEnabled(bToFront);

			} else if (comp_i.getName().equals("ToBack")) {

				comp_i.setEnabled(bToBack);

			} else if (comp_i.getName().equals("Align")) {

				comp_i.setEnabled(bAlign);

				Component[] compsTBAlignTo = ((JMenu) comp_i).getMenuComponents();

				for (Component comp_j : compsTBAlignTo) {

					if (comp_j instanceof JTextArea) {

						JTextArea textComp = (JTextArea) comp_j;

						// Keeps the text up to the colon plus one more character and appends the
						// current mode, so "Align to: Parent" keeps "Align to: ". Without a colon,
						// only the first character is kept.
						textComp.setText(textComp.getText().substring(0, textComp.getText().indexOf(":") + 2)
								+ view.getCurrentAlignToTypeAsString());

						break;

					}

				}

			} else if (comp_i.getName().equals("Distribute")) {

				comp_i.setEnabled(bDistribute);

			}

		}

		// Re-enabled before the menu opens.
		selector.setEnable(true);

		rightMouseMenu.show(e.getComponent(), e.getX(), e.getY());

	}

	/**
	 * Empties both selection lists, the selector and the tree selection, then reloads the
	 * properties and toolbar so they show no selection.
	 */
	public void clearSelection() {

		if (selectedURIItems != null) {

			selectedURIItems.clear();
			selectionOrderURIItems.clear();

		}

		selector.clearSelection();

		clearTreeSelection();

		loadProperties();

		updateToolbar();

	}

	/**
	 * Returns early unless the license is valid or valid for free. The work runs as a named task,
	 * and no second task is queued while one with this name is present. The task reads the
	 * selection at the time it runs.
	 */
	public void updateToolbar() {

		if (!URI_License.isValid() && !URI_License.isValidForFree()) {

			return;

		}

		String taskName = "updateToolbar method";

		if (TaskManager.contains(taskName)) {

			return;

		}

		TaskManager.addTask(new Task(taskName, new Runnable() {

			@Override
			public void run() {

				updateUndoRedoButtons();

				updateAlignDistributeToolbar();

				if ((selectedURIItems != null) && (!selectedURIItems.isEmpty())) {

					view.setCopyEnabled(true);
					view.setDeleteEnabled(true);

					boolean bToFront = false;
					boolean bToBack = false;
					URI_Group commonGroup = selectedURIItems.get(0).getGroup();
					boolean bGroup = false;
					boolean bUngroup = (commonGroup != null);

					if (selectedURIItems.size() > 1) {

						bToFront = true;
						bToBack = true;

						for (int i = 1; i < selectedURIItems.size(); i++) {

							// Unlike the popup, an ungrouped first item also enables Group here
							// once a second item exists.
							if ((commonGroup == null) || (selectedURIItems.get(i).getGroup() != commonGroup)) {

								bGroup = true;
								bUngroup = false;

								break;

							}

						}

					} else {

						JComponent comp = selectedURIItems.get(0).getComponent();

						// The parent is taken from the Swing hierarchy. A parent that is neither a
						// layered pane nor a JPanel turns both layer buttons off.
						JComponent parentComp = (JComponent) comp.getParent();

						bToFront = (selectedURIItems.get(0).getLayerPosition() > 0);

						if (parentComp instanceof JLayeredPane) {

							bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems
									.get(0)
									.getLayerPosition() < (((JLayeredPane) parentComp).getComponentCountInLayer(JLayeredPane
									.getLayer(comp)) - 1)));

						} else if (parentComp instanceof JPanel) {

							bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems.get(0)
									.getLayerPosition() < (parentComp.getComponentCount() - 1)));

						} else {

							bToFront = false;
							bToBack = false;

						}

					}

					view.setBringToFrontEnabled(bToFront);
					view.setBringToBackEnabled(bToBack);
					view.setGroupEnabled(bGroup);
					view.setUngroupEnabled(bUngroup);

				} else {

					view.setCopyEnabled(false);
					view.setDeleteEnabled(false);
					view.setBringToFrontEnabled(false);
					view.setBringToBackEnabled(false);
					view.setGroupEnabled(false);
					view.setUngroupEnabled(false);

				}

				// Paste follows the copy buffer, independent of the selection.
				if ((copiedURIItems != null) && (!copiedURIItems.isEmpty())) {

					view.setPasteEnabled(true);

				} else {

					view.setPasteEnabled(false);

				}

			}

		}));

	}

}
