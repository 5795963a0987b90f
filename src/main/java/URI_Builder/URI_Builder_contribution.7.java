/*
 * Tracks the builder's editing state: which URI items are selected, how a mouse drag moves or
 * resizes them, and which items react to variable changes. The selection is kept in two lists, one
 * sorted by structure-tree row and one in the order items were picked. Each direct add or remove
 * is mirrored to the selector, the structure tree and the toolbar, while grouped items go through
 * their group. A drag runs as startItemMouseDragAction, then any number of itemMouseDragAction
 * calls, then stopItemMouseDragAction or cancelItemMouseDragAction, which share the cursor type,
 * anchor points and saved bounds; finished drags and grouping changes become undoable edits.
 */
package URI_Builder;
import UR.Variable;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Interfaces.IURIExpressionItem;
import PrivaVex.URICheckBox;
import PrivaVex.URICombobox;
import PrivaVex.URILabel;
import PrivaVex.URILayeredPane;
import PrivaVex.URIList;
import PrivaVex.URIPanel;
import PrivaVex.URIPasswordField;
import PrivaVex.URIPushButton;
import PrivaVex.URIRadioButton;
import PrivaVex.URISlider;
import PrivaVex.URITabbedPane;
import PrivaVex.URITextArea;
import PrivaVex.URITextField;
import PrivaVex.URIToggleButton;
import URI_Properties.URI_Properties_2;

import URI_Selector.URI_Group;
import URI_Selector.URI_ItemHover;
import URI_Selector.URI_Selector_2;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;
import UndoRedo.UndoableGroupEdit;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

public class URI_Builder_contribution {

    /**
     * Builder view that holds the structure tree, the variables panel and the expression editor
     * that this class refreshes.
     */
    private URI_Builder_view view;
    
    /**
     * Selection panel kept in step with selectedURIItems; an item is added to it only when it does
     * not already hold that item.
     */
    private URI_Selector_2 selector;
    private URI_ItemHover itemHover;
    
    /**
     * Items in the order they were picked; unlike selectedURIItems it is not sorted by tree row,
     * and a grouped item is placed where the list stood before its group was selected.
     */
    private ArrayList<URI_Item> selectionOrderURIItems = new ArrayList<>();
    /**
     * Current selection sorted by structure-tree row; isURIItemSelected checks this list, so it
     * decides whether an add or remove does anything.
     */
    private ArrayList<URI_Item> selectedURIItems = new ArrayList<>();
    
    /**
     * Cursor type captured when a drag starts; it is -1 after a drag ends, which
     * itemMouseDragAction reads as idle.
     */
    private int iMouseActionType;
    /**
     * Screen position of the mouse when the drag started.
     */
    private Point pInitMouseRelToComp;
    /**
     * One anchor point per entry of itemsForDragAction, added in the same order, marking the point
     * that stays put during the action.
     */
    private ArrayList<Point> listFixedActionLocations = null;
    /**
     * Selected items being moved or resized, leaving out those whose parent is a JTabbedPane.
     */
    private ArrayList<URI_Item> itemsForDragAction = null;
    /**
     * Selected items that were already collected as children of an earlier selected item; their
     * saved size is hidden while children are revalidated.
     */
    private ArrayList<URI_Item> itemsForOnlyResizeAction = null;
    /**
     * Descendants carried along with the dragged items, collected once per selected item that is
     * not already listed here.
     */
    private ArrayList<URI_Item> itemsForDragActionChildren = null;
    
    /**
     * One list per item type; fireVariableChanged and selectAllURIItems walk these lists, so a new
     * item type has to be added there too.
     */
    private ArrayList<URIPushButton> listPushButtons = new ArrayList<>();
    private ArrayList<URIToggleButton> listToggleButtons = new ArrayList<>();    
    private ArrayList<URIRadioButton> listRadioButtons = new ArrayList<>();
    private ArrayList<URICheckBox> listCheckBoxes = new ArrayList<>();
    private ArrayList<URITextArea> listTextAreas = new ArrayList<>();
    private ArrayList<URITextField> listTextFields = new ArrayList<>();
    private ArrayList<URIPasswordField> listPasswordFields = new ArrayList<>();
    private ArrayList<URICombobox> listComboboxes = new ArrayList<>();
    private ArrayList<URILabel> listLabels = new ArrayList<>();
    private ArrayList<URIPanel> listPanels = new ArrayList<>();
    private ArrayList<URILayeredPane> listLayeredPanes = new ArrayList<>();
    private ArrayList<URIList> listLists = new ArrayList<>();
    private ArrayList<URISlider> listSliders = new ArrayList<>();
    private ArrayList<URITabbedPane> listTabbedPanes = new ArrayList<>();

    public JPanel getSelectorPanel() {
        return selector.getSelectionPanel();
    }
    
    public void buildHover(JLayeredPane resultPane) {
        itemHover.buildPanel(resultPane);
    }
   
    public JPanel getHoverPanel() {
        return itemHover.getHoverPanel();
    }
    
    public void addHoverToItem(URI_Item uriItem) {
        itemHover.addHover(uriItem);
    }
    
    public void removeHover() {
        itemHover.removeHover();
    }
    
    public void updateVariablesPanel() {
        view.updateVariablesPanel();
    }
    
    /**
     * Passes the change to each expression-capable item type; panels, layered panes and tabbed
     * panes are skipped. Each item adds its own edits to allEdits, so the caller can commit them
     * as one undo step.
     */
    public void fireVariableChanged(Variable variable, CompoundEdit allEdits) {
        // Checking all URI items
        for (IURIExpressionItem item_i : listPushButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listToggleButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listRadioButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listCheckBoxes) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listTextAreas) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listTextFields) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listPasswordFields) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listComboboxes) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listLists) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listLabels) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listSliders) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        
        // Updating the URIExpressionEditor
        view.updateURIExpressionEditor();
    }
    
    /**
     * Replaces the whole selection: the result holds just this item or, if it is grouped, its
     * group.
     */
    public void setSelectedURIItem(URI_Item item) {
        clearSelection();
        addURIItemToSelection(item);
    }
    
    private void setSelectedURIItems(ArrayList<URI_Item> items) {
        // Removing only the previous unwanted elements
        ArrayList<URI_Item> itemsAlreadySelected = new ArrayList<URI_Item>(items);
        ArrayList<URI_Item> itemsInitiallySelected = new ArrayList<URI_Item>(selectedURIItems);
        
        try {
            // The intersection of the requested and the current selection; these items are left as
            // they are rather than removed and added again.
            itemsAlreadySelected.retainAll(selectedURIItems);
            
            // Iterates over a copy, because removeURIItemFromSelection shrinks selectedURIItems
            // while this loop runs.
            for (URI_Item itemToUnselect : itemsInitiallySelected) {
                if (!itemsAlreadySelected.contains(itemToUnselect)) {
                    removeURIItemFromSelection(itemToUnselect);
                }
            }
            
            for (URI_Item itemToSelect : items) {
                if (!itemsAlreadySelected.contains(itemToSelect)) {
                    addURIItemToSelection(itemToSelect);
                }
            }
        } catch(Exception e) {
            // If the incremental path fails, the error is reported and the selection is rebuilt
            // from scratch, so it still ends up equal to items.
            throwError(e, false);
            
            clearSelection();
            for (URI_Item item : items) {
                addURIItemToSelection(item);
            }
        }
    }
    
    public void addURIItemToSelection(URI_Item item) {
        addURIItemToSelection(item, true);
    }
    /**
     * With bCheckGrouping false the item is added alone even if it belongs to a group.
     */
    private void addURIItemToSelection(URI_Item item, boolean bCheckGrouping) {
        if (!isURIItemSelected(item)) {
            if (bCheckGrouping && item.isInGroup()) {
                // Updating selection order
                int index = selectionOrderURIItems.size();
                item.getGroup().selectGroup(this);
                selectionOrderURIItems.remove(item);
                selectionOrderURIItems.add(index, item);
                updateToolbar();
                return;
            } else {
                // Adding to tree selections
                addTreeSelection(item);
                
                // Checking where the added URI item has to be inserted inside the list
                // Depends on the directory tree structure order
                TreePath[] selectedPaths = view.getStructureTree().getSelectionPaths();
                // The tree selection is added first, so this item's node is among the sorted
                // selected nodes.
                DefaultMutableTreeNode[] selectedNodes = sortNodesByRow(selectedPaths);
                
                int index = -1;
                // Node text is matched against the item ID, and the match's rank becomes the
                // insert position. For example, selected rows A, B (the new item) and C give index
                // 1, placing B between A and C.
                for (int i = 0; i < selectedNodes.length; i++) {
                    String nodeID = selectedNodes[i].toString();
                    if (nodeID.equals(item.getID())) {
                        index = i;
                        break;
                    }
                }
                // If no node matches, the item is appended.
                index = (index != -1) ? index : selectedURIItems.size();
                
                // Adding the URI item to the lists
                selectedURIItems.add(index, item);
                selectionOrderURIItems.add(item);
                
                // Appending to the selector
                if (!selector.isSelected(item)) {
                    // Checked first so the selector never holds the same item twice.
                    selector.addItemToSelection(item);
                }

                updateToolbar();
            }
        }
    }
    
    /**
     * Grouped items pull in their whole group and items already selected are skipped, so
     * overlapping groups cause no duplicates.
     */
    public void selectAllURIItems() {
        ArrayList<URI_Item> allItems = new ArrayList<>();
        allItems.addAll(listPushButtons);
        allItems.addAll(listToggleButtons);
        allItems.addAll(listRadioButtons);
        allItems.addAll(listCheckBoxes);
        allItems.addAll(listTextAreas);
        allItems.addAll(listTextFields);
        allItems.addAll(listPasswordFields);
        allItems.addAll(listComboboxes);
        allItems.addAll(listLabels);
        allItems.addAll(listPanels);
        allItems.addAll(listLayeredPanes);
        allItems.addAll(listLists);
        allItems.addAll(listSliders);
        allItems.addAll(listTabbedPanes);
        
        for (URI_Item item_i : allItems) {
            addURIItemToSelection(item_i);
        }
    }
    
    public boolean isURIItemSelected(URI_Item item) {
        return selectedURIItems.contains(item);
    }
    
    public void removeURIItemFromSelection(URI_Item item) {
        removeURIItemFromSelection(item, true);
    }
    private void removeURIItemFromSelection(URI_Item item, boolean bCheckGrouping) {
        if (isURIItemSelected(item)) {
            if (bCheckGrouping && item.isInGroup()) {
                // A grouped item is not removed alone here; the group's unselectGroup handles it,
                // then the toolbar refreshes.
                item.getGroup().unselectGroup(this);
                updateToolbar();
                return;
            } else {
                // Removed from both lists, the selector and the tree, so all four stay in step.
                selectedURIItems.remove(item);
                selectionOrderURIItems.remove(item);
                selector.removeItemFromSelection(item);
                removeTreeSelection(item);

                updateToolbar();
            }
        }
    }
    
    /**
     * Groups the whole current selection and records an undo edit; the second UndoableGroupEdit
     * flag is true here for grouping and false in ungroupSelectedItems.
     */
    public void groupSelectedItems() {
        URI_Group.group(selectedURIItems);
        registerNewUndoEvent(new UndoableGroupEdit(selectedURIItems, true, true));
        updateToolbar();
    }
    
    public void ungroupSelectedItems() {
        // Needs a non-empty selection; the group is taken from the first selected item in tree-row
        // order.
        URI_Group.ungroup(selectedURIItems.get(0).getGroup());
        registerNewUndoEvent(new UndoableGroupEdit(selectedURIItems, false, true));
        updateToolbar();
    }
    
    public void startItemMouseDragAction(MouseEvent e) {
        // The cursor type decides the action: MOVE_CURSOR means move and any of the eight resize
        // cursors means resize. Any other type sets no mouse action but is still stored.
        iMouseActionType = e.getComponent().getCursor().getType();
        
        if (iMouseActionType == Cursor.MOVE_CURSOR) {
            URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.ComponentMove);
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR || iMouseActionType == Cursor.N_RESIZE_CURSOR || iMouseActionType == Cursor.NE_RESIZE_CURSOR || iMouseActionType == Cursor.W_RESIZE_CURSOR || iMouseActionType == Cursor.E_RESIZE_CURSOR || iMouseActionType == Cursor.SW_RESIZE_CURSOR || iMouseActionType == Cursor.S_RESIZE_CURSOR || iMouseActionType == Cursor.SE_RESIZE_CURSOR) {
            URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.ComponentResize);
        }
              
        pInitMouseRelToComp = e.getLocationOnScreen();
        
        // Fresh lists for each drag; stopItemMouseDragAction sets most of them back to null.
        itemsForDragAction = new ArrayList<>();
        itemsForOnlyResizeAction = new ArrayList<>();
        itemsForDragActionChildren = new ArrayList<>();
        listFixedActionLocations = new ArrayList<>();
        
        for (URI_Item selected_i : selectedURIItems) {
            // Items inside a JTabbedPane are left out of the drag.
            if (selected_i.getParentComponent() instanceof JTabbedPane) {
                continue;
            }
            itemsForDragAction.add(selected_i);
            listFixedActionLocations.add(getFixedLocationForAction(selected_i));
            // Copies are stored, so later moves of the item do not change its saved starting
            // bounds.
            selected_i.setInitCompLocation(new Point(selected_i.getLocation()));
            selected_i.setInitCompSize(new Dimension(selected_i.getSize()));
            
            // Checking childs
            if (!itemsForDragActionChildren.contains(selected_i)) {
                ArrayList<URI_Item> children = getURIChildren(selected_i);
                
                for (URI_Item child_i : children) {
                    child_i.setInitCompLocation(new Point(child_i.getLocation()));
                    child_i.setInitCompSize(new Dimension(child_i.getSize()));
                }
                
                itemsForDragActionChildren.addAll(children);
                children = null;
            } else {
                itemsForOnlyResizeAction.add(selected_i);
            }
        }
    }
    
    /**
     * Returns the point that stays fixed: the item's own location for a move, otherwise the corner
     * or side opposite the dragged handle. For example, an item at (10,20) sized 100x50 gives
     * (110,70) for NW and (110,20) for SW; any other cursor type yields null.
     */
    private Point getFixedLocationForAction(URI_Item item) {
        Point initLocation = null;
        
        if (iMouseActionType == Cursor.MOVE_CURSOR) {
            initLocation = new Point(item.getLocation());
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x + item.getSize().width, item.getLocation().y + item.getSize().height);
        } else if (iMouseActionType == Cursor.N_RESIZE_CURSOR || iMouseActionType == Cursor.NE_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x, item.getLocation().y + item.getSize().height);
        } else if (iMouseActionType == Cursor.E_RESIZE_CURSOR || iMouseActionType == Cursor.SE_RESIZE_CURSOR || iMouseActionType == Cursor.S_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x, item.getLocation().y);
        } else if (iMouseActionType == Cursor.SW_RESIZE_CURSOR || iMouseActionType == Cursor.W_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x + item.getSize().width, item.getLocation().y);
        }
        
        return initLocation;
    }
    
    /**
     * Compares every dragged item and child with its saved bounds and puts one location or size
     * edit per change into a single CompoundEdit. It then clears the saved bounds and drag state,
     * and registers the edit just when something changed.
     */
    public void stopItemMouseDragAction() {
        // Checking if a change has been applied
        CompoundEdit allEdits = new CompoundEdit();
        
        // This is the same list object as itemsForDragAction, so the children are appended to it;
        // the list is dropped a few lines below.
        ArrayList<URI_Item> allItemsUnderAction = itemsForDragAction;
        
        for (URI_Item child_i : itemsForDragActionChildren) {
            if (!allItemsUnderAction.contains(child_i)) {
                allItemsUnderAction.add(child_i);
            }
        }
        
        boolean bChangeApplied = false;
        
        for (URI_Item itemUnderAction_i : allItemsUnderAction) {
            // Any nonzero squared distance counts as a move.
            if (itemUnderAction_i.getLocation().distanceSq(itemUnderAction_i.getInitCompLocation()) > 0) {
                bChangeApplied = true;
                allEdits.addEdit(new UndoableLocationEdit(itemUnderAction_i, itemUnderAction_i.getInitCompLocation(), itemUnderAction_i.getLocation(), true));
            }
            if (itemUnderAction_i.getSize().width != itemUnderAction_i.getInitCompSize().width || itemUnderAction_i.getSize().height != itemUnderAction_i.getInitCompSize().height) {
                bChangeApplied = true;
                allEdits.addEdit(new UndoableSizeEdit(itemUnderAction_i, itemUnderAction_i.getInitCompSize(), itemUnderAction_i.getSize(), true));
            }
            // Saved bounds are cleared for every item, whether it changed or not.
            itemUnderAction_i.setInitCompLocation(null);
            itemUnderAction_i.setInitCompSize(null);
        }
        
        itemsForDragAction = null;
        itemsForDragActionChildren = null;
        // -1 marks the drag as finished for itemMouseDragAction.
        iMouseActionType = -1;
        pInitMouseRelToComp = null;
        listFixedActionLocations = null;
        
        URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.None);
        
        // Registering
        allEdits.end();
        // When nothing changed, the ended edit is dropped and properties are not reloaded.
        if (bChangeApplied) {
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    
    /**
     * Puts every dragged item and child back to its saved location and size, then finishes through
     * stopItemMouseDragAction. It reads the drag lists, so it must follow
     * startItemMouseDragAction.
     */
    public void cancelItemMouseDragAction() {
        ArrayList<URI_Item> allItemsUnderAction = itemsForDragAction;
        
        for (URI_Item child_i : itemsForDragActionChildren) {
            if (!allItemsUnderAction.contains(child_i)) {
                allItemsUnderAction.add(child_i);
            }
        }
        
        for (URI_Item itemUnderAction_i : allItemsUnderAction) {
            if (itemUnderAction_i.getInitCompLocation() != null) {
                itemUnderAction_i.setNewLocation(itemUnderAction_i.getInitCompLocation());
            }
            if (itemUnderAction_i.getInitCompSize() != null) {
                itemUnderAction_i.setNewSize(itemUnderAction_i.getInitCompSize());
            }
        }
        
        stopItemMouseDragAction();
    }
    
    /**
     * Returns whether a drag is in progress. If one is, the mouse move is applied, and unless the
     * setting allows objects outside their bounds, each child's location and size are revalidated.
     */
    public boolean itemMouseDragAction(MouseEvent e) {
        boolean bBusy = iMouseActionType != -1;
        if (bBusy) {
            mouseDragAction(e);

            // Checking that the moved component keeps his childs inside his location
            if (itemsForDragActionChildren != null && !itemsForDragActionChildren.isEmpty()) {
                // Checking if objects are allowed out the bounds
                if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                    for (URI_Item child_i : itemsForDragActionChildren) {
                        // Revalidating the location size and then checking for out of bounds
                        
                        Dimension tempInitSize = null;
                        // For a child that is also selected, the saved size is set to null during
                        // revalidation and restored afterwards, so stop and cancel still see the
                        // starting size.
                        if (itemsForOnlyResizeAction.contains(child_i)) {
                            tempInitSize = new Dimension(child_i.getInitCompSize());
                            child_i.setInitCompSize(null);
                        }
                        child_i.revalidateLocationSize();
                        if (tempInitSize != null) {
                            child_i.setInitCompSize(tempInitSize);
                        }
                    }
                }
            }
        }
        
        return bBusy;
    }
}
