/*
 * Wraps a URRadioButton as an item the builder can place and edit. The constructor creates the
 * button selected, strips its default mouse listeners and then runs initializeProperties. The
 * builder calls initialize to attach its move listener, getProperties to build the editing panel,
 * and the setNew...ToComponent overrides, which each push one value straight onto the button. The
 * static getLibComponent builds a separate palette sample whose listeners come from the
 * contribution. XML reading and writing, copying and old-version conversion all hand off to the
 * general routines inherited from the superclass.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URRadioButton;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_StateItem;

import java.awt.Color;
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

public class URIRadioButton extends URI_StateItem {

	public static void buildItemSpecificPropertyPanel() {
	}

	/**
	 * The live component this item places in the design; every setter override below writes to it,
	 * and getComponent hands it out.
	 */
	private URRadioButton radioButton;
	private String here = "bij radiobutton en checkbox kan ook positie van icon gewijzigd worden door text position aan te passen!";

	public URIRadioButton(String id, JComponent rootPanelComp) {
		super(id, rootPanelComp);

		// Built before initializeProperties runs, so any override called during that step finds a
		// non-null button.
		radioButton = new URRadioButton();
		radioButton.setSelected(true);
		// this removes all usual mouselisteners
		for (MouseListener listener : radioButton.getMouseListeners()) {
				// getMouseListeners returns an array, so removing listeners inside the loop is
				// allowed; once the default listeners are gone, mouse presses no longer arm or
				// select the button, and only listeners added later react.
				radioButton.removeMouseListener(listener);
		}

		initializeProperties();
	}

	@Override
	public String[] getCustomizableAttributes() {
		// Enabled is offered here but Border is not, which matches the empty
		// setNewBorderToComponent below.
		return new String[] {"Parent", "Visible", "Enabled", "Location", "Size", "BackgroundColor"};
	}

	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Only detaches the listeners on the button; no undoable edit is added to allEdits here.
		deleteListeners(radioButton);
	}

	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// The component is prepared before the move listener is attached; since the constructor
		// removed the default listeners, that listener is the button's mouse handling on the
		// canvas.
		initializeComponent();
		setMouseListenerMoveComponent(radioButton, contribution);
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
	}

	private static final String LIB_TEXT = "RadioButton";

	/**
	 * Builds one palette entry, a caption stacked above a sample button; the panel is new on each
	 * call and is not tied to any item instance.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {

		JPanel panel = new JPanel();
		panel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libRadioButtonText = new JTextArea();
		libRadioButtonText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		libRadioButtonText.setText(LIB_TEXT);
		libRadioButtonText.setEditable(false);
		libRadioButtonText.setHighlighter(null);
		libRadioButtonText.setFocusable(false);
		// Pinning the maximum to the preferred size keeps the vertical BoxLayout from stretching
		// the caption across the palette.
		libRadioButtonText.setMaximumSize(libRadioButtonText.getPreferredSize());

		URRadioButton libRadioButton = new URRadioButton();
		libRadioButton.setText("Text");
		libRadioButton.setSelected(true);
		libRadioButton.setFocusable(false);
		libRadioButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		libRadioButton.setPreferredSize(LIBOBJECTSIZE);
		// this removes all usual mouselisteners
		for (MouseListener listener : libRadioButton.getMouseListeners()) {
				libRadioButton.removeMouseListener(listener);
		}
		// The contribution's listener is given the item class rather than a component, so a drag
		// from this sample can be linked to URIRadioButton.
		libRadioButton.addMouseListener(contribution.getLibComponentMouseListener(URIRadioButton.class));
		libRadioButton.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libRadioButton));

		panel.add(libRadioButtonText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libRadioButton);

		// Capping the whole entry at its preferred size stops the palette layout from growing it.
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}

	@Override
	public JComponent getComponent() {
		return radioButton;
	}

	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution) {

		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);

		// Rows appear top to bottom in this order; unlike the text area there is no Border row,
		// but a Value row follows the text.
		propPanel.add(getPropertyType("RadioButton", contribution));
		propPanel.add(getPropertyId(contribution));
		propPanel.add(getPropertyParent(contribution));
		propPanel.add(getPropertyLayer(contribution));
		propPanel.add(getPropertyLayerPosition(contribution));
		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(getPropertyEnabled(contribution));
		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(getPropertySize(contribution));
		String here = "need for border be able to set?";
		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(getPropertyText(true, contribution));
		propPanel.add(getPropertyValue(contribution));
		// Keeps the panel from being squeezed below the height of all its rows.
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	@Override
	protected void clearProperties() {
	}

	@Override
	public void refresh() {
		radioButton.repaint();
	}

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// No radio-button-specific XML is read; everything goes through the general applyXML.
		super.applyXML(componentXMLNode);
	}

	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// Failed writes are collected in the caller's list by the general routine.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
	}

	@Override
	public URI_Item getCopy() {
		// The copy starts with the id "copy" under the same parent, and copyGeneralProperties then
		// carries over the shared settings.
		URIRadioButton copyOfItem = new URIRadioButton("copy", parentComp);
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		radioButton.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		radioButton.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		radioButton.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		radioButton.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		radioButton.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		radioButton.setBackground(newColor);
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		radioButton.setOpaque(bOpaque);
	}

	/**
	 * Left empty, so a border passed in never reaches the button.
	 */
	@Override
	protected void setNewBorderToComponent(Border border) {
	}

	@Override
	protected void setNewTextToComponent(String newText) {
		setNewTextToComponent(newText, radioButton);
	}

	/**
	 * comp must be a URRadioButton, otherwise the cast throws ClassCastException.
	 */
	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) {
		((URRadioButton)comp).setText(newText);
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		radioButton.setVerticalAlignment(verticalPosition);
	}

	@Override
	protected int getTextVerticalPosition() {
		return radioButton.getVerticalAlignment();
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		radioButton.setHorizontalAlignment(horizontalPosition);
	}

	@Override
	protected int getTextHorizontalPosition() {
		return radioButton.getHorizontalAlignment();
	}



	/******************************************************************************************
	 * 
	 * <b>BACKWARDS COMPATIBILITY DOWN FROM HERE</b>
	 * 
	 ******************************************************************************************/

	//UCSMBC
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Only the general properties are converted, and the reflective exceptions from that step
		// pass straight to the caller.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
	}
	//UCECBC

	//UCIMBC
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes the general info without a failure list, unlike getURIXMLInfo.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
	//UCIECBC

}
