/*
 * Wraps a URTextArea as an item the builder can place and edit. The text area is a field
 * initializer, so it exists once the superclass constructor returns, before initializeProperties
 * runs. The builder calls initialize to attach its move listener, getProperties to build the
 * editing panel, and the setNew...ToComponent overrides, each of which applies one value to the
 * text area. The static getLibComponent builds a palette sample, and XML, copying and old-version
 * conversion go through the general routines inherited from the superclass.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URTextArea;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_TextItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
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

public class URITextArea extends URI_TextItem {

	public static void buildItemSpecificPropertyPanel() {
	}

	/**
	 * Assigned after super(...) returns, so it is ready when the constructor calls
	 * initializeProperties, and every setter override below writes to it.
	 */
	private URTextArea textArea = new URTextArea();

	public URITextArea(String id, JComponent rootPanelComp) {
		super(id, rootPanelComp);

		initializeProperties();
	}

	@Override
	public String[] getCustomizableAttributes() {
		// Border is offered here and Enabled is not, although setNewEnabledToComponent still
		// forwards an enabled value if one arrives.
		return new String[] {"Parent", "Visible", "Location", "Size", "Border", "BackgroundColor"};
	}

	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Only detaches the listeners on the text area; allEdits receives nothing here.
		deleteListeners(textArea);
	}

	@Override
	public void initialize(URI_Builder_contribution contribution) {
		initializeComponent();

		// Unlike the radio button, the text area keeps its default mouse listeners, and the move
		// listener is added alongside them.
		setMouseListenerMoveComponent(textArea, contribution);
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
	}

	private static final String LIB_TEXT = "TextArea";

	/**
	 * Builds a new palette entry on each call: a caption stacked above a sample text area, both
	 * capped at their preferred sizes.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {

		JPanel panel = new JPanel();
		panel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libTextAreaText = new JTextArea();
		libTextAreaText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		libTextAreaText.setText(LIB_TEXT);
		libTextAreaText.setEditable(false);
		libTextAreaText.setHighlighter(null);
		libTextAreaText.setFocusable(false);
		// Without this cap the vertical BoxLayout would stretch the caption to the palette width.
		libTextAreaText.setMaximumSize(libTextAreaText.getPreferredSize());

		URTextArea libTextArea = new URTextArea();
		libTextArea.setText("Text");
		libTextArea.setFocusable(false);
		libTextArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		libTextArea.setPreferredSize(LIBOBJECTSIZE);
		// The item class is passed so a drag from this sample can be linked to URITextArea; the
		// sample's own listeners stay attached.
		libTextArea.addMouseListener(contribution.getLibComponentMouseListener(URITextArea.class));
		libTextArea.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libTextArea));

		panel.add(libTextAreaText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libTextArea);

		// Capping the entry stops the palette from growing it past its content.
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}

	@Override
	public JComponent getComponent() {
		return textArea;
	}

	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution) {

		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);

		// Rows appear in this order; compared with the radio button, Border replaces Enabled and
		// there is no Value row.
		propPanel.add(getPropertyType("TextArea", contribution));
		propPanel.add(getPropertyId(contribution));
		propPanel.add(getPropertyParent(contribution));
		propPanel.add(getPropertyLayer(contribution));
		propPanel.add(getPropertyLayerPosition(contribution));
		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(getPropertySize(contribution));
		propPanel.add(getPropertyBorder(contribution));
		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(getPropertyText(true, contribution));

		// Keeps the panel from being squeezed below the height of its rows.
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	@Override
	protected void clearProperties() {
	}

	@Override
	public void refresh() {
		textArea.repaint();
	}

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// No text-area-specific XML is read; the general applyXML handles it.
		super.applyXML(componentXMLNode);
	}

	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// Writing failures go into the caller's list through the general routine.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
	}

	@Override
	public URI_Item getCopy() {
		// The copy gets the id "copy" under the same parent, and copyGeneralProperties then
		// carries over the shared settings.
		URITextArea copyOfItem = new URITextArea("copy", parentComp);
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		textArea.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		textArea.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		textArea.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		textArea.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		textArea.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		textArea.setBackground(newColor);
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		textArea.setOpaque(bOpaque);
	}

	@Override
	protected void setNewBorderToComponent(Border border) {
		textArea.setBorder(border);
		// A new border changes the insets, so revalidate lets the layout recompute the size, and
		// repaint redraws the new edge.
		textArea.revalidate();
		textArea.repaint();
	}

	@Override
	protected void setNewTextToComponent(String newText) {
		setNewTextToComponent(newText, textArea);
	}

	/**
	 * comp must be a URTextArea, or the cast throws ClassCastException.
	 */
	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) {
		((URTextArea)comp).setText(newText);
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		textArea.setVerticalAlignment(verticalPosition);
	}

	@Override
	protected int getTextVerticalPosition() {
		return textArea.getVerticalAlignment();
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		textArea.setHorizontalAlignment(horizontalPosition);
	}

	@Override
	protected int getTextHorizontalPosition() {
		return textArea.getHorizontalAlignment();
	}


	/******************************************************************************************
	 * 
	 * <b>BACKWARDS COMPATIBILITY DOWN FROM HERE</b>
	 * 
	 ******************************************************************************************/

	//UCSMBC
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Only the general properties are converted; reflective exceptions pass to the caller.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
	}
	//UCECBC

	//UCIMBC
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes the general info without collecting failures.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
	//UCIECBC

}
