/*
 * Keeps the stacking order of designed Swing components, the structure tree that mirrors them and
 * the check for components lying outside their parents. A layer change moves the component inside
 * its parent through the JLayeredPane, JTabbedPane or plain z-order API. It then copies the real
 * position of every sibling back onto its URI_Item with updateLayerPositionOfChildren. The bulk
 * front and back actions collect the position changes into one CompoundEdit, register it for undo
 * and reload the properties. While positions change, the selector is switched off and switched
 * back on later by a task queued on the event thread.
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
import URI_Properties.URI_Properties_2;
import URI_Selector.URI_Selector_2;
import UndoRedo.URI_Item.UndoableLayerPropertyEdit;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

public class URI_Builder_contribution {

    /**
     * Supplies the structure tree, the result panel and the switch for the tree-selection listener
     * used by the tree helpers below.
     */
    private URI_Builder_view view;
    /**
     * Created by buildEmptyStructureTree together with uriRoot; findTreeNode, sortTree and
     * structureTreeSelectionChanged all read this same model.
     */
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode uriRoot;
    private URI_Selector_2 selector;
    
    /**
     * The order of this list is kept by the front and back actions, which walk it in opposite
     * directions.
     */
    private ArrayList<URI_Item> selectedURIItems=new ArrayList<URI_Item>();
    
    /**
     * One list per item kind, scanned in turn by isObjectsOutOfBounds and
     * revalidateLocationSizeOfComponents.
     */
    private ArrayList<URIPushButton>listPushButtons=new ArrayList();
    private ArrayList<URIToggleButton>listToggleButtons=new ArrayList();
    private ArrayList<URIRadioButton>listRadioButtons=new ArrayList();
    private ArrayList<URICheckBox>listCheckBoxes=new ArrayList();
    private ArrayList<URITextArea>listTextAreas=new ArrayList();
    private ArrayList<URITextField>listTextFields=new ArrayList();
    private ArrayList<URIPasswordField>listPasswordFields=new ArrayList();
    private ArrayList<URICombobox>listComboboxes=new ArrayList();
    private ArrayList<URILabel>listLabels=new ArrayList();
    private ArrayList<URIPanel>listPanels=new ArrayList();
    private ArrayList<URILayeredPane>listLayeredPanes=new ArrayList();
    private ArrayList<URIList>listLists=new ArrayList();
    private ArrayList<URISlider>listSliders=new ArrayList();
    private ArrayList<URITabbedPane>listTabbedPanes=new ArrayList();


//****************************************************//
//    LAYERS MANAGEMENT METHODS  AND VARIABLES        //
//****************************************************//    

    public void applyNewLayerPosition(URI_Item uriItem, int newLayerPosition){
        //---------------------------- deactivate selector -------------------------------
        //------ the selector will be reactivate by a SwingUtilities.invokeLater(...) ------
        boolean bSelectorEnabled=selector.isEnabled();
        // Only a selector that was enabled is disabled, and only then is its re-enable queued, so
        // a selector that was already off stays off after this call.
        if(bSelectorEnabled){
            selector.setEnable(false);   
            SwingUtilities.invokeLater
        (   
            new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            }
        );//------------------------- end SwingUtilities.invokeLater(...) --------------------------
        }
        //-------------------------- end deactivate selector --------------------------------
        //-------------------------- Apply new index -----------------------------------
        JComponent comp=uriItem.getComponent();
        // The item must already sit in a parent; when that parent is not a container the method
        // returns before any item position is stored.
        JComponent parent=(JComponent)comp.getParent();
        if(!URI_Item.isContainer(parent)){return;}
        int layerPosition=-1;
        if(parent instanceof JLayeredPane){
            JLayeredPane layeredParent=(JLayeredPane)parent;
            // An index below zero or past the last slot of the component's own layer is clamped to
            // that last slot. With 3 components in the layer, both -1 and 7 become 2.
            if(newLayerPosition<0||newLayerPosition>layeredParent.getComponentCountInLayer(layeredParent.getLayer((Component)comp))-1){
                newLayerPosition=layeredParent.getComponentCountInLayer(layeredParent.getLayer((Component)comp))-1;
            }
            layeredParent.setPosition(comp, newLayerPosition);
            layerPosition=layeredParent.getPosition(comp);
        }
        else if(parent instanceof JTabbedPane){
            JTabbedPane tabbedParent=(JTabbedPane)parent;
            // The tab index is clamped the same way: with 4 tabs, a request of 9 or -1 becomes 3.
            if(newLayerPosition<0||newLayerPosition>tabbedParent.getTabCount()-1){
                newLayerPosition=tabbedParent.getTabCount()-1;
            }
            int currIndex=tabbedParent.indexOfComponent(comp);
            if(currIndex!=newLayerPosition){//we move the tabs if the current and decired index are not the same.
                int selectedTab=tabbedParent.getSelectedIndex();
                String tabTitle=tabbedParent.getTitleAt(currIndex);
                // Removing the tab shifts every later tab down by one, so targets more than one
                // past the old index are lowered by one before the insert. Moving index 1 to 2 in
                // [A,B,C,D] gives [A,C,D] and then [A,C,B,D].
                tabbedParent.remove(currIndex); //remove the tab at its current index.
                newLayerPosition=newLayerPosition>(currIndex+1)?(newLayerPosition-1):newLayerPosition;
                // The reinserted tab keeps only its title; its icon becomes null and its tooltip
                // an empty string.
                tabbedParent.insertTab(tabTitle, null, comp, "", newLayerPosition);
                // The selection follows the moved tab only when that tab was the selected one;
                // otherwise the selected index is left as is.
                if(selectedTab==currIndex){
                    tabbedParent.setSelectedIndex(newLayerPosition);
                }
            }
            // The stored position is read back from the pane, not taken from the requested index,
            // so it matches what Swing really did.
            layerPosition=tabbedParent.indexOfComponent(uriItem.getComponent());
        }
        else{
            // For plain containers, z-order 0 is painted on top and componentCount-1 at the
            // bottom; an out-of-range request goes to the bottom.
            if(newLayerPosition<0||newLayerPosition>parent.getComponentCount()-1){
                newLayerPosition=parent.getComponentCount()-1;
            }
            parent.setComponentZOrder(comp, newLayerPosition);
            layerPosition=parent.getComponentZOrder(comp);
        }
        // Moving one child shifts its siblings, so after this item is updated every sibling's
        // stored position is refreshed as well.
        uriItem.setNewLayerPosition(layerPosition);
        updateLayerPositionOfChildren(parent);
    }
    private void updateLayerPositionOfChildren(JComponent parent){
        //---------------------------- deactivate selector -------------------------------
        //------ the selector will be reactivate by a SwingUtilities.invokeLater(...) ------
        boolean bSelectorEnabled=selector.isEnabled();
        // Follows the same disable-then-queue pattern as applyNewLayerPosition, so nested calls
        // leave one pending re-enable per enabled state seen.
        if(bSelectorEnabled){
            selector.setEnable(false);   
            SwingUtilities.invokeLater
        (   
            new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            }
        );//------------------------- end SwingUtilities.invokeLater(...) --------------------------
        }
        //-------------------------- end deactivate selector --------------------------------
        if(!URI_Item.isContainer(parent)){return;}
        // Children with no URI_Item are skipped. Each position is read with the same API that
        // applyNewLayerPosition used to set it, so stored values stay comparable.
        Component[] childrens=parent.getComponents();
        for(Component comp_i:childrens){
            URI_Item comp_i_item=getURIItemOfComponent(comp_i);
            if(comp_i_item!=null){
                int newLayerPos=-1;
                if(parent instanceof JLayeredPane){
                    newLayerPos=((JLayeredPane)parent).getPosition(comp_i);
                }
                else if(parent instanceof JTabbedPane){
                    newLayerPos=((JTabbedPane)parent).indexOfComponent(comp_i);
                }
                else{
                    newLayerPos=parent.getComponentZOrder(comp_i);
                }
                comp_i_item.setNewLayerPosition(newLayerPos);
            }
        }
    }    
    private void bringComponentToFront(JComponent comp){
        // Only ordered containers are changed. moveToFront places the component first inside its
        // own layer, and z-order 0 puts it on top of all siblings.
        if(URI_Item.isOrderedContainer(comp.getParent())){
            JComponent parent=(JComponent)comp.getParent();
            if(parent instanceof JLayeredPane){
                ((JLayeredPane)parent).moveToFront((Component)comp);
            }
            else{
                parent.setComponentZOrder((Component)comp, 0);
            }
            updateLayerPositionOfChildren(parent);
        }
        // The toolbar is refreshed even when the parent is not ordered and nothing moved.
        updateToolbar();
    }
    private void bringComponentToBack(JComponent comp){
        if(URI_Item.isOrderedContainer(comp.getParent())){
            JComponent parent=(JComponent)comp.getParent();
            if(parent instanceof JLayeredPane){
                ((JLayeredPane)parent).moveToBack((Component)comp);
            }
            else{
                // Index componentCount-1 is the bottom of the z-order, the mirror of index 0 in
                // bringComponentToFront.
                parent.setComponentZOrder((Component)comp, parent.getComponentCount()-1);
            }
            updateLayerPositionOfChildren(parent);
        }
        updateToolbar();
    }
    public void bringSelectedComponentsToFront(){
        if(selector.isEnabled()){
            selector.setEnable(false);
            //-----------------------------------------------------------//
            // reenable selector later.                                  //
            SwingUtilities.invokeLater
            (   
                new Runnable() {
                    @Override
                    public void run() {
                        selector.setEnable(true);
                    }
                }
            );
            //---------------------------------------------------//
        }
        // All moves are gathered into one CompoundEdit, so a single undo restores the whole
        // selection.
        CompoundEdit allEdits=new CompoundEdit();
        boolean bChanged=false;
        // Walking the selection backwards brings the first selected item forward last, so the
        // selection order is kept from the top. For [a,b,c] the front of the stack ends as a, b,
        // c.
        for(int i=selectedURIItems.size()-1;i>=0;i--){
            URI_Item item_i=selectedURIItems.get(i);
            int oldLayerPos=item_i.getLayerPosition();
            bringComponentToFront(item_i.getComponent());
            int newLayerPos=item_i.getLayerPosition();
            // An edit is recorded only when the stored position really changed. That position is
            // updated through updateLayerPositionOfChildren inside bringComponentToFront.
            if(oldLayerPos!=newLayerPos){
                bChanged=true;
                allEdits.addEdit(new UndoableLayerPropertyEdit(item_i, UndoableLayerPropertyEdit.LayerEditProperty.Position, oldLayerPos, newLayerPos, true, this));
            }
        }
        // The compound edit is closed before it is registered; when nothing moved, nothing is
        // registered and the properties are not reloaded.
        allEdits.end();
        if(bChanged){
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    public void bringSelectedComponentsToBack(){
        if(selector.isEnabled()){
            selector.setEnable(false);
            //-----------------------------------------------------------//
            // reenable selector later.                                  //
            SwingUtilities.invokeLater
            (   
                new Runnable() {
                    @Override
                    public void run() {
                        selector.setEnable(true);
                    }
                }
            );
            //---------------------------------------------------//
        }
        CompoundEdit allEdits=new CompoundEdit();
        boolean bChanged=false;
        // Walking forwards sends the last selected item to the back last, so [a,b,c] ends at the
        // bottom in the order a, b, c.
        for(URI_Item item_i:selectedURIItems){
            int oldLayerPos=item_i.getLayerPosition();
            bringComponentToBack(item_i.getComponent());
            int newLayerPos=item_i.getLayerPosition();
            if(oldLayerPos!=newLayerPos){
                bChanged=true;
                allEdits.addEdit(new UndoableLayerPropertyEdit(item_i, UndoableLayerPropertyEdit.LayerEditProperty.Position, oldLayerPos, newLayerPos, true, this));
            }
        }
        allEdits.end();
        if(bChanged){
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    
    public void checkObjectsOutOfBounds(){
        // Any setting value other than a case-insensitive "true", including null, lets the check
        // run.
        if(Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))){return;}
        boolean bOutOfBounds=isObjectsOutOfBounds();
        if(bOutOfBounds){
            Object[] options={"Yes", "No"};
            // The custom options make a choice of 0 mean "Yes". "No", or closing the dialog, which
            // returns -1, leaves every component where it is.
            int choice=JOptionPane.showOptionDialog( URI_Builder_view.getFrame(),
                "There are some objects outside their parent boundaries." 
                 + "\nPress \"Yes\" to relocate/resize them inside the boundaries." 
                 + "\nPress \"No\" to keep the current location and size.",
                "Objects out of parent boundaries",
                JOptionPane.YES_NO_OPTION,//option type
                JOptionPane.QUESTION_MESSAGE,//message type
                null,// icon (none)
                options,// option names
                options[1]);// default or no;
            if(choice==0){
                revalidateLocationSizeOfComponents();
            }
        }
    }
    /**
     * Check if there are objects located or resized outside the bounds of their parent.
     * @return true if there is at least one object outside its parent boundaries, false otherwise.
     */
    public boolean isObjectsOutOfBounds(){
        // The flag is part of every loop condition, so scanning stops at the first out-of-bounds
        // object and later lists are not looked at.
        boolean bOutOfBounds=false;
        for(int i=0;i<listPushButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPushButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listToggleButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listToggleButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listRadioButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listRadioButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listCheckBoxes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listCheckBoxes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTextAreas.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTextAreas.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTextFields.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTextFields.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listPasswordFields.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPasswordFields.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listComboboxes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listComboboxes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLabels.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLabels.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listPanels.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPanels.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLayeredPanes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLayeredPanes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLists.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLists.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listSliders.size() && !bOutOfBounds;i++){
            bOutOfBounds=listSliders.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTabbedPanes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTabbedPanes.get(i).isOutOfParentBounds();
        }
        return bOutOfBounds;
    }
    /**
     * Relocate or resize the objects which were located or resized outside 
     * the bounds of their parent back inside their parent.
     */
    public void revalidateLocationSizeOfComponents(){
        // Every object in every list is asked to fit itself back inside its parent, including
        // those already inside.
        for(URIPushButton obj_i:listPushButtons){
            obj_i.revalidateLocationSize();
        }
        for(URIToggleButton obj_i:listToggleButtons){
            obj_i.revalidateLocationSize();
        }
        for(URIRadioButton obj_i:listRadioButtons){
            obj_i.revalidateLocationSize();
        }
        for(URICheckBox obj_i:listCheckBoxes){
            obj_i.revalidateLocationSize();
        }
        for(URITextArea obj_i:listTextAreas){
            obj_i.revalidateLocationSize();
        }
        for(URITextField obj_i:listTextFields){
            obj_i.revalidateLocationSize();
        }
        for(URIPasswordField obj_i:listPasswordFields){
            obj_i.revalidateLocationSize();
        }
        for(URICombobox obj_i:listComboboxes){
            obj_i.revalidateLocationSize();
        }
        for(URIList obj_i:listLists){
            obj_i.revalidateLocationSize();
        }
        for(URILabel obj_i:listLabels){
            obj_i.revalidateLocationSize();
        }
        for(URIPanel obj_i:listPanels){
            obj_i.revalidateLocationSize();
        }
        for(URILayeredPane obj_i:listLayeredPanes){
            obj_i.revalidateLocationSize();
        }
        for(URISlider obj_i:listSliders){
            obj_i.revalidateLocationSize();
        }
        for(URITabbedPane obj_i:listTabbedPanes){
            obj_i.revalidateLocationSize();
        }
    }
    
    private void buildEmptyStructureTree(){
        // A new root and model are made, so tree nodes built earlier are not part of the new
        // model.
        uriRoot=new DefaultMutableTreeNode("iSee Ui");
        treeModel=new DefaultTreeModel(uriRoot);
    }
    
    /**
     * This is a depth-first search on node text that returns the first match, or null. It searches
     * below a child only when the child itself does not match, and it stops the loop as soon as a
     * match is found.
     */
    private DefaultMutableTreeNode findTreeNode(String treeNodeID,DefaultMutableTreeNode parentTreeNode){
        DefaultMutableTreeNode node=null;
        for(int i=0;i<treeModel.getChildCount(parentTreeNode);i++){
            DefaultMutableTreeNode node_i=(DefaultMutableTreeNode)treeModel.getChild(parentTreeNode, i);
            if(treeNodeID.equals(node_i.toString())){
                node=node_i;
            }
            else if(!node_i.isLeaf()){
                node=findTreeNode(treeNodeID,node_i);
            }
            if(node!=null){break;}
        }
        return node;
    }
    
    public void structureTreeSelectionChanged(TreeSelectionEvent e){
        TreePath[] treePaths=e.getPaths();
        for(TreePath treePath:treePaths){
            // A selected root is taken back out of the tree selection instead of being matched to
            // an item. For other paths, isAddedPath decides between adding and removing the item.
            if (treePath.getLastPathComponent()!=treeModel.getRoot()){
                String itemId=treePath.getLastPathComponent().toString();
                URI_Item item=getURIItemOnID(itemId);
                if(e.isAddedPath(treePath)){
                    addURIItemToSelection(item,false);
                }
                else{
                    removeURIItemFromSelection(item,false);
                }
            }
            else{
                view.getStructureTree().removeSelectionPath(treePath);  
            }
        }
        // Properties are reloaded once, after every path in the event has been handled.
        loadProperties();
    }
    
    private void clearTreeSelection(){
        // The listener is off during programmatic changes so that structureTreeSelectionChanged
        // does not feed the change back into the item selection.
        view.setTreeSelectionListenerEnabled(false); 
        view.clearTreeSelectionPath();
        view.setTreeSelectionListenerEnabled(true);
    }
    private void addTreeSelection(URI_Item uriItem){
        view.setTreeSelectionListenerEnabled(false); 
        TreePath selectionPath= new TreePath(uriItem.getTreeNode().getPath());
        view.addTreeSelectionPath(selectionPath);
        view.setTreeSelectionListenerEnabled(true); 
    }
    private void removeTreeSelection(URI_Item uriItem){
        view.setTreeSelectionListenerEnabled(false); 
        TreePath selectionPath=new TreePath(uriItem.getTreeNode().getPath());
        view.removeTreeSelectionPath(selectionPath);
        view.setTreeSelectionListenerEnabled(true);
    }
    private void sortTree(){
        // The nodes are reordered in the model, then the tree is reloaded from the root and the
        // structure panel is resized to fit.
        treeModel.reload(sort(uriRoot,view.getResultPanel()));
        view.resizeStructurePanel();
    }
    private DefaultMutableTreeNode sort(DefaultMutableTreeNode node, JComponent nodeComponent){
        // Each child is matched to its component by its node text, searched inside the parent's
        // component when that is known.
        for(int i=0; i< node.getChildCount()-1; i++){
            DefaultMutableTreeNode child=(DefaultMutableTreeNode)node.getChildAt(i);
            String name=child.toString();
            JComponent childComponent=null;
            if(nodeComponent!=null){
                childComponent=findComponent(name,nodeComponent);
            }
            else{
                childComponent=findComponent(name);
            }
            URI_Item childItem=getURIItemOfComponent(childComponent);
            int currIndex=i;
            int desIndex=childItem.getTreeIndex();
            // A tree index of -1 means none is stored yet, so the current place is recorded.
            // Otherwise the node is swapped with the one at its stored index. With [X,Y,Z] and X
            // wanting 2, Z is moved to 0 giving [Z,X,Y], then X is moved to 2 giving [Z,Y,X].
            if(desIndex==-1){
                childItem.setTreeIndex(currIndex);
            }
            else if(currIndex!=desIndex){
                DefaultMutableTreeNode node_switched=(DefaultMutableTreeNode)node.getChildAt(desIndex);
                treeModel.insertNodeInto(node_switched, node, currIndex);
                treeModel.insertNodeInto(child, node, desIndex);
                childItem.setTreeIndex(desIndex);
                // Index i is visited again because the node swapped into it may itself be out of
                // place.
                i--;// continue to sort the new switched item in the current index.
                continue;
            }
            // The sort goes down into a child's own children only after that child has stayed in
            // place.
            if(child.getChildCount()>0){
                sort(child,childComponent);
            }
        }
        return node;
    }
    public DefaultTreeModel getTreeModel(){
        return treeModel;
    }

    /**
     * Each node's full path from the root is built, and the row-based sort is left to the TreePath
     * overload.
     */
    public DefaultMutableTreeNode[] sortNodesByRow(DefaultMutableTreeNode[] nodes){
        TreePath[] paths=new TreePath[nodes.length];
        for(int i =0;i<nodes.length;i++){
            paths[i]=new TreePath(nodes[i].getPath());
        }
        return sortNodesByRow(paths);
    }
    /**
     * This is an insertion sort by the row each path shows in the structure tree; rows 5, 2, 9
     * come out as 2, 5, 9. The strict less-than puts a path after any existing path with the same
     * row. JTree gives -1 for hidden paths, so those come first.
     */
    public DefaultMutableTreeNode[] sortNodesByRow(TreePath[] nodePaths){
        ArrayList<TreePath>nodesToMovePaths=new ArrayList();
        for(TreePath path_i:nodePaths){
            int index=-1;
            int row=view.getStructureTree().getRowForPath(path_i);
            for(int i=0;i<nodesToMovePaths.size();i++){
                if(row<view.getStructureTree().getRowForPath(nodesToMovePaths.get(i))){
                    index=i;
                    break;
                }
            }
            index=index!=-1?index:nodesToMovePaths.size();
            nodesToMovePaths.add(index, path_i);
        }
        DefaultMutableTreeNode[] nodesSorted=new DefaultMutableTreeNode[nodesToMovePaths.size()];
        for(int i=0;i<nodesToMovePaths.size();i++){
            nodesSorted[i]=(DefaultMutableTreeNode)(nodesToMovePaths.get(i).getLastPathComponent());
        }
        return nodesSorted;
    }
    /**
     * Suffixes are tried from _0 upward until isUniqueID accepts one. With Button_0 and Button_1
     * taken, "Button" yields Button_2.
     */
    private String getUniqueID(String objectName){
        int k=0;
        String id=objectName+"_"+k;
        boolean bUniqueFound=false;
        while(!bUniqueFound){
            if(!isUniqueID(id)){ 
                k++;
                id=objectName+"_"+k;
            }
            else{
                bUniqueFound=true;
            }
        }
        return id;
    }
}
