/*
 * Wraps one URCheckBox as a check-box item that can be placed, moved and edited in the UI builder.
 * The constructor strips the check box's own mouse listeners and then sets up properties;
 * initialize(contribution) is the later step that attaches the builder's move listener, and
 * deleteItem detaches listeners again. Property changes reach the Swing check box through the
 * setNew...ToComponent overrides, while XML reading and writing, copying and old-version
 * conversion are handed to the shared helpers of the base item. The static getLibComponent builds
 * a separate sample check box for the builder's component library.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URCheckBox;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_StateItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The type URICheckBox represents a UI component of type checkbox. 
 */
public class URICheckBox extends URI_StateItem
{
	// reference to swing component
	private URCheckBox _CheckBox = new URCheckBox();
	
	// attributes of panel in properties
	private static final String LIB_TEXT = "Checkbox";
	
	
	/**
	 * Build item specific properties. 
	 */
	public static void buildItemSpecificPropertyPanel()
	{
	}
	
	/**
	 * Instantiates a new URICheckBox.
	 *
	 * @param strID - id of UI component
	 * @param rootPanelComp - root Panel
	 */
	public URICheckBox(String strID, JComponent rootPanelComp)
	{
		// Field initializers, including the one for _CheckBox, run only after this super call
		// returns, so the check box can be used from the next line on.
		super(strID, rootPanelComp);
		
		// The placed check box starts out ticked, matching the sample shown in the library.
		_CheckBox.setSelected(true);
		
		// Remove standard mouse listeners, so the builder handles the moving of components.
		for (MouseListener listener : _CheckBox.getMouseListeners())
			_CheckBox.removeMouseListener(listener);
			
		// Called last, after the check box is configured and its default listeners are gone.
		initializeProperties();
	}
	
	/**
	 * Get customizable attributes for this component.
	 *
	 * @return the customizable attributes
	 */
	public String[] getCustomizableAttributes ()
	{
		// Text and Value have rows in the properties panel but are not in this list.
		return new String[] {"Parent", "Visible", "Enabled", "Location", "Size", "BackgroundColor"};
	}
	
	/**
	 * Delete item
	 * @param contribution - URI_Builder_contribution
	 * @param allEdits - CompoundEdit of the deletion
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits)
	{
		// Removes listeners from the check box through the base helper; the item's other state is
		// left as it is.
		deleteListeners(_CheckBox);
	}

	/**
	 * Initialize the item.
	 *
	 * @param contribution the contribution
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution)
	{
		// The base setup runs before the move listener is added.
		initializeComponent();
		// The constructor removed the default listeners, so only this builder listener reacts to
		// presses and drags on the check box.
		setMouseListenerMoveComponent(_CheckBox, contribution);
		
	}
	
	/**
	 * Initialize component.
	 */
	@Override
	protected void initializeComponent()
	{
		// Only delegates; the base class does all of the setup.
		super.initializeComponent();
	}
	
	/**
	 * Get component for library.
	 * @param contribution - URI_Builder_contribution
	 * @return panel with component
	 */
	@SuppressWarnings("deprecation")
	public static JPanel getLibComponent(URI_Builder_contribution contribution)
	{
		// Builds the library entry, a label stacked above a sample check box, which is independent
		// of any placed item.
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Label
		JTextArea _LibCheckBoxText = new JTextArea();
		_LibCheckBoxText.setAlignmentX(Component.LEFT_ALIGNMENT);
		_LibCheckBoxText.setText(LIB_TEXT);
	    _LibCheckBoxText.setEditable(false);
		// Without a highlighter, the label text shows no selection highlight.
		_LibCheckBoxText.setHighlighter(null);
		_LibCheckBoxText.setFocusable(false);
		// Capping the maximum size at the preferred size stops the vertical BoxLayout from
		// stretching the label across the panel.
		_LibCheckBoxText.setMaximumSize(_LibCheckBoxText.getPreferredSize());
		
		// CheckBox
		URCheckBox _LibCheckBox = new URCheckBox();
		_LibCheckBox.setText("Text");
		_LibCheckBox.setSelected(true);
		_LibCheckBox.setFocusable(false);
		_LibCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		// LIBOBJECTSIZE comes from the base class, so every library sample gets the same size.
		_LibCheckBox.setPreferredSize(LIBOBJECTSIZE);
		
		// Remove standard mouse listeners, so the builder handles the moving of components.
		for (MouseListener listener : _LibCheckBox.getMouseListeners())
			_LibCheckBox.removeMouseListener(listener);
		
		// Interaction with the builder
		_LibCheckBox.addMouseListener(contribution.getLibComponentMouseListener(URICheckBox.class));
		// The motion listener is given the sample itself, so drags are tracked relative to this
		// component.
		_LibCheckBox.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(_LibCheckBox));
		
		// Build panel
		panel.add(_LibCheckBoxText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(_LibCheckBox);
		
		// Fixing the maximum size keeps the whole entry compact inside the library's layout.
		panel.setMaximumSize(panel.getPreferredSize());
	
		return panel;
	}

	/**
	 * Get URCheckBox.
	 *
	 * @return the component
	 */
	@Override
	public JComponent getComponent()
	{
		return _CheckBox;
	}
	
	/**
	 * Get properties panel of the URICheckBox.
	 * @param contribution - URI_Builder_contribution
	 * @return the properties
	 */
	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution)
	{
		// Build panel
		JPanel propPanel = new JPanel();
		// The rows are added top to bottom, so the order of the add calls below is the order shown
		// to the user.
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		propPanel.add(getPropertyType(LIB_TEXT, contribution));			// Type
		propPanel.add(getPropertyId(contribution));					// ID
		propPanel.add(getPropertyParent(contribution));				// Parent
		propPanel.add(getPropertyLayer(contribution));
		propPanel.add(getPropertyLayerPosition(contribution));		// Layer position
		propPanel.add(getPropertyVisible(contribution));				// Visible
		propPanel.add(getPropertyEnabled(contribution));				// Enabled
		propPanel.add(getPropertyLocation(contribution));			// Location
		propPanel.add(getPropertySize(contribution));				// Size
		String here = "need for border be able to set?";
		propPanel.add(getPropertyBackgroundColor(contribution));	// Background Color
		// The flag passed here is true, whereas the combo-box item passes false for its text row.
		propPanel.add(getPropertyText(true, contribution));				// Text
		propPanel.add(getPropertyValue(contribution));				// Value

		// Define minimum panel size
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}
	
	/**
	 * Clear properties.
	 */
	@Override
	protected void clearProperties()
	{
	}
	
	/**
	 * Refresh component.
	 */
	@Override
	public void refresh()
	{
		// Only repaints the check box; its layout is not recomputed.
		_CheckBox.repaint();
	}

	/**
	 * Initialize component with properties defined by xml component node
	 *
	 * @param componentXMLNode - component node with properties
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode)
	{	
		// XML loading relies entirely on the general properties the base class reads.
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
		// Only the general properties are written, and the base helper also receives the list of
		// failed writings.
		getGeneralURIXMLInfo(xmlURIComponent, doc, listOfFailedWritings);
	}
	
	/**
	 * Get a new URICheckBox with same attributes
	 * @return URICheckBox copy
	 */
	@Override
	public URI_Item getCopy()
	{
		// The copy is created with the literal ID "copy" under the same parent component, and
		// copyGeneralProperties then transfers the shared properties onto it.
		URICheckBox copyOfItem = new URICheckBox("copy",parentComp);
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}
	
	// SET-NEW-PROPERTIES-METHODS
	@Override
	protected void setNewIDToComponent(String newID)
	{
		// The item ID becomes the Swing component name.
		_CheckBox.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		_CheckBox.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
		_CheckBox.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation)
	{
		_CheckBox.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize)
	{
		_CheckBox.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		_CheckBox.setBackground(newColor);
	}



	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) 
	{
		_CheckBox.setOpaque(bOpaque);
	}



	@Override
	protected void setNewBorderToComponent(Border border) 
	{
	}
	
	@Override
	protected void setNewTextToComponent(String newText)
	{
		// Forwards to the two-argument overload, which casts the passed component to URCheckBox.
		setNewTextToComponent(newText, _CheckBox); // call method with same name and additional parameter to set the text of the check box.
	}
	
	
	// METHODS-TO-SET/GET-TO/FROM-COMPONENTS
	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) 
	{
		((URCheckBox)comp).setText(newText);
	}



	@Override
	public void setTextVerticalPosition(int verticalPosition) 
	{
		// The value is passed unchanged to the check box's own vertical alignment.
		_CheckBox.setVerticalAlignment(verticalPosition);
	}



	@Override
	protected int getTextVerticalPosition()
	{
		return _CheckBox.getVerticalAlignment();
	}



	@Override
	public void setTextHorizontalPosition(int horizontalPosition) 
	{
		// The value is passed unchanged to the check box's own horizontal alignment.
		_CheckBox.setHorizontalAlignment(horizontalPosition);
	}



	@Override
	protected int getTextHorizontalPosition()
	{
		return _CheckBox.getHorizontalAlignment();
	}
	
	
	// Conversion related methods
	
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// No properties specific to check boxes are converted, only the general ones.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
	}
	

	/**
	 * Get properties or content saved in xml document as element object - for conversion
	 */
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document doc)
	{
		// Conversion output, like regular output, is limited to the general properties.
		bcGetGeneralURIXMLInfo(xmlURIComponent, doc);
	}
}
