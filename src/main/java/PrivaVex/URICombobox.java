/*
 * Wraps one URComboBox as a drop-down item for the UI builder, backed by the model held in the
 * inherited model field. The constructor strips the mouse listeners from the combo box and from
 * its child components, so the builder alone handles presses. An "Open menu" toggle panel is held
 * in static fields and shared by all instances: buildItemSpecificPropertyPanel must create it
 * before any getProperties call. After that, getPropertyOpenMenu rewires the toggle to the item
 * being edited, linking the toggle state to showing and hiding that item's popup in both
 * directions. Property values, text alignment (through the list renderer) and model changes are
 * forwarded to the Swing combo box.
 */
package PrivaVex;

import IC_UIComponents.IC_ToggleSwitch;

import Swing.Style.GUI;

import UR.Swing.Components.URComboBox;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import PrivaVex.Abstract_Classes.URI_Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The type URICombobox represents a UI component of type combo box. 
 */
public class URICombobox extends URI_ContentItem
{
	// reference to swing component
	private URComboBox<String> _Combobox = new URComboBox<String>(this.model);
	
	// properties of panel
	private static JPanel _jPanelOpenMenu;
	/**
	 * This field is static, so one toggle serves every combo-box item; at any time it is wired
	 * only to the item whose properties were built most recently.
	 */
	private static IC_ToggleSwitch _ToggleOpenMenu;
	
	// attributes of panel in properties
	private static final String LIB_TEXT = "Dropdown menu";
	
	/**
	 * Build item specific properties. 
	 */
	public static void buildItemSpecificPropertyPanel()
	{
		// Creates the shared open-menu panel and toggle, and replaces them if it is called again.
		buildOpenMenu();
	}
	
	/**
	 * Instantiates a new URICombobox.
	 *
	 * @param strID - component ID
	 * @param rootPanelComp - Root UI Panel
	 */
	public URICombobox(String strID, JComponent rootPanelComp)
	{
		// The _Combobox initializer runs after this call, so it picks up whatever model the base
		// class holds at that point.
		super(strID, rootPanelComp);
		
		// Remove standard mouse listeners, so the builder handles the moving of components.
		for (MouseListener listener : _Combobox.getMouseListeners())
			_Combobox.removeMouseListener(listener);
		
		// A combo box contains child components, such as its arrow button, and each has its own
		// mouse listeners; these are stripped as well so that a press on them cannot open the
		// popup in the builder.
		for (Component comp : _Combobox.getComponents())
		{
			for (MouseListener listener : comp.getMouseListeners())
				comp.removeMouseListener(listener);
		}
		
		// Called last, after all default listeners are gone.
		initializeProperties();
	}
	
	/**
	 * Get customizable attributes for this component.
	 *
	 * @return the customizable attributes
	 */
	public String[] getCustomizableAttributes ()
	{
		// Unlike the check-box item, BackgroundColor is not part of this list.
		return new String[] {"Parent", "Visible", "Enabled", "Location", "Size"};
	}
	
	/**
	 * Delete item
	 * @param contribution - URI_Builder_contribution
	 * @param allEdits - CompoundEdit of the deletion
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits)
	{
		// Removes listeners from the combo box through the base helper.
		deleteListeners(_Combobox);
	}

	/**
	 * Initialize UI item.
	 * @param contribution - URI_Builder_contribution
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution)
	{
		// The base setup runs before the builder's move listener is attached.
		initializeComponent();
		// The move listener is added to the combo box itself; its child components keep no
		// listeners after the constructor.
		setMouseListenerMoveComponent(_Combobox, contribution);
		
	}
	
	/**
	 * Initialize UI Component.
	 */
	@Override
	protected void initializeComponent()
	{
		// Only delegates to the base setup.
		super.initializeComponent();
	}
	
	/**
	 * Get component for library.
	 * @param contribution - URI_Builder_contribution
	 * @return panel with component
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution)
	{
		// Builds the library entry, a label above a sample combo box with a single entry "Item".
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Label
		JTextArea _LibComboboxText = new JTextArea();
		_LibComboboxText.setAlignmentX(Component.LEFT_ALIGNMENT);
		_LibComboboxText.setText(LIB_TEXT);
	    _LibComboboxText.setEditable(false);
		_LibComboboxText.setHighlighter(null);
		_LibComboboxText.setFocusable(false);
		// Capping the size at the preferred size keeps the vertical BoxLayout from stretching the
		// label.
		_LibComboboxText.setMaximumSize(_LibComboboxText.getPreferredSize());
		
		// Combobox
		URComboBox<String> _LibCombobox = new URComboBox<String>(new DefaultComboBoxModel<String>(new String[] { "Item" }));
		_LibCombobox.setFocusable(false);
		_LibCombobox.setAlignmentX(Component.LEFT_ALIGNMENT);
		_LibCombobox.setPreferredSize(LIBOBJECTSIZE);
		// Setting both the minimum and the maximum size to the preferred size fixes the sample at
		// LIBOBJECTSIZE.
		_LibCombobox.setMinimumSize(_LibCombobox.getPreferredSize());
		_LibCombobox.setMaximumSize(_LibCombobox.getPreferredSize());
		
		// Remove standard mouse listeners, so the builder handles the moving of components.
		for (MouseListener listener : _LibCombobox.getMouseListeners())
			_LibCombobox.removeMouseListener(listener);
		
		// Interaction with the builder
		_LibCombobox.addMouseListener(contribution.getLibComponentMouseListener(URICombobox.class));
		_LibCombobox.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(_LibCombobox));
	    // The child components get the same builder listeners as the combo box, so a drag that
	    // starts on the arrow button also picks up the item; the motion listener is always bound
	    // to the combo box itself.
	    for (Component comp : _LibCombobox.getComponents())
	    {
	    	for (MouseListener listener : comp.getMouseListeners())
	    		comp.removeMouseListener(listener);
	    	comp.addMouseListener(contribution.getLibComponentMouseListener(URICombobox.class));
	    	comp.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(_LibCombobox));
	    }
		
		// Build panel
		panel.add(_LibComboboxText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(_LibCombobox);
		
		// Keeps the whole entry compact inside the library layout.
		panel.setMaximumSize(panel.getPreferredSize());
	
		return panel;
	}

	/**
	 * Get URComboBox.
	 *
	 * @return the component
	 */
	@Override
	public JComponent getComponent()
	{
		return _Combobox;
	}
	
	/**
	 * Get properties panel of the URIcombobox.
	 * @param contribution - URI_Builder_contribution
	 * @return the properties
	 */
	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution)
	{
		// Build panel
		JPanel propPanel = new JPanel();
		// The rows appear in the same order as the add calls below.
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		propPanel.add(getPropertyType(LIB_TEXT, contribution));
		propPanel.add(getPropertyId(contribution));						// ID
		propPanel.add(getPropertyParent(contribution));					// Parent
		propPanel.add(getPropertyLayer(contribution));					// Layer
		propPanel.add(getPropertyLayerPosition(contribution));			// Layer position
		propPanel.add(getPropertyVisible(contribution));				// Visible
		propPanel.add(getPropertyEnabled(contribution));				// Enabled
		propPanel.add(getPropertyLocation(contribution));				// Location
		propPanel.add(getPropertySize(contribution));					// Size
		propPanel.add(getPropertyText(false, contribution));				// Text
		// Returns the shared static panel after it has been rewired to this item, so building
		// properties for one item takes the toggle away from any other item.
		propPanel.add(getPropertyOpenMenu());							// Open menu
		propPanel.add(getPropertyContent(contribution));				// Content
		propPanel.add(getPropertySelectedItem(contribution));			// Selected Item
		
		// Define minimum panel size
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		// If no item has been selected before, select first item.
		if (model.getSelectedItem() == null && model.getSize() > 0)
			model.setSelectedItem(model.getElementAt(0));
		
		return propPanel;
	}
	
	/**
	 * Clear properties.
	 */
	@Override
	protected void clearProperties()
	{
		// Removes every popup listener on the combo box, which includes the one
		// getPropertyOpenMenu adds, so the shared toggle no longer follows this item's popup
		// closing.
		for (PopupMenuListener listener_i : _Combobox.getPopupMenuListeners())
			_Combobox.removePopupMenuListener(listener_i);
	}
	
	/**
	 * Build open menu property.
	 */
	private static void buildOpenMenu()
	{
		// All the widgets here are created once and are reused by every item through the static
		// fields.
		_jPanelOpenMenu = new JPanel();
		_jPanelOpenMenu.setAlignmentX(Component.LEFT_ALIGNMENT);
		_jPanelOpenMenu.setLayout(new BoxLayout(_jPanelOpenMenu, BoxLayout.Y_AXIS));
		_jPanelOpenMenu.setBackground(PANEL_BACKGROUND);
		
		JPanel panelOpenMenu = new JPanel();
		panelOpenMenu.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelOpenMenu.setLayout(new BoxLayout(panelOpenMenu, BoxLayout.X_AXIS));
		// The inner row copies the outer panel's background so both look like one area.
		panelOpenMenu.setBackground(_jPanelOpenMenu.getBackground());

		JTextArea textOpenMenu = new JTextArea();
		textOpenMenu.setAlignmentY(Component.CENTER_ALIGNMENT);
		textOpenMenu.setText("Open menu:");
	    textOpenMenu.setEditable(false);
	    textOpenMenu.setFocusable(false);
	    // Fixing the label at its preferred size keeps it from growing in the horizontal row.
	    textOpenMenu.setMinimumSize(textOpenMenu.getPreferredSize());
	    textOpenMenu.setMaximumSize(textOpenMenu.getPreferredSize());

	    _ToggleOpenMenu = new IC_ToggleSwitch();
		_ToggleOpenMenu.setAlignmentY(Component.CENTER_ALIGNMENT);
	    _ToggleOpenMenu.setOrientation(SwingConstants.HORIZONTAL);
	    // The toggle is fixed at 50 by 20 pixels by making its preferred, minimum and maximum
	    // sizes equal.
	    _ToggleOpenMenu.setPreferredSize(new Dimension(50,20));
	    _ToggleOpenMenu.setFocusable(true);
	    _ToggleOpenMenu.setMinimumSize(_ToggleOpenMenu.getPreferredSize());
	    _ToggleOpenMenu.setMaximumSize(_ToggleOpenMenu.getPreferredSize());

	    panelOpenMenu.add(textOpenMenu);
	    panelOpenMenu.add(GUI.createSmallHorizontalSpacing());
	    panelOpenMenu.add(_ToggleOpenMenu);
	    // Capping the row stops it from stretching across the properties panel.
	    panelOpenMenu.setMaximumSize(panelOpenMenu.getPreferredSize());
	    
	    _jPanelOpenMenu.add(panelOpenMenu);
	    _jPanelOpenMenu.add(GUI.createSmallVerticalSpacing());
		// The minimum size is fixed after both rows are added, so it includes the spacing.
		_jPanelOpenMenu.setMinimumSize(_jPanelOpenMenu.getPreferredSize());
	}

	/**
	 * Gets the property to open the menu.
	 *
	 * @return the property open menu
	 */
	private JPanel getPropertyOpenMenu()
	{
		// Because the toggle is shared, handlers left by the previously edited item are removed
		// first; otherwise switching it would also open or close that item's popup.
		for (IC_ToggleSwitch.EventSwitchSelected listener_i : _ToggleOpenMenu.getEventSwitchSelectedListeners())
			_ToggleOpenMenu.removeEventSwitchSelectedListener(listener_i);

		// Clearing this combo box's popup listeners first means that repeated calls do not pile up
		// duplicate handlers.
		for (PopupMenuListener listener_i : _Combobox.getPopupMenuListeners())
			_Combobox.removePopupMenuListener(listener_i);
		
		// The toggle always starts off when the properties are shown, whatever state it had
		// before.
		_ToggleOpenMenu.setSelected(false, false);
		// Opening the menu is offered only when the content type is "Fixed".
		_ToggleOpenMenu.setEnabled(CONTENT_FIXED.equals(contentType));
		
		// Turning the switch on shows this item's popup and turning it off hides it.
		_ToggleOpenMenu.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
		{
			public void onSelected(boolean bSelected)
			{
				if (bSelected)
				{
					_Combobox.showPopup();
				}
				else
				{
					_Combobox.hidePopup();
				}
			}
				
		});
		
		// Keeps the toggle in step when the popup is closed some other way.
		_Combobox.addPopupMenuListener(new PopupMenuListener() 
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}



			@SuppressWarnings("deprecation")
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
			{
				// Component.getMousePosition returns null when the pointer is not over the toggle,
				// so the toggle is reset only when the popup closes because of a press elsewhere;
				// a press on the toggle itself is left to the toggle's own handler.
				if (_ToggleOpenMenu.getMousePosition() == null)
				{
					_ToggleOpenMenu.setSelected(false, false);
				}
			}

			@SuppressWarnings("deprecation")
			public void popupMenuCanceled(PopupMenuEvent e) 
			{
				// The same rule applies to a cancelled popup.
				if (_ToggleOpenMenu.getMousePosition() == null)
				{
					_ToggleOpenMenu.setSelected(false, false);
				}
			}
		});
		
		// The same panel instance is returned for every item.
		return _jPanelOpenMenu;
	}
	
	/**
	 * Refresh component.
	 */
	@Override
	public void refresh()
	{
		// Only repaints; a layout pass happens in setNewSizeToComponent.
		_Combobox.repaint();
	}

	/**
	 * Initialize component with properties defined by xml component node
	 *
	 * @param componentXMLNode - component node with properties
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode)
	{	
		// XML loading relies on the general properties the base class reads.
		super.applyXML(componentXMLNode);
	}
	
	/**
	 * Get properties or content saved in xml document as element object.
	 * @param xmlURIComponent The XML element corresponding to this URI component
	 * @param doc The XML document object for creating nodes and adding attributes to them
	 * @param listOfFailedWritings List of IDs of components for which writing the XML has failed
	 */
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document doc, ArrayList<String> listOfFailedWritings)
	{
		// Only the general properties are written here.
		getGeneralURIXMLInfo(xmlURIComponent, doc, listOfFailedWritings);
	}
	
	/**
	 * Get a new URIComboBox with same attributes
	 * @return URICombobox copy
	 */
	@Override
	public URI_Item getCopy()
	{
		// Created with the literal ID "copy" under the same parent, and copyGeneralProperties then
		// transfers the shared properties onto the copy.
		URICombobox copyOfItem = new URICombobox("copy",parentComp);
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}
	
	// SET-NEW-PROPERTIES-METHODS
	@Override
	protected void setNewIDToComponent(String newID)
	{
		// The item ID becomes the Swing component name.
		_Combobox.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		_Combobox.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
		_Combobox.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation)
	{
		_Combobox.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize)
	{
		_Combobox.setSize(newSize);
		// revalidate runs after setSize so that the combo box lays out its children again for the
		// new bounds.
		_Combobox.revalidate();
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		_Combobox.setBackground(newColor);
	}



	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) 
	{
		_Combobox.setOpaque(bOpaque);
	}



	@Override
	protected void setNewBorderToComponent(Border border) 
	{
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) 
	{
		// The renderer must be a DefaultListCellRenderer, or this cast throws; the alignment then
		// applies to how item text is drawn.
		DefaultListCellRenderer renderer = (DefaultListCellRenderer) _Combobox.getRenderer();
		renderer.setVerticalAlignment(verticalPosition);
	}

	@Override
	protected int getTextVerticalPosition()
	{
		// Reads the alignment back from the same renderer instance that the setter changes.
		DefaultListCellRenderer renderer = ((DefaultListCellRenderer)_Combobox.getRenderer());
		return renderer.getVerticalAlignment();
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) 
	{
		DefaultListCellRenderer renderer = (DefaultListCellRenderer) _Combobox.getRenderer();
		renderer.setHorizontalAlignment(horizontalPosition);
	}

	@Override
	protected int getTextHorizontalPosition()
	{
		DefaultListCellRenderer renderer = ((DefaultListCellRenderer)_Combobox.getRenderer());
		return renderer.getHorizontalAlignment();
	}
	
	
	@Override
	protected void setModel(DefaultComboBoxModel<String> model)
	{
		// Replaces the model that the combo box displays.
		_Combobox.setModel(model);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected DefaultComboBoxModel<String> getModel(JComponent comp) 
	{
		// The passed component must be a URComboBox whose model is a DefaultComboBoxModel, or the
		// casts fail.
		return (DefaultComboBoxModel<String>) ((URComboBox<String>)comp).getModel();
	}


	// Conversion related methods
	
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// The current border is saved so it can be put back after the general conversion.
		Border oldBorder = border;
		
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		// Keep the current border across the conversion
		border = oldBorder;
	}
	
	/**
	 * Get properties or content saved in xml document as element object - for conversion
	 */
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document doc)
	{
		// Conversion output is limited to the general properties.
		bcGetGeneralURIXMLInfo(xmlURIComponent, doc);
	}
}
