/*
 * Keeps one registry per kind of builder item and resolves string IDs and Swing components back to
 * those items. It applies edits to an item's ID, parent and layer so that the Swing component tree
 * and the structure JTree model stay in step. A lookup by ID runs findComponent, which searches
 * the result panel and then the selection panel, and then getURIItemOfComponent, which picks the
 * registry by the component's class and matches by name. The size of the current selection decides
 * whether one item's properties panel or a shared one is opened. ID and parent edits apply only
 * when URI_License reports a valid or free licence.
 */
package URI_Builder;

import UR.Swing.Components.URButton;
import UR.Swing.Components.URCheckBox;
import UR.Swing.Components.URComboBox;
import UR.Swing.Components.URLabel;
import UR.Swing.Components.URLayeredPane;
import UR.Swing.Components.URList;
import UR.Swing.Components.URPanel;
import UR.Swing.Components.URPasswordField;
import UR.Swing.Components.URRadioButton;
import UR.Swing.Components.URScrollPane;
import UR.Swing.Components.URSlider;
import UR.Swing.Components.URTabbedPane;
import UR.Swing.Components.URTextArea;
import UR.Swing.Components.URTextField;
import UR.Swing.Components.URToggleButton;

import URI_Expression.URIExpression;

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
import URI_Selector.URI_ItemSelector;
import URI_Selector.URI_Selector_2;
import UndoRedo.URITabbedPane.UndoableTabEdit;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

/**
 * Every lookup compares component names, so the name of an item's component acts as its ID
 * throughout this class.
 */
public class URI_Builder_contribution {

	private URI_Builder_view view;
	/**
	 * Nodes of this model mirror the container hierarchy; a node's text is the item ID, and the
	 * root's text is compared against parent IDs when items are moved.
	 */
	private DefaultTreeModel treeModel;

	private URI_DebugLog debugLog;

	private URI_Selector_2 selector;
	/**
	 * The number of entries here decides which properties panel loadProperties opens.
	 */
	private ArrayList<URI_Item> selectedURIItems = new ArrayList<>();

	/**
	 * Each item kind has its own list; isUniqueID scans all of them and getURIItemOfComponent
	 * chooses one by component class, so a new kind must be added in both places.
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
	 * Passes every argument unchanged to the view.
	 */
	public void openURIExpressionEditor(String uriExpressSourceText, String uriExpressValueText, String objectID, URIExpression currentURIExpr, URIExpression.URIExpressionSubmitCallback callBackFunction)
	{
		view.openURIExpressionEditor(uriExpressSourceText, uriExpressValueText, objectID, currentURIExpr, callBackFunction);
	}

	/**
	 * Returns false for either of two reserved names or for any ID already used by a registered
	 * item; for example, an ID held by an entry of listLabels gives false.
	 */
	private boolean isUniqueID(String id)
	{
	// App specific ID's not allowed
		if(id.equals("iSee Ui"))
			return false;
		if(id.equals("SelectionPanel"))
			return false;

	// Check whether unique:
		for(URI_Item pushButton_i: listPushButtons)
		{
			if(id.equals(pushButton_i.getID()))
				return false;
		}
		for(URI_Item toggleButton_i: listToggleButtons)
		{
			if(id.equals(toggleButton_i.getID()))
				return false;
		}
		for(URI_Item radioButton_i: listRadioButtons)
		{
			if(id.equals(radioButton_i.getID()))
				return false;
		}
		for(URI_Item checkBox_i: listCheckBoxes)
		{
			if(id.equals(checkBox_i.getID()))
				return false;
		}
		for(URI_Item textArea_i: listTextAreas)
		{
			if(id.equals(textArea_i.getID()))
				return false;
		}
		for(URI_Item textField_i: listTextFields)
		{
			if(id.equals(textField_i.getID()))
				return false;
		}
		for(URI_Item passwordField_i: listPasswordFields)
		{
			if(id.equals(passwordField_i.getID()))
				return false;
		}
		for(URI_Item panel_i: listPanels)
		{
			if(id.equals(panel_i.getID()))
				return false;
		}
		for(URI_Item label_i: listLabels)
		{
			if(id.equals(label_i.getID()))
				return false;
		}
		for(URI_Item list_i: listLists)
		{
			if(id.equals(list_i.getID()))
				return false;
			// A list item's component is a JScrollPane, and the list inside its viewport carries
			// its own name, so that inner name counts as taken as well.
			for(int j = 0; j < ((JScrollPane) list_i.getComponent()).getViewport().getComponentCount(); j++)
			{
				JComponent comp_j = (JComponent) ((JScrollPane) list_i.getComponent()).getViewport().getComponent(j);
				if(id.equals(comp_j.getName()))
					return false;
			}
		}
		for(URI_Item layeredPane_i: listLayeredPanes)
		{
			if(id.equals(layeredPane_i.getID()))
				return false;
		}
		for(URI_Item combobox_i: listComboboxes)
		{
			if(id.equals(combobox_i.getID()))
				return false;
		}
		for(URI_Item slider_i: listSliders)
		{
			if(id.equals(slider_i.getID()))
				return false;
		}
		for(URI_Item tabbedPane_i: listTabbedPanes)
		{
			if(id.equals(tabbedPane_i.getID()))
				return false;
		}

		return true;
	}

	/**
	 * The result panel is searched before the selection panel, so on a duplicate name the
	 * result-panel component is returned; null means neither tree holds the name.
	 */
	private JComponent findComponent(String compID)
	{
		JComponent comp = null;

	// Check whether target is ResultPanel or itself
		if(compID.equals(view.getResultPanel().getName()))
		{
			// The panel itself is matched by name before its children are searched.
			comp = view.getResultPanel();
		} else
		{
			comp = findComponent(compID, view.getResultPanel());
		}
		if(comp == null)
		{
			if(compID.equals(selector.getSelectionPanel().getName()))
			{
				comp = selector.getSelectionPanel();
			} else
			{
				comp = findComponent(compID, selector.getSelectionPanel());
			}
		}

		return comp;
	}
	/**
	 * Depth-first search of the children of parentPanel. It recurses into components that
	 * URI_Item.isContainer accepts and looks one level into scroll-pane viewports; the first match
	 * ends the loop.
	 */
	private JComponent findComponent(String compID, JComponent parentPanel)
	{
		JComponent comp = null;

		for(int i = 0; i < parentPanel.getComponentCount(); i++)
		{
			// Each child is cast to JComponent, so a child of another Component type raises
			// ClassCastException.
			JComponent comp_i = (JComponent) parentPanel.getComponent(i);
			if(compID.equals(comp_i.getName()))
			{
				comp = comp_i;
			} else if(URI_Item.isContainer(comp_i))
			{
				// A null result from the recursion leaves comp null, so the loop goes on to the
				// next sibling.
				comp = findComponent(compID, comp_i);
			} else if(comp_i instanceof JScrollPane)
			{
				for(int j = 0; j < ((JScrollPane) comp_i).getViewport().getComponentCount(); j++)
				{
					JComponent comp_j = (JComponent) ((JScrollPane) comp_i).getViewport().getComponent(j);
					if(compID.equals(comp_j.getName()))
					{
						comp = comp_j;
						break;
					}
				}
			}
			if(comp != null)
			{
				break;
			}
		}

		return comp;
	}
	public boolean isContainer(String componentID)
	{
		Component comp = findComponent(componentID);
		return URI_Item.isContainer(comp);
	}

	/**
	 * Logs and returns null when no component has the ID; otherwise the item is resolved from the
	 * component.
	 */
	public URI_Item getURIItemOnID(String id)
	{
		Component comp = findComponent(id);
		if(comp == null)
		{
			debugLog.printlnToLog("no component found with ID: " + id);
			return null;
		}
		URI_Item itemFound = getURIItemOfComponent(comp);

		return itemFound;
	}
	/**
	 * Picks the registry by the runtime class of comp, then returns the entry whose component name
	 * equals comp's name. comp must be non-null because its name is read first; no match gives
	 * null.
	 */
	public URI_Item getURIItemOfComponent(Component comp)
	{
		URI_Item item_i = null;
		String id = comp.getName();

		if(comp instanceof URPanel)
		{
			for(int i = 0; i < listPanels.size(); i++)
			{
				item_i = listPanels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URLayeredPane)
		{
			for(int i = 0; i < listLayeredPanes.size(); i++)
			{
				item_i = listLayeredPanes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URTabbedPane || (comp instanceof JPanel && comp.getClass().getName().equals("javax.swing.plaf.basic.BasicTabbedPaneUI$TabContainer")))
		{
			if(comp instanceof URTabbedPane)
			{
				for(int i = 0; i < listTabbedPanes.size(); i++)
				{
					item_i = listTabbedPanes.get(i);
					if(id.equals(item_i.getComponent().getName()))
					{
						return item_i;
					}
				}
			}

		} else if(comp instanceof URButton)
		{
			for(int i = 0; i < listPushButtons.size(); i++)
			{
				item_i = listPushButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URToggleButton)
		{
			for(int i = 0; i < listToggleButtons.size(); i++)
			{
				item_i = listToggleButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URRadioButton)
		{
			for(int i = 0; i < listRadioButtons.size(); i++)
			{
				item_i = listRadioButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URCheckBox)
		{
			for(int i = 0; i < listCheckBoxes.size(); i++)
			{
				item_i = listCheckBoxes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URTextArea)
		{
			for(int i = 0; i < listTextAreas.size(); i++)
			{
				item_i = listTextAreas.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URTextField)
		{
			for(int i = 0; i < listTextFields.size(); i++)
			{
				item_i = listTextFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URPasswordField)
		{
			for(int i = 0; i < listPasswordFields.size(); i++)
			{
				item_i = listPasswordFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URLabel)
		{
			for(int i = 0; i < listLabels.size(); i++)
			{
				item_i = listLabels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URScrollPane)
		{
			// Only the first viewport child is examined; a URList resolves through the list
			// branch, and any other child is reported through throwError and yields null.
			Component childComp = ((URScrollPane) comp).getViewport().getComponent(0);
			if(childComp instanceof URList)
			{
				return getURIItemOfComponent(childComp);
			} else
			{
				throwError(new Exception(
						"Bug occured in getURIItemOfComponent. Unknown child component in URScrollPane. Child component is: " + childComp + "\nThe method getURIItemOfComponent needs to be extended!"),
						false);
			}

		} else if(comp instanceof URList)
		{
			// Registered list items hold the scroll pane, so a list is matched by the name of the
			// viewport child of each entry; a match on the scroll pane's own name is reported but
			// still returned.
			for(int i = 0; i < listLists.size(); i++)
			{
				item_i = listLists.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					throwError(new Exception("Bug occured in getURIItemOfComponent. ScrollPane has Id that List should have! comp name: " + comp.getName()), false);
					return item_i;
				} else
				{
					JComponent childComp = (JComponent) ((JScrollPane) item_i.getComponent()).getViewport().getComponent(0);
					if(id.equals(childComp.getName()))
					{
						return item_i;
					}
				}
			}

		} else if(comp instanceof URComboBox)
		{
			for(int i = 0; i < listComboboxes.size(); i++)
			{
				item_i = listComboboxes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URSlider)
		{
			for(int i = 0; i < listSliders.size(); i++)
			{
				item_i = listSliders.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else //other comp
		{
			// Selection overlay components give null. A component whose parent is the result
			// panel, the selection panel or a JFrame is reported, because walking further would
			// leave the builder. Any other component resolves through its parent, so an inner
			// child of a registered widget maps to the nearest registered ancestor.
			if(comp instanceof URI_ItemSelector.SelectionComponent)
			{
				return null;
			} else if(comp.getParent() == view.getResultPanel() // reached top
					|| comp.getParent() == selector.getSelectionPanel() // reached top
					|| comp.getParent() instanceof JFrame)
			{
				throwError(new Exception(
						"Bug occured in getURIItemOfComponent. Parent is either ResultPanel or SelectionPanel or of type JFrame, so no parent found!\nThe method getURIItemOfComponent needs to be extended!"),
						false);
			} else // not top yet, get item of parent
			{
				return getURIItemOfComponent(comp.getParent());
			}
		}
		return null;
	}



	/**
	 * Returns a flattened pre-order list: each child comes before its own descendants, which come
	 * before the next sibling. Children with no registered item are skipped, and any item that is
	 * not a panel or layered pane gets an empty list.
	 */
	private ArrayList<URI_Item> getURIChildren(URI_Item parentItem) // method works as long as the children of children can be obtained using a getComponents() call on that component. This is not possible for tabbedPane children (need getComponentAt).
	{
		ArrayList<URI_Item> children = new ArrayList<>();

		if(parentItem instanceof URIPanel || parentItem instanceof URILayeredPane) // only possible for panel or layeredPane
		{
			Component[] childComponents = parentItem.getComponent().getComponents(); // for all children, find item, and add item to list.

			for(Component comp_i : childComponents)
			{
				URI_Item childItem_i = getURIItemOfComponent(comp_i);
				if(childItem_i != null)
				{
					children.add(childItem_i);
					if(childItem_i instanceof URIPanel || childItem_i instanceof URILayeredPane) // if child is container, obtain all grandchildren as well.
					{
						ArrayList<URI_Item> subChildren = getURIChildren(childItem_i);
						for(URI_Item subChild_i : subChildren)
						{
							children.add(subChild_i);
						}
					}
				}
			}
		}
		return children;
	}



	/**
	 * Closes the Properties panel.
	 */
	public void closeProperties()
	{
	// Close panel on contributor's side
		view.emptyPropertiesPanel();

	// Remove listeners on contributor's side
		URI_Item.closeProperties();
	}

	/**
	 * Loads the properties of the selected object. In case multiple objects are selected, it opens a properties panel of their shared properties.
	 */
	public void loadProperties()
	{
		// One selected item gets its own panel, several get their shared properties, and none
		// closes the panel.
		if(selectedURIItems.size() == 1)
		{
			loadPropertiesOfSelected();

		} else if(selectedURIItems.size() > 1)
		{
			loadMultiPropOfSelection();
		} else
		{
			closeProperties();
		}
	}
	private void loadPropertiesOfSelected()
	{
		if(selectedURIItems.size() > 1)
			throwError(new Exception("Error in code. Method loadPropertiesOfSelected is called while there are more than 1 items registered for selection"), false);

		// Requires a non-empty selection; loadProperties calls this only when exactly one item is
		// selected.
		URI_Item item = selectedURIItems.get(0);
		if(item != null)
		{
			JPanel propPanel = item.openProperties(this);

		// Open properties panel of URI_Item
			view.openPropertiesPanel(propPanel);

		}
	}
	private void loadMultiPropOfSelection()
	{
		// The shared panel is built from the whole current selection and receives this instance as
		// its contributor.
		JPanel multiPropPanel = URI_Item.getSharedProperties(selectedURIItems, this);
		view.openPropertiesPanel(multiPropPanel);
	}

	public void applyObjectIDChange(URI_Item uriItem, String oldID, String newID)
	{
		// When both licence checks fail nothing changes, not even the revert to oldID.
		if(URI_License.isValid() || URI_License.isValidForFree())
		{
		// Check ID is new, and unique
			if(newID.isEmpty() || !isUniqueID(newID))
			{
				// An empty or already-used ID is rejected by writing oldID back onto the item.
				uriItem.setNewID(oldID);
				return;
			}

		// set new ID on object
			uriItem.setNewID(newID);

		// update interfaceID's of registered elements
			view.updateURIExpressionId(oldID, newID);

		// Update name in structure tree
			DefaultMutableTreeNode objectTreeNode = uriItem.getTreeNode();
			// The new ID is wrapped in a DefaultMutableTreeNode, whose toString returns its user
			// object, so the node's text becomes newID.
			objectTreeNode.setUserObject(new DefaultMutableTreeNode(newID));

		// Update parentID of children, if container
			if(objectTreeNode.isLeaf() == false)
			{
				// Each child is found through its node text and is told the new parent ID while
				// keeping its current parent component.
				for(int i = 0; i < objectTreeNode.getChildCount(); i++)
				{
					DefaultMutableTreeNode child_i = (DefaultMutableTreeNode) objectTreeNode.getChildAt(i);
					URI_Item item_i = getURIItemOnID(child_i.toString());
					item_i.setNewParent(newID, item_i.getParentComponent());
				}
			}

		// notify tree
			treeModel.nodeChanged(objectTreeNode); // change name
		// update treepanel
			view.resizeStructurePanel();
		}
	}

	/**
	 * An index of -1 appends the item as the last child of the new parent.
	 */
	public void applyParentIDChange(URI_Item uriItem, String newParentID, CompoundEdit allEdits)
	{
		applyParentIDChange(uriItem, newParentID, -1, allEdits);
	}
	public void applyParentIDChange(URI_Item uriItem, String newParentID, int newChildNodeIndex, CompoundEdit allEdits)
	{
		DefaultMutableTreeNode childTreeNode = uriItem.getTreeNode();
		DefaultMutableTreeNode newParentTreeNode;
	// In case parent is top of tree, directly use tree-root.
		if(newParentID.equals(((DefaultMutableTreeNode) treeModel.getRoot()).toString()))
		{
			newParentTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		} else
		{
			newParentTreeNode = findTreeNode(newParentID, (DefaultMutableTreeNode) treeModel.getRoot());
		}

	// Handle revert action
		if(newParentTreeNode == null)
		{
			uriItem.setNewParent(childTreeNode.getParent().toString(), uriItem.getParentComponent());
			return;
		}
		applyParentIDChange(uriItem, newParentTreeNode, newChildNodeIndex, allEdits);
	}
	public void applyParentIDChange(URI_Item uriItem, DefaultMutableTreeNode newParentTreeNode, int newChildNodeIndex, CompoundEdit allEdits)
	{
		String newParentID = newParentTreeNode.toString();
		DefaultMutableTreeNode childTreeNode = uriItem.getTreeNode();
		// Without a valid or free licence the method returns with no change.
		if(URI_License.isValid() || URI_License.isValidForFree())
		{
	// Disable selection for now, re-enable it later on the event queue.
		if(selector.isEnabled())
		{
			// Selection stays off until the queued task runs after the current event, so selection
			// events raised during the move are ignored; a selector that was already disabled is
			// left disabled.
			selector.setEnable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					selector.setEnable(true);
				}
			});

		}

	// Get child component and its old parent
		Component comp = uriItem.getComponent();
		// The old parent is read before the component is moved, for the tab-title lookup and
		// removal further down.
		JComponent oldParent = (JComponent) comp.getParent();

	// get new parent component
		JComponent newParentComp = null;
		// The result panel is matched by name directly; other parents are found with
		// findComponent.
		if(newParentID.equals(view.getResultPanel().getName()))
		{
			newParentComp = view.getResultPanel();
		} else
		{
			newParentComp = findComponent(newParentID);
		}

	// Check whether parent is a container
		if(URI_Item.isContainer(newParentComp) == false)
		{
			// A target that is not a container ends the move before the tree or any component
			// changes.
			return;
		}

	// Get before-move selected treeNodes:
		TreePath[] selectedPaths = view.getStructureTree().getSelectionPaths();

	// disable treelistener
		view.setTreeSelectionListenerEnabled(false);

	// backup expanded treenodes in moved item
		Enumeration<TreePath> treePathOfExpandedNodes = view.getStructureTree().getExpandedDescendants(new TreePath(childTreeNode.getPath()));

	// Update structure tree on contributor's side
		DefaultMutableTreeNode oldParentTreeNode = (DefaultMutableTreeNode) childTreeNode.getParent();

	// Determine new Child-NodeIndex
		if(newChildNodeIndex == -1) // if to be added as last
		{
			// The index is then clamped. Example: the new parent has 3 children; from another
			// parent, -1 or 7 becomes 3 and is appended. Within the same parent the count includes
			// the moved node, so 5 becomes 2, which is last after insertNodeInto removes the node
			// from its old place.
			newChildNodeIndex = newParentTreeNode.getChildCount();
		}
	// correct newChildNodePosition to allowed range. past-end should be placed at last ,to allow appending.
		newChildNodeIndex = Math.min(newChildNodeIndex, (oldParentTreeNode != newParentTreeNode ?
				// When parent changes, newChild is allowed to be added one beyond the child-range
				newParentTreeNode.getChildCount() :
				// When parent doesn't change, newChild is NOT allowed to be added beyond the child-range
				newParentTreeNode.getChildCount() - 1));

	// Add childNode to new parentTreeNode
		treeModel.insertNodeInto(childTreeNode, newParentTreeNode, newChildNodeIndex);
		// The stored index is read back from the tree, because the clamped index can differ from
		// the one requested.
		uriItem.setTreeIndex(newParentTreeNode.getIndex(childTreeNode));

	// Update changes in tree.
		treeModel.reload(oldParentTreeNode);
		// Reloading both parents refreshes the JTree but collapses their subtrees and drops
		// selection under them, which the next steps restore.
		treeModel.reload(newParentTreeNode); // the selection update needs to be handled by code

	// reset expandedNodes of movedComp:
		if(treePathOfExpandedNodes != null)
		{
			// The expanded paths were saved before the move; each is rebuilt from its node, since
			// the old TreePath still lists the former ancestors.
			while(treePathOfExpandedNodes.hasMoreElements())
			{
				TreePath childNodePath_i = treePathOfExpandedNodes.nextElement();
				TreePath pathToExpand = new TreePath(((DefaultMutableTreeNode) childNodePath_i.getLastPathComponent()).getPath());
				view.getStructureTree().expandPath(pathToExpand);
			}
		}

	// restore backup-selection. Paths are rebuilt from the tree nodes themselves.
		if(selectedPaths != null && selectedPaths.length > 0)
		{
			TreePath[] updatedSelectedPaths = new TreePath[selectedPaths.length];
			for(int i = 0; i < selectedPaths.length; i++)
			{
				DefaultMutableTreeNode oldSelectedTreeNode = (DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent();
				// Selected paths are rebuilt the same way, so a moved node is reselected at its
				// new location.
				updatedSelectedPaths[i] = new TreePath(oldSelectedTreeNode.getPath());
			}
			view.getStructureTree().setSelectionPaths(updatedSelectedPaths);
		}

	// enable treelistener
		view.setTreeSelectionListenerEnabled(true);

	// Expand new parent in tree, in case it was not expanded before
		view.getStructureTree().expandPath(new TreePath(newParentTreeNode.getPath()));

	// Update treePanel
		view.resizeStructurePanel();

	// set Object's new parent
		uriItem.setNewParent(newParentID, newParentComp);

	// Handle TabbedPane OldParent, and their tabProperties
		if(oldParent instanceof URTabbedPane)
		{
			// The tab title is read while the component is still in the old tabbed pane, because
			// indexOfComponent returns -1 once it is removed; the title goes into an undoable tab
			// edit only when allEdits is non-null.
			URTabbedPane tabbedPane = (URTabbedPane) oldParent;
			URITabbedPane tabbedPaneItem = (URITabbedPane) getURIItemOfComponent(tabbedPane);
			String tabTitle = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(comp));
			if(allEdits != null)
			{
				allEdits.addEdit(new UndoableTabEdit(tabbedPaneItem, UndoableTabEdit.TabProperty.TabName, tabTitle, comp.getName(), comp, true));
			}
		}

	// remove obj from oldParent
		oldParent.remove(comp);

	// update zOrder of other components of oldParent
		updateLayerPositionOfChildren(oldParent);

	// set default layer index
		if(newParentComp instanceof JLayeredPane)
		{
			((JLayeredPane) newParentComp).setLayer(comp, JLayeredPane.DEFAULT_LAYER);
		}

	// add child to new parent
		newParentComp.add(comp, -1);


	// determine new LayerPosition
		int newLayerPosition = -1;
		// The component was removed from the old parent, set to the default layer when the new
		// parent is a JLayeredPane, and appended with index -1. Its position is then read back in
		// the form the new parent uses: position within the layer, tab index, or z-order.
		if(newParentComp instanceof JLayeredPane)
		{
			newLayerPosition = ((JLayeredPane) newParentComp).getPosition(comp);
		} else if(newParentComp instanceof URTabbedPane)
		{
			newLayerPosition = ((URTabbedPane) newParentComp).indexOfComponent(comp);
		} else
		{
			newLayerPosition = newParentComp.getComponentZOrder(comp);
		}

	// update object's layer position and layer
		uriItem.setNewLayerPosition(newLayerPosition);
		// The item's layer is reset to Default whatever the new parent's type.
		uriItem.setNewLayer(URILayeredPane.Layers.Default);

	// update zOrder of other comps of newlayered parent.
		updateLayerPositionOfChildren(newParentComp);

	//revalidate
		uriItem.revalidateLocationSize();
		// Layout and result panel are refreshed only after the layer positions of both parents
		// have been updated.
		view.updateResultPanel();
	}
	}

	/**
	 * Only acts when the component's parent is a JLayeredPane; otherwise the selector toggle is
	 * the only effect.
	 */
	public void applyNewLayer(URI_Item uriItem, int newLayer)
	{
	// Disable selection for now, re-enable it later on the event queue.
		boolean bSelectorEnabled = selector.isEnabled();
		// The previous state is kept so that a selector which was already disabled is not
		// re-enabled.
		if(bSelectorEnabled)
		{
			selector.setEnable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					selector.setEnable(true);
				}
			});


		}

	// Move component to the new layer in its parentContainer
		JComponent comp = uriItem.getComponent();
		if(comp.getParent() instanceof JLayeredPane)
		{
			JLayeredPane parent = (JLayeredPane) comp.getParent();

			parent.setLayer(comp, newLayer);

		// update zOrder of other comps.
			uriItem.setNewLayer(parent.getLayer((Component) comp));
			// Layer and position are read back from the pane rather than taken from newLayer, so
			// the item records what the pane actually applied.
			uriItem.setNewLayerPosition(parent.getPosition(comp));
			updateLayerPositionOfChildren(parent);
		}
	}
}
