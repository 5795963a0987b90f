/*
 * Keeps the builder's UI items in one list per item class and places each item's Swing component
 * inside its parent container and its tree node inside the structure tree. Loading initializes
 * every item, places every item, sorts the tree, and then swaps children until each sits at its
 * stored layer position. Paste clones copied items recursively with unique ids and collects every
 * change into one CompoundEdit, so a single undo reverts the whole paste. Delete removes an item
 * together with all of its tree children, its list entry, its component and its node, and can
 * record undo edits. Placing items and deleting items both return without doing anything unless
 * URI_License reports a valid or free licence.
 */
package URI_Builder;

import PrivaVex.Abstract_Classes.URI_Item;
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

import URI_Notifier.URI_Notifier_2;

import URI_Selector.URI_Group;
import URI_Selector.URI_ItemHover;
import URI_Selector.URI_Selector_2;
import UndoRedo.URITabbedPane.UndoableTabEdit;
import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

public class URI_Builder_contribution {


    /**
     * Supplies the result panel, the structure tree and its resizing, the expression editor
     * dialogs and the licence status display used below.
     */
    private URI_Builder_view view;
    /**
     * Nodes are inserted and removed through this model rather than on the nodes directly, so the
     * tree view is notified of each change.
     */
    private DefaultTreeModel treeModel;

    /**
     * Parent node for every item whose parent id is "iSee Ui", which is the top level of the
     * result panel.
     */
    private DefaultMutableTreeNode uriRoot;

    
    /**
     * Turned off during a delete and turned back on in a later event-dispatch cycle.
     */
    private URI_Selector_2 selector;
    private URI_ItemHover itemHover;
    
    /**
     * deleteSelectedComponentsFromURI empties this list by deleting its first entry over and over,
     * so deleting an item must also take it out of this list.
     */
    private ArrayList<URI_Item> selectedURIItems = new ArrayList<>();
    /**
     * Holds references to the original items, not clones; clones are made only at paste time.
     * Copy, paste and delete all call methods on it, so it must hold a list before any of them
     * runs.
     */
    private ArrayList<URI_Item> copiedURIItems = null;


    /**
     * One list per concrete item class. uriItemsExists and deleteComponentFromURI choose a list by
     * exact getClass() equality, so an instance of a subclass matches none of these lists.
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




    /**
     * Moves the progress bar from 50 to 90 in equal steps, one step per item. For example, 8 items
     * give a step of (90-50)/8 = 5. Math.max(1, ...) keeps the division valid when there are no
     * items.
     */
    private void initializeLoadedURIComponents() throws Exception {
        // Load remaining components
        double progressValue = 50;
        double progressEndValue = 90;
        double progressStep = (progressEndValue - progressValue)
                / Math.max(1,listPanels.size()+listLayeredPanes.size()+listPushButtons.size()+listToggleButtons.size()+listRadioButtons.size()+listCheckBoxes.size()+listTextAreas.size()+listTextFields.size()+listPasswordFields.size()+listLabels.size()+listLists.size()+listComboboxes.size()+listSliders.size()+listTabbedPanes.size());

        // Container lists are added first, so containers are placed before the plain items that
        // may sit inside them.
        ArrayList<URI_Item> allItems = new ArrayList<>();
        allItems.addAll(listPanels);
        allItems.addAll(listLayeredPanes);
        allItems.addAll(listTabbedPanes);

        allItems.addAll(listPushButtons);
        allItems.addAll(listToggleButtons);
        allItems.addAll(listRadioButtons);
        allItems.addAll(listCheckBoxes);
        allItems.addAll(listTextAreas);
        allItems.addAll(listTextFields);
        allItems.addAll(listPasswordFields);
        allItems.addAll(listLabels);
        allItems.addAll(listLists);
        allItems.addAll(listComboboxes);
        allItems.addAll(listSliders);

        // Every item is initialized in a first pass before any item is placed, so each parent
        // lookup in the second pass finds initialized items.
        for (URI_Item item_i: allItems){
            item_i.initialize(this);
        }

        // Each item's component goes into its parent container and its node into the tree, and the
        // progress bar advances after each item.
        for (URI_Item item_i: allItems){
            addObjectToURIPanel(item_i);
            addObjectToStructurePanel(item_i);
            progressValue += progressStep;
            URI_ProgressBar.updateProgress((int) progressValue);
        }

        // first sort the treeNodes
        sortTree();

        // Revalidate layerPosition of children (because loaded panels etc., can have different layerPositions than loaded ones)
        revalidateLayerPositionOfChildren(view.getResultPanel());

        // Containers shown in the result panel are fixed first, then the children of each panel,
        // layered pane and tabbed pane.
        for (URIPanel panel_i: listPanels){
            revalidateLayerPositionOfChildren(panel_i.getComponent());
        }

        for (URILayeredPane layeredPane_i: listLayeredPanes){
            revalidateLayerPositionOfChildren(layeredPane_i.getComponent());
        }
        // Tab names are checked only after the tab order has been fixed, because reordering
        // rebuilds the tabs.
        for (URITabbedPane tabbedPane_i: listTabbedPanes){
            revalidateLayerPositionOfChildren(tabbedPane_i.getComponent());

            // Check myTabDict if tabTitles are the same as in the file: this is needed on paste and undo/redo
            tabbedPane_i.initializeTabNames(null);
        }

        // Collapse the top-level nodes of the structure tree
        Enumeration<?> test = ((DefaultMutableTreeNode) treeModel.getRoot()).children();
        // Only the direct children of the root are collapsed; the tree is expanded again elsewhere
        // when items are inserted.
        while (test.hasMoreElements()) {
            DefaultMutableTreeNode childNode_i = (DefaultMutableTreeNode) test.nextElement();
            view.getStructureTree().collapsePath(new TreePath(childNode_i.getPath()));
        }

    }

    /**
     * Swaps children until each child that belongs to an item sits at that item's stored position.
     * Position means the index within the layer for a JLayeredPane, the tab index for a
     * JTabbedPane, and the z-order for any other container. Example: children [A,B] where A wants
     * 1 and B wants 0. At i=0 A is at 0, so A and B swap, i steps back to 0, B now sits at 0 as
     * wanted, and A at 1 passes next.
     */
    private void revalidateLayerPositionOfChildren(JComponent parent){
        if (!URI_Item.isContainer(parent)){
            return;
        }
        Component[] childrens = parent.getComponents();
        // Each swap rechecks the same index, so the loop may run more passes than there are
        // children; this count is the limit before an error is raised.
        int iterMax = childrens.length*4; //TODO, there is nog garantee that iterations are less then iterMax;
        int iter = 0;
        for (int i = 0; i < childrens.length; i++){
            Component comp_i = childrens[i];
            URI_Item comp_i_item = getURIItemOfComponent(comp_i);
            if (comp_i_item != null){
                int compPosition = -1;
                if (parent instanceof JLayeredPane){
                    compPosition = ((JLayeredPane) parent).getPosition(comp_i);
                } else if (parent instanceof JTabbedPane) {
                    compPosition = ((JTabbedPane) parent).indexOfComponent(comp_i);
                } else {
                    compPosition = parent.getComponentZOrder(comp_i);
                }

                int desPosition = comp_i_item.getLayerPosition();

                // -1 means the item has no stored position yet, so it takes the position it
                // currently holds.
                if (desPosition == -1){
                    comp_i_item.setNewLayerPosition(compPosition);
                } else if (compPosition != desPosition){
                    Component comp_switched = null;
                    if (parent instanceof JLayeredPane){
                        // Swaps with whichever component holds the wanted position inside the
                        // item's own layer, because JLayeredPane positions count within a layer.
                        comp_switched = ((JLayeredPane) parent).getComponentsInLayer(comp_i_item.getLayer().layer)[desPosition];
                        ((JLayeredPane) parent).setPosition(comp_switched, compPosition);
                        ((JLayeredPane) parent).setPosition(comp_i, desPosition);
                    } else {
                        if (parent instanceof JTabbedPane) {
                            // Both titles are read before the tabs are removed, so each component
                            // gets its title back when the tabs are inserted again at the swapped
                            // indexes.
                            comp_switched = ((JTabbedPane) parent).getComponentAt(desPosition);
                            String tabTitle = ((JTabbedPane) parent).getTitleAt(compPosition);
                            String tabTitle_switched = ((JTabbedPane) parent).getTitleAt(desPosition);

                            ((JTabbedPane) parent).remove(desPosition);
                            ((JTabbedPane) parent).remove(compPosition);
                            ((JTabbedPane) parent).insertTab(tabTitle_switched, null, comp_switched, "", compPosition);
                            ((JTabbedPane) parent).insertTab(tabTitle, null, comp_i, "", desPosition);
                        } else {
                            // For a plain container the component to swap with is the one at the
                            // wanted index in the child array.
                            comp_switched = parent.getComponent(desPosition);
                        }
                        parent.setComponentZOrder(comp_switched, compPosition);
                        parent.setComponentZOrder(comp_i, desPosition);
                    }
                    comp_i_item.setNewLayerPosition(desPosition);
                    // A different component now sits at index i, so the loop checks i again, and
                    // the child array is fetched again because the order has changed.
                    i--;
                    childrens = parent.getComponents();
                }
                // Passing true to throwError marks this as a fatal error once the pass limit is
                // exceeded.
                if (iter > iterMax){
                    throwError(new Exception("Bug in revalidatingLayeredPositionOfChildren method. Max iteration exceeded."), true);
                }
                iter++;
            }
        }
    }

    /**
     * Initialize the new URI_item.
     * @param uriItem the item which will be added to the URI-builder
     */
     public void initializeURIComponent(URI_Item uriItem){
        // Preparations  when a uriItem is loaded from the file
        uriItem.initialize(this);
        addObjectToURIPanel(uriItem);
         addObjectToStructurePanel(uriItem);

        // Check myTabDict if tabTitles are the same as in the file: this is needed on paste and undo/redo
        if (uriItem instanceof URITabbedPane){
            ((URITabbedPane) uriItem).initializeTabNames(null);
        }

        // The stored layer position is applied after the component is in its parent, since a
        // position only has meaning among siblings.
        applyNewLayerPosition(uriItem, uriItem.getLayerPosition());

        // Stores the node's index among its siblings. This requires addObjectToStructurePanel to
        // have put the node under a parent.
        uriItem.setTreeIndex(uriItem.getTreeNode().getParent().getIndex(uriItem.getTreeNode()));

    }


	/**
	 * Returns early without a licence. Otherwise the component is placed again only if it has no
	 * parent, its parent differs from the recorded parent component or its name differs from the
	 * parent id, or it sits in a JLayeredPane with the wrong layer.
	 */
	private void addObjectToURIPanel(URI_Item object){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Add Object to the URI panel
        String parentId = object.getParent();

        if (object.getParentComponent() == null || object.getComponent().getParent() == null ||
                object.getParentComponent() != object.getComponent().getParent()
                || !parentId.equals(object.getComponent().getParent().getName())
                || (object.getComponent().getParent() instanceof JLayeredPane && object.getLayer().layer != JLayeredPane.getLayer(object.getComponent()))){
            if ("iSee Ui".equals(parentId)){
                // "iSee Ui" just needs some basic settings
                view.getResultPanel().setLayer(object.getComponent(), object.getLayer().layer);
                // A z-order of -1 means the component is not yet a child of the result panel, so
                // it is added only then and is never added twice.
                int zOrder = view.getResultPanel().getComponentZOrder(object.getComponent());
                if (zOrder==-1) {
                    view.getResultPanel().add(object.getComponent());
                }
                // Clamps the stored position to at most the last index in the layer. For example,
                // position 7 with 3 components in the layer becomes 2.
                view.getResultPanel().setPosition(object.getComponent(), Math.max(-1, Math.min(object.getLayerPosition(), view.getResultPanel().getComponentCountInLayer(object.getLayer().layer)-1)));
            } else {
                // Looks the parent up by its id; parentComp can be null when no component has that
                // id.
                JComponent parentComp = findComponent(parentId);
                if (URI_Item.isContainer(parentComp)){
                    object.setNewParent(parentId, parentComp);
                    int layerPosition = object.getLayerPosition();
                    if (parentComp instanceof JLayeredPane){
                        ((JLayeredPane) parentComp).setLayer(object.getComponent(), object.getLayer().layer);
                        // A position within the layer cannot be larger than the number of
                        // components in that layer.
                        layerPosition = Math.min(layerPosition, ((JLayeredPane) parentComp).getComponentCountInLayer(object.getLayer().layer));
                    }

                    // An index above the child count, or above the last index once the component
                    // is already a child, is not valid for Container.add. -1 appends instead: with
                    // 3 children and position 5, the component goes last.
                    if (((parentComp.getComponentZOrder(object.getComponent()) == -1 && layerPosition > parentComp.getComponentCount()) ||
                            (parentComp.getComponentZOrder(object.getComponent()) > -1 && layerPosition > parentComp.getComponentCount()-1))){
                        // the layer position is more than the numberOfComponent. So, put the component at the end (otherwise java adds the object at the first layerPosition)
                        layerPosition = -1;
                    }
                    parentComp.add(object.getComponent(), layerPosition);
                    // For layered panes the unclamped stored position is set again after the add,
                    // because add's index is a container index and not a position within a layer.
                    if (parentComp instanceof JLayeredPane){
                        ((JLayeredPane) parentComp).setPosition(object.getComponent(), object.getLayerPosition());
                    }
                    parentComp.revalidate();
                    parentComp.repaint();
                } else {
                    // Reports a missing or non-container parent on the console and leaves the
                    // component unplaced.
                    System.out.print("BUG! In methode addObjectToURIPanel, Parent is not instance of JPanel, JLayeredPane or JTabbedPane. parentComp == null?: " + (parentComp == null));
                    if(parentComp != null){
                        System.out.print(", parentComp class is: " + parentComp.getClass().getCanonicalName());
                    }
                    System.out.println("");
                }
            }
        }
    }

    /**
     * Returns early without a licence. A node is inserted only when it has no parent or its parent
     * node's text differs from the item's parent id. New nodes always go last among their
     * siblings.
     */
    private void addObjectToStructurePanel(URI_Item object){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Add Object to structure Panel;
        if (object.getTreeNode().getParent() == null || !object.getParent().equals(object.getTreeNode().getParent().toString())){
            // Top-level items hang under uriRoot, and row 0 is expanded so they become visible.
            if (object.getParent().equals("iSee Ui")){
                // here we go to the top of the tree
                treeModel.insertNodeInto(object.getTreeNode(), uriRoot,
                        uriRoot.getChildCount());
                view.getStructureTree().expandRow(0);

            } else {
                // get the node of the item which is the parent of this item
                URI_Item parentItem = getURIItemOfComponent(object.getParentComponent());

                if (parentItem != null && parentItem.getTreeNode() != null) {
                    treeModel.insertNodeInto(object.getTreeNode(),
                            parentItem.getTreeNode(),
                            parentItem.getTreeNode().getChildCount());
                } else {
                    System.out.println("BUG! Parent with id: " + object.getParent() + ", does not exist!");
                }
            }
        }
        // Runs even when nothing was inserted.
        view.resizeStructurePanel();
    }

    /**
     * Copy the selected components in the URI-builder.
     */
    public void copySelectedComponents(){
        // first delete all components in copiedUriItems
        copiedURIItems.clear();

        // set all copy components in copiedURIItems
        for (URI_Item uriItem: selectedURIItems){
            copiedURIItems.add(uriItem);
        }
        updateToolbar();
    }

    /**
     * Paste the copied components in the URI-builder.
     */
    public void pasteCopiedComponents(){
        // first deselect all followed components
        ArrayList<URI_Item> copiedItems = new ArrayList<>();
        ArrayList<URI_Item[]> itemsInGroup = new ArrayList<>();
        clearSelection();

        CompoundEdit allEdits = new CompoundEdit();
        for (int i = 0; i < copiedURIItems.size(); i++){
            // The licence check runs again for each item, so reaching the free limit partway
            // through stops the remaining items from being pasted.
            if (URI_License.isValid() || (URI_License.isValidForFree() && !URI_License.isMaxFreeReached())){
                URI_Item uriItem = copiedURIItems.get(i);
                // Each copy goes into the same parent component as its original.
                copyURIItem(uriItem, uriItem.getParentComponent(), copiedItems, itemsInGroup, allEdits);
            }
        }

        // if there are items in a group, then make this group
        try {
            // Builds groups from the pairs of original and copy gathered during cloning, so
            // grouped originals produce grouped copies.
            URI_Group.createGroupCopy(itemsInGroup, allEdits);
        } catch (Exception e){
            throwError(e, false);
        }

        // select all copied items
        for (URI_Item itemToSelect: copiedItems){
            addURIItemToSelection(itemToSelect);
        }
        copiedItems = null;

        // The compound edit is closed and registered only after groups and selection are done, so
        // one undo step covers the whole paste.
        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
    }

    /**
     * Clones one item and, recursively, its tree children. It gives the clone a unique id, places
     * it, records its addition in allEdits, and returns the clone.
     */
    private URI_Item copyURIItem(URI_Item uriItem, JComponent parentComponent, ArrayList<URI_Item> copiedItems,
			ArrayList<URI_Item[]> itemsInGroup, CompoundEdit allEdits) {
        // first make a copy of the item
        URI_Item uriItem_copy = uriItem.getCopy();
        // set new id by adding "_copy" if the id is a unique id
        String newId = uriItem_copy.getID()+"_copy";

        // Tries id "_copy" first and then "_copy_0", "_copy_1" and so on. For example, if X_copy
        // and X_copy_0 are taken, the clone becomes X_copy_1.
        boolean bUniqueId = false;
        int j= 0;
        while (!bUniqueId) {
            if (!isUniqueID(newId)) {
                newId = uriItem_copy.getID()+"_copy_" + Integer.toString(j);
                j++;
            } else {
                bUniqueId = true;
            }
        }
        uriItem_copy.setNewID(newId);

        // set the parent of the item
        uriItem_copy.setNewParent(parentComponent.getName(), parentComponent);
        // The clone is registered before it is initialized and placed by initializeURIComponent.
        addComponentToURI(uriItem_copy);

        initializeURIComponent(uriItem_copy);
        allEdits.addEdit(new UndoableURIItemAddRemoveEdit(uriItem_copy, true, true, this));

        // Only items in the copy list are moved by 5 pixels; children copied through recursion
        // keep their location inside the cloned parent.
        if (copiedURIItems.contains(uriItem)){
            // first change the location of the copied item
            int copyItemLocX = uriItem_copy.getLocation().x;
            int copyItemLocY = uriItem_copy.getLocation().y;
            copyItemLocX += 5;
            copyItemLocY += 5;
            uriItem_copy.setNewLocation(new Point(copyItemLocX, copyItemLocY));
        }

        copiedItems.add(uriItem_copy);
        // The pair is kept so createGroupCopy can rebuild the group with the copies.
        if (uriItem.isInGroup()){
            itemsInGroup.add(new URI_Item[] {uriItem, uriItem_copy});
        }

        if (!uriItem.getTreeNode().isLeaf()){
            // get all new children of the uriItem, they need to be changed after the URITabbedPane dict has changed. The dict will change when the children are added.
            ArrayList<URI_Item[]> children = new ArrayList<URI_Item[]>();

            // also check for potential children (This is needed if we copy a JTabbedPane which contains other components which need to be copied)
            for (int k=0; k<uriItem.getTreeNode().getChildCount(); k++){
                // Children are found through the original's tree nodes and matched by id, then
                // cloned into the clone's component.
                URI_Item child_uriItem = getURIItemOnID(uriItem.getTreeNode().getChildAt(k).toString());
                if (!copiedItems.contains(child_uriItem)){
                    URI_Item child_uriItem_copy = copyURIItem(child_uriItem, uriItem_copy.getComponent(), copiedItems, itemsInGroup, allEdits);
                    children.add(new URI_Item[] {child_uriItem, child_uriItem_copy});
                    // in the tabbedPane also change the tabDict (this is faster than loading components from file and introducing a JPanel as exCompID)
                    if (uriItem_copy instanceof URITabbedPane){
                        ((URITabbedPane) uriItem_copy).changeComponentInDict(child_uriItem.getID(), child_uriItem_copy.getID());
                    }
                }
            }

            // now the dict in the tabbedPane is changed set the layerPosition of the new items (this ensure that the same order as the old items is preserved)
            for (URI_Item[] children_i: children){
                // Positions are set only after every child exists, so the copies keep the
                // originals' order; the revalidation pass then moves the components to match.
                children_i[1].setNewLayerPosition(children_i[0].getLayerPosition());
            }
            revalidateLayerPositionOfChildren(uriItem_copy.getComponent());

            // Tab names are checked after reordering, and any tab edits go into the same compound
            // edit.
            if (uriItem_copy instanceof  URITabbedPane){
                ((URITabbedPane) uriItem_copy).initializeTabNames(allEdits);
            }
        }
        return uriItem_copy;
    }

    /**
     * Checks only the list matching the item's exact class; any other class is reported on the
     * console and returns false.
     */
    public boolean uriItemsExists(URI_Item uriItem){
        if (URIPanel.class.equals(uriItem.getClass())){
            return listPanels.contains(uriItem);
        } else if (URILayeredPane.class.equals(uriItem.getClass())){
            return listLayeredPanes.contains(uriItem);
        } else if (URIPushButton.class.equals(uriItem.getClass())){
            return listPushButtons.contains(uriItem);
        } else if (URIToggleButton.class.equals(uriItem.getClass())){
            return listToggleButtons.contains(uriItem);
        } else if (URIRadioButton.class.equals(uriItem.getClass())){
            return listRadioButtons.contains(uriItem);
        } else if (URICheckBox.class.equals(uriItem.getClass())){
            return listCheckBoxes.contains(uriItem);
        }else if (URITextArea.class.equals(uriItem.getClass())) {
            return listTextAreas.contains(uriItem);
        } else if (URITextField.class.equals(uriItem.getClass())){
            return listTextFields.contains(uriItem);
        }  else if (URIPasswordField.class.equals(uriItem.getClass())) {
            return listPasswordFields.contains(uriItem);
        } else if (URILabel.class.equals(uriItem.getClass())){
            return listLabels.contains(uriItem);
        }  else if (URIList.class.equals(uriItem.getClass())){
            return listLists.contains(uriItem);
        } else if (URICombobox.class.equals(uriItem.getClass())){
            return listComboboxes.contains(uriItem);
        } else if (URISlider.class.equals(uriItem.getClass())){
            return listSliders.contains(uriItem);
        } else if (URITabbedPane.class.equals(uriItem.getClass())){
            return listTabbedPanes.contains(uriItem);
        }  else {
            System.out.println("unknown class: " + uriItem.getClass());
            return false;
        }
    }

    /**
     * Delete the selected components in the URI-builder.
     */
    public void deleteSelectedComponentsFromURI() {
        // Does nothing for a null or empty selection, so no empty undo step is registered.
        if (selectedURIItems == null || selectedURIItems.isEmpty()){ return;}
        CompoundEdit allEdits = new CompoundEdit();
        // Always deletes the first selected item; each delete (or group delete) must take that
        // item out of the selection, or this loop would not end.
        while (!selectedURIItems.isEmpty()){
            deleteComponentFromURI(selectedURIItems.get(0), allEdits);
        }

        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
        updateToolbar();
    }

    /**
     * Delete the selected component in the URI-builder.
     * @param uriItem The selected components that will be deleted
     * @param allEdits The undoableEdit event to which this action can be added, when the allEdit is null,
     *                 then no undoableEdit event will be registered here
     */
    public void deleteComponentFromURI(URI_Item uriItem, CompoundEdit allEdits){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Deleting the group handles this item, so the rest of this method is skipped.
        if (uriItem.isInGroup()){
            // when the concerned item is in a group, then also delete the group rather than only the item
            uriItem.getGroup().deleteGroup(this, allEdits);
            return;
        }

        // Taken out of the copy list so a later paste does not clone a deleted item.
        if (copiedURIItems.contains(uriItem)){
            copiedURIItems.remove(uriItem);
        }

        // This solves a focus bug with the tabbedPanes
        // This bug is when user deletes an item which still has focus and can be dragged


        if (selector.isEnabled()){
            // Turned back on through invokeLater, which runs only after the events already queued,
            // including any pending drag on the deleted item.
            selector.setEnable(false);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            });
        }

        // this code removes the component from the map, without the map also the dialog of this object is removed
        String id = uriItem.getID();
        // Closes any open expression editor for this id before the item goes away.
        view.closeURIExpressionEditorForURIItem(id);

        if (isURIItemSelected(uriItem)){
            removeURIItemFromSelection(uriItem);
        }

        if (itemHover.isItemHovered(uriItem)){
            itemHover.removeHover();
        }

        // remove object from listArray
        uriItem.deleteItem(this, allEdits);

        //Remove the item if there are any items in the Tree that have this component as their parent
        DefaultMutableTreeNode itemTreeNode = uriItem.getTreeNode();
        // children() is fetched again on each pass because each recursive delete removes that
        // child's node from this node, so the loop ends when no children are left.
        while (itemTreeNode.children().hasMoreElements()){
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) itemTreeNode.children().nextElement();
            deleteComponentFromURI(getURIItemOnID(childTreeNode.toString()), allEdits);
        }

        // remove object from list of all elements
        if (URIPanel.class.equals(uriItem.getClass())){
            listPanels.remove(uriItem);
        } else if (URILayeredPane.class.equals(uriItem.getClass())){
            listLayeredPanes.remove(uriItem);
        } else if (URIPushButton.class.equals(uriItem.getClass())){
            listPushButtons.remove(uriItem);
        } else if (URIToggleButton.class.equals(uriItem.getClass())){
            listToggleButtons.remove(uriItem);
        } else if (URIRadioButton.class.equals(uriItem.getClass())){
            listRadioButtons.remove(uriItem);
        } else if (URICheckBox.class.equals(uriItem.getClass())){
            listCheckBoxes.remove(uriItem);
        }else if (URITextArea.class.equals(uriItem.getClass())) {
            listTextAreas.remove(uriItem);
        } else if (URITextField.class.equals(uriItem.getClass())){
            listTextFields.remove(uriItem);
        }  else if (URIPasswordField.class.equals(uriItem.getClass())) {
            listPasswordFields.remove(uriItem);
        } else if (URILabel.class.equals(uriItem.getClass())){
            listLabels.remove(uriItem);
        }  else if (URIList.class.equals(uriItem.getClass())){
            listLists.remove(uriItem);
        } else if (URICombobox.class.equals(uriItem.getClass())){
            listComboboxes.remove(uriItem);
        } else if (URISlider.class.equals(uriItem.getClass())){
            listSliders.remove(uriItem);
        } else if (URITabbedPane.class.equals(uriItem.getClass())){
            listTabbedPanes.remove(uriItem);
        } else {
            System.out.println("unknown class: " + uriItem.getClass() + " in method deleteComponentFromURI");
        }

        // Lowers the licence item count, and the status display is refreshed only when there is no
        // full licence.
        URI_License.decreaseNumItems();
        if (!URI_License.isValid()){
            view.updateLicenseStatus();
        }

        // get parent of the component
        Container parent = uriItem.getComponent().getParent();


        // Add undoable edit if item is removed from tabbedpane
        if (parent instanceof JTabbedPane){
            JTabbedPane tabbedPane = (JTabbedPane) parent;
            URITabbedPane tabbedPaneItem = (URITabbedPane) getURIItemOfComponent(tabbedPane);
            String tabTitle = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(uriItem.getComponent()));
            if (allEdits != null){
                allEdits.addEdit(new UndoableTabEdit(tabbedPaneItem, UndoableTabEdit.TabProperty.TabName, tabTitle, uriItem.getComponent().getName(), uriItem.getComponent(),true));
            }
        }


        // remove component from parent component
        parent.remove(uriItem.getComponent());

        // The remaining siblings get their layer positions updated after the removal.
        updateLayerPositionOfChildren((JComponent) parent);

        // redraw the jPanel
        parent.repaint();

        // Add this edit to the allEdits
        if (allEdits != null){
            // Recorded after any tab title edit, so undo handles the item removal before it
            // restores the tab title.
            allEdits.addEdit(new UndoableURIItemAddRemoveEdit(uriItem, false, true, this));
        }


        // removed treeNode from treeModel
        treeModel.removeNodeFromParent(itemTreeNode);

        // Update structurePanel
        view.resizeStructurePanel();

        // change the cursor back;
        URI_Builder_view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // notify the observers in that the selection of URI items have changed
        URI_Notifier_2.updateSelection();
    }

    /**
     * Hands the result pane to the selector, which builds its panel on it.
     */
    public void buildSelector(JLayeredPane resultPane){
        selector.buildPanel(resultPane);
    }

    }
