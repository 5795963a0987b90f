/*
 * Wraps one URToggleButton as an item the builder can place, edit and save. The constructor strips
 * the button's own mouse listeners and sets up properties, and initialize() then attaches the
 * contribution's drag-to-move listener. Each setNew...ToComponent method pushes one edited
 * property onto the button. A static method builds the palette entry that the contribution's
 * listeners turn into new items, and getProperties assembles the editor panel. XML reading and
 * writing, copying and old-version conversion go through the superclass's general helpers.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URToggleButton;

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

public class URIToggleButton extends URI_StateItem {

	/**
	 * The single Swing component behind this item; getComponent and every property setter act on
	 * this instance, so the listeners added in initialize are tied to it.
	 */
	private URToggleButton toggleButton = new URToggleButton();
	/**
	 * Used both as the palette caption and as the type name shown in the properties panel.
	 */
	private final static String LIB_TEXT = "ToggleButton";
	
	
	public static void buildItemSpecificPropertyPanel() {
	}

	
	@SuppressWarnings("rawtypes")
	public URIToggleButton(String uniqueID, JComponent rootPanelComp) {
		super(uniqueID, rootPanelComp);
		
		// A new item starts in the unselected state.
		toggleButton.setSelected(false);
		
        // Without the default listeners, clicks in the builder do not flip the selected state;
        // only listeners added later, such as the move listener, react.
        for(MouseListener listener : toggleButton.getMouseListeners()) {  // Remove built-in mouse listener
        	toggleButton.removeMouseListener(listener);
        }
		
        initializeProperties();
	}
	
	
	public String[] getCustomizableAttributes() {
		return new String[] {"Parent", "Visible", "Enabled", "Location", "Size", "BackgroundColor"};
	}


	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		deleteListeners(toggleButton);	
	}


	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// The component is prepared before the move listener is attached to the button.
		initializeComponent();
		setMouseListenerMoveComponent(toggleButton, contribution);
	}
	
	@Override
	protected void initializeComponent() {
		super.initializeComponent();
	}
	
	
	//************************************************************************										
	
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    	
		// The text area acts as a plain caption: not editable, no highlighter and not focusable,
		// so it cannot be selected or typed into.
		JTextArea libToggleButtonText = new JTextArea();
		libToggleButtonText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libToggleButtonText.setText(LIB_TEXT);
		libToggleButtonText.setEditable(false);
		libToggleButtonText.setHighlighter(null);
		libToggleButtonText.setFocusable(false); // Remove focus

		// Capping the maximum at the preferred size stops BoxLayout from stretching the caption
		// across the panel.
		libToggleButtonText.setMaximumSize(libToggleButtonText.getPreferredSize());
		
		URToggleButton libToggleButton = new URToggleButton();
		libToggleButton.setText("Text");
		libToggleButton.setSelected(false);

		libToggleButton.setFocusable(false); // Remove focus
		
		libToggleButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Minimum and maximum both equal the preferred size, which fixes the sample button's size
		// in the vertical box.
		libToggleButton.setMinimumSize(libToggleButton.getPreferredSize());
		libToggleButton.setMaximumSize(libToggleButton.getPreferredSize());
	
        // As in the constructor, the palette sample must not toggle when clicked; it only starts a
        // drag.
        for(MouseListener listener : libToggleButton.getMouseListeners()) {  // Remove built-in mouse listener
        	libToggleButton.removeMouseListener(listener);
        }
		
        // The class token identifies this item type to the contribution's palette listener, while
        // the motion listener is bound to this specific sample button.
        libToggleButton.addMouseListener(contribution.getLibComponentMouseListener(URIToggleButton.class));
        libToggleButton.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libToggleButton));
	
		panel.add(libToggleButtonText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libToggleButton);
		
		// The panel is also capped at its preferred size so the palette column does not stretch
		// this entry.
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	}

	
	public JComponent getComponent() {
		return toggleButton;
	}

	
	@SuppressWarnings("rawtypes")
	protected JPanel getProperties(URI_Builder_contribution contribution) {
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
        propPanel.setBackground(PANEL_BACKGROUND);
        
        // Rows appear top to bottom in the order they are added here.
        propPanel.add(getPropertyType(LIB_TEXT, contribution));
        propPanel.add(getPropertyId(contribution));
    	propPanel.add(getPropertyParent(contribution));
    	propPanel.add(getPropertyLayer(contribution));
    	propPanel.add(getPropertyLayerPosition(contribution));
    	propPanel.add(getPropertyVisible(contribution));
    	propPanel.add(getPropertyEnabled(contribution));
    	propPanel.add(getPropertyLocation(contribution));
    	propPanel.add(getPropertySize(contribution));
    	propPanel.add(getPropertyBackgroundColor(contribution));
        propPanel.add(getPropertyText(true, contribution));
        propPanel.add(getPropertyValue(contribution));
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}

	
	protected void clearProperties() {
		
	}


	// ************************************************************************
	
	
	public void refresh() {
		toggleButton.repaint();
	}

	
	public void applyXMLToComponent(Node componentXMLNode) {
		super.applyXML(componentXMLNode);
	}
	
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
	}
	
	@Override
	public URI_Item getCopy() {
		// The copy gets the placeholder ID "copy" and the same parent component; general
		// properties are then transferred from this item.
		URIToggleButton copyOfItem = new URIToggleButton("copy", parentComp);
		
		copyGeneralProperties(copyOfItem);
		
		return copyOfItem;
	}
	

	//**********************************************************************
	
	protected void setNewIDToComponent(String newID) {
		toggleButton.setName(newID);
	}


	protected void setNewVisibleToComponent(boolean bVisible) {
		toggleButton.setVisible(bVisible);
	}


	protected void setNewEnabledToComponent(boolean bEnabled) {
		toggleButton.setEnabled(bEnabled);
	}


	protected void setNewLocationToComponent(Point newLocation) {
		toggleButton.setLocation(newLocation);
	}

	
	protected void setNewSizeToComponent(Dimension newSize) {
		toggleButton.setSize(newSize);
	}

	
	protected void setNewBackgroundColorToComponent(Color newColor) {
		toggleButton.setBackground(newColor);
	}
	
	
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		toggleButton.setOpaque(bOpaque);
	}
	
	
	protected void setNewBorderToComponent(Border border) {
		// Borders are not applied to the toggle button
	}
	
	
	protected void setNewTextToComponent(String newText) {
		setNewTextToComponent(newText, toggleButton);
	}
	
	
	/**
	 * The cast throws ClassCastException if comp is not a URToggleButton.
	 */
	protected void setNewTextToComponent(String newText, JComponent comp) {
		((URToggleButton)comp).setText(newText);
	}
	
	
	public void setTextVerticalPosition(int verticalPosition) {
		// The value goes straight to AbstractButton, which accepts only SwingConstants TOP, CENTER
		// or BOTTOM and throws IllegalArgumentException otherwise.
		toggleButton.setVerticalAlignment(verticalPosition);
	}
	
	
	protected int getTextVerticalPosition() {
		return toggleButton.getVerticalAlignment();
	}
	
	
	public void setTextHorizontalPosition(int horizontalPosition) {
		// AbstractButton accepts LEFT, CENTER, RIGHT, LEADING or TRAILING here and throws
		// IllegalArgumentException for any other value.
		toggleButton.setHorizontalAlignment(horizontalPosition);
	}
	
	
	protected int getTextHorizontalPosition() {
		return toggleButton.getHorizontalAlignment();
	}
	
	
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// The border is saved before and restored after the general conversion, so whatever border
		// the old item carried does not replace this item's own.
		Border oldBorder = border;
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		border = oldBorder;
		
	}


	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes only the general attributes; this item adds no type-specific XML.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
	
}
