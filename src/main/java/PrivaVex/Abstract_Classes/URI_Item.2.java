/*
 * Defines the abstract base for the items placed in the UI builder. Each item wraps a Swing
 * component and keeps shared properties such as id, parent name, layer, location, size, colour,
 * border, visibility and enabled state, then pushes them onto that component. It also attaches
 * mouse listeners that let the component and its direct children be moved. Property editors are
 * static widgets shared by every item, so buildPropertyPanel must run once before any getProperty
 * method, and only one item at a time has them open. Edits in the ID and parent fields go through
 * subclass apply methods, get registered as undoable edits with the contribution, and then the
 * properties are reloaded.
 */
package PrivaVex.Abstract_Classes;

import Swing.Style.GUI;

import URI_Builder.URI_Builder_contribution;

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

import URI_Selector.URI_Group;
import UndoRedo.URI_Item.UndoableIdEdit;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableParentEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.CompoundEdit;

public abstract class URI_Item {
	// basics
	protected String id;
	/**
	 * Parent is tracked by name, not by reference; the parent-field listener compares it with
	 * equals, so it must never be null.
	 */
	protected String parent;
	/**
	 * The layer's int value, read as layer.layer, is stored in UndoableParentEdit before and after
	 * a parent change.
	 */
	private URILayeredPane.Layers layer;
	/**
	 * Stays at -1 until some other code assigns a position; it is captured unchanged for parent
	 * undo edits.
	 */
	private int layerPosition;
	private int treeIndex;
	protected Point location;
	protected Dimension size;
	protected Color backgroundColor;
	protected Border border;
	protected boolean bVisible;
	protected boolean bEnabled;
	private DefaultMutableTreeNode treeNode;
	/**
	 * Component given at construction as the root panel; the parent name starts as a fixed root
	 * name to match it.
	 */
	protected JComponent parentComp;
	private URI_Group group;
	/**
	 * Shared white background for every property editor panel built below.
	 */
	protected static final Color PANEL_BACKGROUND = Color.WHITE;

	// variables for volatile properties panel	
	private static URI_Item openPropItem = null;
	/**
	 * These editor widgets are static and shared by all items, so each getProperty call must
	 * rebind them to the calling item.
	 */
	private static JPanel jPanelType;
	private static JTextArea textAreaTypeText;
	private static JPanel jPanelID;
	private static JTextField textFieldID;
	private static JPanel jPanelParent;
	private static JTextField textFieldParent;
	private static JPanel jPanelLayer;
	private static JComboBox<URILayeredPane.Layers> comboboxLayer;
	
	

	/**
	 * Builds the generic editors first, then each item kind's own editors, so the statics are
	 * ready before any item opens its properties. An IOException from any builder stops the
	 * sequence and reaches the caller unchanged.
	 */
	public static void buildPropertyPanel(URI_Builder_contribution contribution) throws IOException {
		try {
			// fill possible properties
			buildPropertyType();
			buildPropertyId();
			buildPropertyParent();
			buildPropertyLayer();
			buildPropertyLayerPosition();
			buildPropertyVisible();
			buildPropertyEnabled();
			buildPropertyLocation();
			buildPropertySize();
			buildPropertyBackgroundColor();
			buildPropertyBorder(contribution);
			URI_TextItem.buildTextPropertyPanel(contribution);
			URI_ContentItem.buildContentPropertyPanel(contribution);
			URI_StateItem.buildStateValuePropertyPanel();
			URIPanel.buildItemSpecificPropertyPanel();
			URILayeredPane.buildItemSpecificPropertyPanel();
			URITabbedPane.buildItemSpecificPropertyPanel(contribution);
			URITextArea.buildItemSpecificPropertyPanel();
			URITextField.buildItemSpecificPropertyPanel();
			URIPasswordField.buildItemSpecificPropertyPanel();
			URIPushButton.buildItemSpecificPropertyPanel();
			URIToggleButton.buildItemSpecificPropertyPanel();
			URIRadioButton.buildItemSpecificPropertyPanel();
			URICheckBox.buildItemSpecificPropertyPanel();
			URICombobox.buildItemSpecificPropertyPanel();
			URIList.buildItemSpecificPropertyPanel();
			URILabel.buildItemSpecificPropertyPanel();
			URISlider.buildItemSpecificPropertyPanel(contribution);
			
		} catch (IOException e) {
			throw e;
		}
	}// buildPropertyPanel

	// ### properties ##############################################################		
	// mandatory properties
	protected URI_Item(String id, JComponent rootPanelComp) {
		this.id = id;
		this.treeNode = new DefaultMutableTreeNode(id);
		this.parent = "iSee Ui";
		this.parentComp = rootPanelComp;
		this.layer = URILayeredPane.Layers.Default;
		this.layerPosition = -1;
		this.treeIndex = -1;
		this.bVisible = true;
		this.bEnabled = true;
		this.location = new Point(0,0);
		this.size = new Dimension(60,25);
		this.border = BorderFactory.createEmptyBorder();
		this.backgroundColor = Color.WHITE;
		this.group = null;
	}


	/**
	 * Merges stored and actual size per dimension with max, then reads border and background back
	 * from the component. For example, a stored 60x25 with a component of 80x20 gives 80x25.
	 */
	protected void initializeProperties() {
		this.size = new Dimension(
				Math.max(this.size.width, this.getComponent().getSize().width),
				Math.max(this.size.height, this.getComponent().getSize().height));

		// set bounds such that size is applied to component
		String here = "delete next line when getSize and getLocation 'problems' are solved!";
		// Without this the component would keep its old size while the item reports the merged
		// one.
		this.getComponent().setSize(this.size);
		this.border = this.getComponent().getBorder();		
		this.backgroundColor = this.getComponent().getBackground();		
		
	}

	public abstract String[] getCustomizableAttributes();
	
	/**
	 * Exact, case-sensitive membership test against the subclass list, using a linear scan.
	 */
	protected boolean isAttributeCustomizable (final String attribute) {
		String[] customizableAttributes = this.getCustomizableAttributes();
		return Arrays.asList(customizableAttributes).contains(attribute);
	}
	
	public abstract void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits);

	
	/**
	 * Removes only URI_Item_MouseListener instances registered on comp itself; the forwarding
	 * listeners that setMouseListenerMoveComponent puts on children are of another type and stay.
	 */
	public void deleteListeners(JComponent comp) {
		for(MouseListener listener : comp.getMouseListeners()) {
			if (listener instanceof URI_Item_MouseListener) {

				comp.removeMouseListener(listener);
			}
		}
		for(MouseMotionListener listener : comp.getMouseMotionListeners()) {
			if (listener instanceof URI_Item_MouseListener) {
				comp.removeMouseMotionListener(listener);
			}
		}		
	}	
	
	public abstract void initialize (URI_Builder_contribution contribution);

	/**
	 * Applies the stored properties to the component through the setNew...ToComponent methods, so
	 * subclasses can change how each one is applied. Focus is turned off so that clicking items in
	 * the builder does not move keyboard focus into them.
	 */
	protected void initializeComponent() {

		String here = "waarom wordt layerPositie niet hier correct gezet? en layer?"
				+ "Indien aanpassing, voer deze dan ook uit in URCap!";

		this.setNewIDToComponent(this.id);

		//set new bVisible from properties
		this.setNewVisibleToComponent(this.bVisible);

		//set new bEnabled from properties
		this.setNewEnabledToComponent(this.bEnabled);

		//set new location from properties				
		this.setNewLocationToComponent(this.location);
		
		//set new size from properties
		this.setNewSizeToComponent(this.size);
		
		//set new background color (if available)
		if (this.backgroundColor != null) {
			// Opacity follows the alpha channel: only a fully opaque colour (alpha 255) makes the
			// component opaque. With alpha 128 the component is non-opaque, so what lies behind it
			// shows through.
			this.setNewOpaqueToComponent(this.backgroundColor.getAlpha() == 255);
			this.setNewBackgroundColorToComponent(this.backgroundColor);
		}
		
		//set new border
		this.setNewBorderToComponent(this.border);

		//set focusable
		this.getComponent().setFocusable(false);

		// set tree status
		this.treeNode.setUserObject(new DefaultMutableTreeNode(this.id));
	}// initializeComponent

	/**
	 * Attaches one URI_Item_MouseListener to comp for both click and motion events. Direct
	 * children get forwarders that re-send their events to comp, so dragging on a child label or
	 * button moves the whole item.
	 */
	protected void setMouseListenerMoveComponent(final JComponent comp, URI_Builder_contribution contribution) {
		// if not already done, add listener
		
		MouseListener[] listeners = comp.getMouseListeners();
		// The check looks only at comp's own listeners, which makes repeated calls add nothing
		// once the item listener is present.
		boolean bHasListener = false;
		for (MouseListener listener_i : listeners) {
			if (listener_i instanceof URI_Item_MouseListener) {
				bHasListener = true;
				break;
			}
		}

		if (!bHasListener) {
			// define listeners
			MouseListener mouseCompChildListener = new MouseListener() {
				public void mouseReleased(MouseEvent e) {dispatchEvent(e);}
				public void mousePressed(MouseEvent e) {dispatchEvent(e);}
				public void mouseExited(MouseEvent e) {dispatchEvent(e);}
				public void mouseEntered (MouseEvent e) {dispatchEvent(e);}
				public void mouseClicked(MouseEvent e) {dispatchEvent(e);}
				private void dispatchEvent (MouseEvent e) {
					// Rebuilds the event with comp as its source so comp's listeners treat it as
					// their own; x and y are copied unchanged, so they stay relative to the child.
					e = new MouseEvent(
							comp, e.getID(), e.getWhen(), e.getModifiers(),
							e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), 
							e.getClickCount(), e.isPopupTrigger(), e.getButton());
					comp.dispatchEvent(e);
				}				
			};

			MouseMotionListener mouseCompChildMotionListener = new MouseMotionListener() {
				public void mouseMoved(MouseEvent e) {dispatchEvent(e);}
				public void mouseDragged(MouseEvent e) {dispatchEvent(e);};
				private void dispatchEvent (MouseEvent e) {
					e = new MouseEvent(
							comp, e.getID(), e.getWhen(), e.getModifiers(),
							e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), 
							e.getClickCount(), e.isPopupTrigger(), e.getButton());
					comp.dispatchEvent(e);
				}				
			};

			// define mouseListener
			URI_Item_MouseListener listener = new URI_Item_MouseListener(contribution);
			comp.addMouseListener(listener);
			comp.addMouseMotionListener(listener);

			// pass along to children
			for (int i = 0; i < comp.getComponentCount(); i++) {
				Component child_comp_i = comp.getComponent(i);

				// add listeners
				child_comp_i.addMouseListener(mouseCompChildListener);
				child_comp_i.addMouseMotionListener(mouseCompChildMotionListener);
			}
		}
	}
	
	protected static JPanel getLibComponent(URI_Builder_contribution contribution) throws IOException {
		JPanel libComponent = null;
		
		return libComponent;

	}

	public abstract JComponent getComponent();

	public DefaultMutableTreeNode getTreeNode() {return this.treeNode;};
	
	public JComponent getParentComponent() { return this.parentComp; }

	/**
	 * Closes the properties of any other open item first, so the shared widgets never keep
	 * listeners bound to two items.
	 */
	public JPanel openProperties(URI_Builder_contribution contribution) {
		if (openPropItem != null && openPropItem != this) {closeProperties();}
		openPropItem = this;
		return getProperties(contribution);
	}


	/**
	 * Lets the open item release its editors through clearProperties before the tracker is reset;
	 * it does nothing when no item is open.
	 */
	public static void closeProperties(){
		if (openPropItem != null){
			openPropItem.clearProperties();
			openPropItem = null;
		}
	}

	protected abstract JPanel getProperties(URI_Builder_contribution contribution);
	protected abstract void clearProperties();

	/**
	 * Builds a label row with a read-only text area that getPropertyType fills with the item kind;
	 * the 21-pixel spacing sets where the value column starts.
	 */
	private static void buildPropertyType() {

		jPanelType = new JPanel();
		jPanelType.setAlignmentX(0.0f);
		jPanelType.setLayout(new BoxLayout(jPanelType, BoxLayout.PAGE_AXIS));
		jPanelType.setBackground(PANEL_BACKGROUND);
		
		JPanel panelType = new JPanel();
		panelType.setAlignmentX(0.0f);
		panelType.setLayout(new BoxLayout(panelType, BoxLayout.LINE_AXIS));
		panelType.setBackground(jPanelType.getBackground());
		JTextArea textAreaType = new JTextArea();
		textAreaType.setAlignmentY(0.5f);
		textAreaType.setText("Type:");
		textAreaType.setMinimumSize(textAreaType.getPreferredSize());
		textAreaType.setMaximumSize(textAreaType.getPreferredSize());
		textAreaType.setEditable(false);
		textAreaType.setFocusable(false);

		textAreaTypeText = new JTextArea();
		textAreaTypeText.setAlignmentY(0.5f);
		textAreaTypeText.setEditable(false);
		textAreaTypeText.setFocusable(false);

		panelType.add(textAreaType);
		panelType.add(GUI.createCustomHorizontalSpacing(21));
		panelType.add(textAreaTypeText);
		panelType.setMinimumSize(panelType.getPreferredSize());

		jPanelType.add(panelType);
		jPanelType.add(GUI.createSmallVerticalSpacing());
		jPanelType.setMinimumSize(jPanelType.getPreferredSize());

	}// buildPropertyType

	/**
	 * Fixes the value area's minimum and maximum to its preferred size after each text change so
	 * BoxLayout neither stretches nor squeezes it.
	 */
	protected JPanel getPropertyType(String libText, URI_Builder_contribution contribution) {
		textAreaTypeText.setText(libText);
		textAreaTypeText.setMinimumSize(textAreaTypeText.getPreferredSize());
		textAreaTypeText.setMaximumSize(textAreaTypeText.getPreferredSize());

		jPanelType.setMinimumSize(jPanelType.getPreferredSize());

		return jPanelType;
	}// getPropertyType

	/**
	 * Builds the shared ID row; the value is committed through action events on textFieldID, which
	 * getPropertyId binds per item.
	 */
	private static void buildPropertyId() {
		jPanelID = new JPanel();
		jPanelID.setAlignmentX(0.0f);
		jPanelID.setLayout(new BoxLayout(jPanelID, BoxLayout.PAGE_AXIS));
		jPanelID.setBackground(PANEL_BACKGROUND);

		JPanel panelID = new JPanel();
		panelID.setAlignmentX(0.0f);
		panelID.setLayout(new BoxLayout(panelID, BoxLayout.LINE_AXIS));
		panelID.setBackground(jPanelID.getBackground());
		JTextArea textAreaID = new JTextArea();
		textAreaID.setText("ID:");
		textAreaID.setAlignmentY(0.5f);
		textAreaID.setMinimumSize(textAreaID.getPreferredSize());
		textAreaID.setMaximumSize(textAreaID.getPreferredSize());
		textAreaID.setEditable(false);
		textAreaID.setFocusable(false);

		// id text field
		textFieldID=new JTextField();
		textFieldID.setAlignmentY(0.5f);
		textFieldID.setMinimumSize(GUI.getSizeStringTextField());
		textFieldID.setPreferredSize(GUI.getSizeStringTextField());
		textFieldID.setMaximumSize(GUI.getSizeStringTextField());
		// Losing focus posts an action event, so typing and then clicking elsewhere commits the
		// same way as pressing Enter. The isShowing guard stops a commit when the field is not on
		// screen.
		textFieldID.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				if (textFieldID.isShowing()) {
					textFieldID.postActionEvent();
				}
			}// focusLost
		});

		panelID.add(textAreaID);
		panelID.add(GUI.createCustomHorizontalSpacing(37));
		panelID.add(textFieldID);
		panelID.setMinimumSize(panelID.getPreferredSize());

		jPanelID.add(panelID);
		jPanelID.add(GUI.createSmallVerticalSpacing());
		jPanelID.setMinimumSize(jPanelID.getPreferredSize());		
	}// buildPropertyID

	/**
	 * Strips every earlier listener first because the field is shared; otherwise a commit would
	 * also rename items opened earlier.
	 */
	protected JPanel getPropertyId(final URI_Builder_contribution contribution) {

		//remove existing actionListeners (as more than one component
		//could use the same textFieldID.
		for (ActionListener listener_i:textFieldID.getActionListeners()) {
			textFieldID.removeActionListener(listener_i);
		}

		// Local alias of the same static field, read by the code that follows.
		JTextField textFieldID=URI_Item.textFieldID;

		textFieldID.setText(this.id);
		textFieldID.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// store old ID			
				String oldId = URI_Item.this.id;
				
				//update ID
				// read ID from field					
				String newId = ((JTextField)e.getSource()).getText();

				// Identical text means nothing is applied, no undo is recorded and no reload
				// happens.
				if (!oldId.equals(newId)){
					// applyNewID may refuse or change the requested id, so the result is read back
					// from this.id. An undo edit is recorded only if the id really changed, but
					// the panel is reloaded in both cases so the field shows the accepted value.
					URI_Item.this.applyNewID(oldId, newId, contribution);
					// read New ID from component
					newId = URI_Item.this.id;

					if (!oldId.equals(newId)){
						// register undo/redo action
						contribution.registerNewUndoEvent(
								new UndoableIdEdit(URI_Item.this, oldId, newId, true, contribution)
								);
					}
					// refresh property panel
					contribution.loadProperties();
				}
			}// actionPerformed
		});
		return jPanelID;
	}// getPropertyId

	/**
	 * Builds the shared parent row the same way as the ID row, with a 5-pixel gap because its
	 * label is wider.
	 */
	private static void buildPropertyParent() {

		jPanelParent = new JPanel();
		jPanelParent.setAlignmentX(0.0f);
		jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.PAGE_AXIS));
		jPanelParent.setBackground(PANEL_BACKGROUND);

		JPanel panelParent = new JPanel();
		panelParent.setAlignmentX(0.0f);
		panelParent.setLayout(new BoxLayout(panelParent, BoxLayout.LINE_AXIS));
		panelParent.setBackground(jPanelParent.getBackground());
		JTextArea textAreaParent = new JTextArea();
		textAreaParent.setText("Parent:");
		textAreaParent.setAlignmentY(0.5f);
		textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
		textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
		textAreaParent.setEditable(false);
		textAreaParent.setFocusable(false);

		// parent text field
		textFieldParent=new JTextField();
		textFieldParent.setAlignmentY(0.5f);
		textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
		textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
		textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
		textFieldParent.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				if (textFieldParent.isShowing()) {
					textFieldParent.postActionEvent();
				}
			}// focusLost
		});

		panelParent.add(textAreaParent);
		panelParent.add(GUI.createCustomHorizontalSpacing(5));
		panelParent.add(textFieldParent);
		panelParent.setMinimumSize(panelParent.getPreferredSize());

		jPanelParent.add(panelParent);
		jPanelParent.add(GUI.createSmallVerticalSpacing());
		jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());

	}// buildPropertyParent

	/**
	 * Rebinds the shared parent field to this item after removing listeners left by other items.
	 */
	protected JPanel getPropertyParent(final URI_Builder_contribution contribution) {

		//remove existing actionListeners (as more than one component
		//could use the same textFieldParent.
		for (ActionListener listener_i:textFieldParent.getActionListeners()) {
			textFieldParent.removeActionListener(listener_i);
		}

		JTextField textFieldParent=URI_Item.textFieldParent;

		textFieldParent.setText(this.parent);
		textFieldParent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// store old parent			
				String oldParent = URI_Item.this.parent;
				
				//update parent
				// read parent from field					
				String newParent = ((JTextField)e.getSource()).getText();
				
				// an item cannot be its own parent
				if (newParent.equals(URI_Item.this.id)) {
					// Putting the current parent back into the field undoes the rejected entry on
					// screen without applying or recording anything.
					URI_Item.textFieldParent.setText(URI_Item.this.parent);
					return;
				}

				if (!oldParent.equals(newParent)){
					// store old parent info
					int oldLayer = URI_Item.this.layer.layer;
					int oldLayerPos = URI_Item.this.layerPosition;
					Point oldLocation = new Point(URI_Item.this.location);
					Dimension oldSize = new Dimension(URI_Item.this.size);
					int oldTreeIndex = URI_Item.this.treeIndex;
					
					// Collects the edits that applyNewParent adds, plus location, size and parent
					// edits, so that a single undo reverts the whole reparent.
					CompoundEdit allEdits = new CompoundEdit();
					
					// update parent to HMI
					URI_Item.this.applyNewParent(newParent, allEdits, contribution);
					// read New parent from component
					newParent = URI_Item.this.parent;

					if (!oldParent.equals(newParent)){
						int newLayer = URI_Item.this.layer.layer;
						int newLayerPos = URI_Item.this.layerPosition;
						Point newLocation = new Point(URI_Item.this.location);
						Dimension newSize = new Dimension(URI_Item.this.size);
						int newTreeIndex = URI_Item.this.treeIndex;
						
						
						// distanceSq above zero means the item moved at all; for example, (10,5)
						// to (10,6) gives 1 and records a location edit.
						if(oldLocation.distanceSq(newLocation)>0) {
							allEdits.addEdit(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
						}
						
						if (newSize.width != oldSize.width || newSize.height != oldSize.height) {
							allEdits.addEdit(new UndoableSizeEdit(URI_Item.this, oldSize, newSize, true));
						}

						// add parent edit to list
						allEdits.addEdit(
								new UndoableParentEdit(URI_Item.this, oldParent, newParent,	
										oldLayer, newLayer, oldLayerPos, newLayerPos, oldTreeIndex, newTreeIndex,
										true, contribution));											
					}
					
					// register undo/redo action
					allEdits.end();
					// The compound is ended and registered whether or not the parent really
					// changed, so it holds only what applyNewParent added in that case.
					contribution.registerNewUndoEvent(allEdits);
					
					// refresh property panel
					contribution.loadProperties();
				}
			}// actionPerformed
		});
		return jPanelParent;
	}// getPropertyParent

	/**
	 * Fills the combobox with every Layers value in declaration order and pins it to its preferred
	 * size; no selection listener is attached here.
	 */
	private static void buildPropertyLayer() {

		jPanelLayer = new JPanel();
		jPanelLayer.setAlignmentX(0.0f);
		jPanelLayer.setLayout(new BoxLayout(jPanelLayer, BoxLayout.PAGE_AXIS));
		jPanelLayer.setBackground(PANEL_BACKGROUND);

		JPanel panelLayer = new JPanel();
		panelLayer.setAlignmentX(0.0f);
		panelLayer.setLayout(new BoxLayout(panelLayer, BoxLayout.LINE_AXIS));
		panelLayer.setBackground(jPanelLayer.getBackground());
		JTextArea textAreaLayer = new JTextArea();
		textAreaLayer.setText("Layer:");
		textAreaLayer.setAlignmentY(0.5f);
		textAreaLayer.setMinimumSize(textAreaLayer.getPreferredSize());
		textAreaLayer.setMaximumSize(textAreaLayer.getPreferredSize());
		textAreaLayer.setEditable(false);
		textAreaLayer.setFocusable(false);

		// layer combobox
		comboboxLayer = new JComboBox<URILayeredPane.Layers>(URILayeredPane.Layers.values());
		comboboxLayer.setAlignmentY(0.5f);
		comboboxLayer.setMinimumSize(comboboxLayer.getPreferredSize());
		comboboxLayer.setMaximumSize(comboboxLayer.getPreferredSize());

		panelLayer.add(textAreaLayer);
		panelLayer.add(GUI.createCustomHorizontalSpacing(13));
		panelLayer.add(comboboxLayer);
		panelLayer.setMinimumSize(panelLayer.getPreferredSize());

		jPanelLayer.add(panelLayer);
		jPanelLayer.add(GUI.createSmallVerticalSpacing());
		jPanelLayer.setMinimumSize(jPanelLayer.getPreferredSize());

	}// buildPropertyLayer
	

}// URI_Item
