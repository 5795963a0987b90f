/*
 * Wraps a string list in a scroll pane as a builder item that can be placed, configured, saved to
 * XML, copied and undone. The scroll pane is the component the item exposes, so placement, size,
 * border and visibility go to it. Enabled state, text, model and cell alignment go to the inner
 * list, which never keeps a selection and forwards its mouse events to the scroll pane. The item's
 * own state is its horizontal and vertical scroll bar policies, set from the shared combo boxes,
 * from XML text or by integer, and written out with the same three labels. The static property
 * panel must be built through buildItemSpecificPropertyPanel before any item's properties are
 * shown.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URList;
import UR.Swing.Components.URScrollPane;
import UR.Swing.renderers.DefaultURListCellRenderer;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import PrivaVex.Abstract_Classes.URI_Item;

import UndoRedo.URIList.UndoableScrollbarPolicyEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIList extends URI_ContentItem {

	/**
	 * The list shown inside scrollPane; it shares the model inherited from the superclass and is
	 * the target for enabled state, text, alignment and model changes.
	 */
	private URList<String> list;
	/**
	 * The outer component returned by getComponent, so everything placed, moved, resized or
	 * bordered in the builder is this scroll pane, not the list.
	 */
	private URScrollPane scrollPane;
	
	/**
	 * Holds one of the JScrollPane HORIZONTAL_SCROLLBAR_* constants, kept in step with scrollPane
	 * by every setter that changes it.
	 */
	private int horizScrollbarPolicy;
	/**
	 * Holds one of the JScrollPane VERTICAL_SCROLLBAR_* constants; it starts at NEVER like the
	 * horizontal policy.
	 */
	private int vertScrollbarPolicy;
	
	/**
	 * Static, so one scroll bar panel and its two combo boxes are shared by every list item;
	 * getPropertyScrollbars rebinds them to whichever item is being shown.
	 */
	private static JPanel scrollBarPanel;
	private static JComboBox<String> horizScrollBarOptions;
	private static JComboBox<String> vertScrollBarOptions;
	
	private static final String LIB_TEXT = "List";
	
	/**
	 * XML element names for the scroll bar block, read in setScrollbarsInfo and written in
	 * getURIScrollbarsInfo and bcGetURIScrollbarsInfo.
	 */
	private static final String ATTRIBUTE_SCROLLBARS = "Scrollbars";
	private static final String ATTRIBUTE_SCROLLBARS_HORIZONTAL = "Horizontal";
	private static final String ATTRIBUTE_SCROLLBARS_VERTICAL = "Vertical";
	
	/**
	 * These labels serve as both the combo box entries and the XML text values, so text saved
	 * through getStringScrollBarPolicy parses back through the setNew*ScrollBarPolicy methods.
	 */
	private static final String SCROLLBAR_NEVER = "Never";
	private static final String SCROLLBAR_AS_NEEDED = "As Needed";
	private static final String SCROLLBAR_ALWAYS = "Always";

	/**
	 * Must run before getPropertyScrollbars is first called, since that method uses the static
	 * combo boxes created here.
	 */
	public static void buildItemSpecificPropertyPanel() {
		buildPropertyScrollbars();
	}
	
	public URIList (String uniqueID, JComponent rootPanelComp) {
		super(uniqueID, rootPanelComp);
		
		// model is inherited, so the list shows the same entries the superclass edits.
		list = new URList<String>(model);
		// remove all default mouse listeners from the list
		for (MouseListener listener_i : list.getMouseListeners()) {
			// Without the default listeners a click cannot start a selection or drag inside the
			// list in the builder.
			list.removeMouseListener(listener_i);
		}
		
		// Remove any selection that the JList may get
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Clearing from inside the selection listener undoes any selection made by other
				// means, such as a model change, so the list never shows a highlighted row.
				list.clearSelection();
			}
		});
		
		scrollPane = new URScrollPane(list);
		
		// Both axes start hidden; initializeComponent and the setters later push these values onto
		// the scroll pane.
		horizScrollbarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		vertScrollbarPolicy = JScrollPane.VERTICAL_SCROLLBAR_NEVER;
		
		initializeProperties();

	}
	
	public String[] getCustomizableAttributes() {
		// Each name here is an attribute that can be customized for this item type; the scroll bar
		// policies are not among them.
		return new String [] {"Parent", 
				"Visible", "Enabled",
				"Location", "Size", 
				"Border", "BackgroundColor"
				};
	}
	
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Only listeners are detached here; the contribution and edit list are not used.
		deleteListeners(list);
		deleteListeners(scrollPane);
	}
	
	public void initialize(URI_Builder_contribution contribution) {
		// Applies the stored scroll bar policies to the pane before the listeners are attached.
		initializeComponent();
		
		list.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				dispatchEvent(e);
			}
			public void mouseEntered(MouseEvent e) {
				dispatchEvent(e);
			}
			public void mouseExited(MouseEvent e) {
				dispatchEvent(e);
			}
			public void mousePressed(MouseEvent e) {
				dispatchEvent(e);
			}
			public void mouseReleased(MouseEvent e) {
				dispatchEvent(e);
			}
			private void dispatchEvent(MouseEvent e) {
				// The event is rebuilt with scrollPane as its source because the move listener set
				// by setMouseListenerMoveComponent sits on the scroll pane; the list's own events
				// would otherwise never reach it.
				e = new MouseEvent(scrollPane, e.getID(), e.getWhen(), e.getModifiers(), 
						e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(),
						e.getClickCount(), e.isPopupTrigger(), e.getButton());
				
				scrollPane.dispatchEvent(e);
			}
		});
		
		list.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				dispatchEvent(e);
			}
			public void mouseMoved(MouseEvent e) {
				dispatchEvent(e);
			}
			private void dispatchEvent(MouseEvent e) {
				// Drags and moves are re-sent the same way, so dragging over the list area moves
				// the whole item.
				e = new MouseEvent(scrollPane, e.getID(), e.getWhen(), e.getModifiers(), 
						e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(),
						e.getClickCount(), e.isPopupTrigger(), e.getButton());
				
				scrollPane.dispatchEvent(e);
			}
		});
		
		setMouseListenerMoveComponent(scrollPane, contribution);

	}
	
	/**
	 * Called from initialize and must run after the constructor has created scrollPane and set
	 * both policy fields.
	 */
	protected void initializeComponent() {
		super.initializeComponent();
		
		// these init methods apply to scroll pane not the JList
		scrollPane.setHorizontalScrollBarPolicy(horizScrollbarPolicy);
		scrollPane.setVerticalScrollBarPolicy(vertScrollbarPolicy);

		// make the JList unfocusable
		list.setFocusable(false);
	}

	/**
	 * Builds the palette entry: a caption above a sample list that starts a drag of a new URIList
	 * through the contribution's listeners.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		JPanel panel = new JPanel();
		panel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout (panel, BoxLayout.Y_AXIS));

		JTextArea libListText = new JTextArea();
		libListText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		libListText.setText(LIB_TEXT);
		libListText.setEditable(false);
		libListText.setHighlighter(null); 
		libListText.setFocusable(false);
		// Fixing the maximum to the preferred size stops the BoxLayout from stretching the
		// caption.
		libListText.setMaximumSize(libListText.getPreferredSize());
	
		URList<String> libList = new URList<String>();
		libList.setFocusable(false);
		libList.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		libList.addMouseListener(
				contribution.getLibComponentMouseListener(URIList.class));
		libList.addMouseMotionListener(
				contribution.getLibComponentMouseMotionListener(libList));
		
		// Both bars are always shown so the palette sample looks like a scrolled list whatever its
		// content.
		URScrollPane libListScrollPane = new URScrollPane(libList,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		libListScrollPane.setFocusable(false);
		
		// This hack makes sure that scrollbarsize is independent of the lib items size,
		// which is set by the global variable LIBOBJECTSIZE
		libListScrollPane.getVerticalScrollBar().
			setPreferredSize(new Dimension(10, libListScrollPane.getVerticalScrollBar().getPreferredSize().height));
		// Bars are forced to 10 px thick, and the pane's preferred size adds that thickness to
		// LIBOBJECTSIZE; for a 60 by 40 LIBOBJECTSIZE the pane asks for 70 by 50, leaving the list
		// area at 60 by 40.
		libListScrollPane.getHorizontalScrollBar().
			setPreferredSize(new Dimension(libListScrollPane.getHorizontalScrollBar().getPreferredSize().width, 10));
		libListScrollPane.setPreferredSize(new Dimension(
				LIBOBJECTSIZE.width + libListScrollPane.getVerticalScrollBar().getPreferredSize().width,
				LIBOBJECTSIZE.height + libListScrollPane.getHorizontalScrollBar().getPreferredSize().height));
		
		panel.add(libListText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libListScrollPane);
		
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	}

	public JComponent getComponent() {
		return scrollPane;
	}
	
	/**
	 * Returns null when the component is not a JScrollPane; otherwise it relies on the viewport
	 * being the scroll pane's first child and the list being the viewport's first child, and the
	 * cast fails if that child is not a JList.
	 */
	public static JList<?> getListOfComponent(JComponent uriListComponent) {
		JList<?> listComp = null;
		
		if (uriListComponent instanceof JScrollPane) {
			JScrollPane scrollComp = (JScrollPane) uriListComponent;
			listComp = (JList<?>) ((JViewport) scrollComp.getComponent(0)).getComponent(0);
		}
		
		return listComp;
	}
	
	/**
	 * Rows are added top to bottom in this order, so the order of these calls is the order shown
	 * in the property panel.
	 */
	protected JPanel getProperties(URI_Builder_contribution contribution) {
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout (propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		// List properties
		propPanel.add(getPropertyType(LIB_TEXT, contribution));
		propPanel.add(getPropertyId(contribution));
		propPanel.add(getPropertyParent(contribution));
		propPanel.add(getPropertyLayer(contribution));
		propPanel.add(getPropertyLayerPosition(contribution));
		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(getPropertyEnabled(contribution));
		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(getPropertySize(contribution));
		propPanel.add(getPropertyBorder(contribution));
		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(getPropertyText(false, contribution));
		propPanel.add(getPropertyScrollbars(contribution));
		propPanel.add(getPropertyContent(contribution));
		propPanel.add(getPropertySelectedItem(contribution));
		
		// The minimum is pinned to the preferred size so the outer layout does not squeeze the
		// rows.
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}
	
	protected void clearProperties() {
	}
	
	/**
	 * Creates the shared panel once: a caption, then a row for each axis with a label and a combo
	 * box of the three policy labels.
	 */
	private static void buildPropertyScrollbars() {
		scrollBarPanel = new JPanel();
		scrollBarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		scrollBarPanel.setLayout(new BoxLayout (scrollBarPanel, BoxLayout.Y_AXIS));
		scrollBarPanel.setBackground(PANEL_BACKGROUND);
		
		JPanel horizScrollBarPanel = new JPanel();
		horizScrollBarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		horizScrollBarPanel.setLayout(new BoxLayout (horizScrollBarPanel, BoxLayout.X_AXIS));
		horizScrollBarPanel.setBackground(scrollBarPanel.getBackground());
		
		JPanel vertScrollBarPanel = new JPanel();
		vertScrollBarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		vertScrollBarPanel.setLayout(new BoxLayout (vertScrollBarPanel, BoxLayout.X_AXIS));
		vertScrollBarPanel.setBackground(scrollBarPanel.getBackground());
		
		JTextArea scrollBarTextArea = new JTextArea();
		scrollBarTextArea.setText("Scrollbar:");
		scrollBarTextArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		scrollBarTextArea.setMinimumSize(scrollBarTextArea.getPreferredSize());
		scrollBarTextArea.setMaximumSize(scrollBarTextArea.getPreferredSize());
		scrollBarTextArea.setEditable(false);
		scrollBarTextArea.setFocusable(false);
		
		JTextArea horizScrollBarTextArea = new JTextArea();
		horizScrollBarTextArea.setText("Horizontal:");
		horizScrollBarTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		horizScrollBarTextArea.setMinimumSize(horizScrollBarTextArea.getPreferredSize());
		horizScrollBarTextArea.setMaximumSize(horizScrollBarTextArea.getPreferredSize());
		horizScrollBarTextArea.setEditable(false);
		horizScrollBarTextArea.setFocusable(false);
		
		JTextArea vertScrollBarTextArea = new JTextArea();
		vertScrollBarTextArea.setText("Vertical:");
		vertScrollBarTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		vertScrollBarTextArea.setMinimumSize(vertScrollBarTextArea.getPreferredSize());
		vertScrollBarTextArea.setMaximumSize(vertScrollBarTextArea.getPreferredSize());
		vertScrollBarTextArea.setEditable(false);
		vertScrollBarTextArea.setFocusable(false);
		
		String[] scrollBarSettings = {SCROLLBAR_NEVER, SCROLLBAR_AS_NEEDED, SCROLLBAR_ALWAYS};
		horizScrollBarOptions = new JComboBox<String>(scrollBarSettings);
		horizScrollBarOptions.setAlignmentY(Component.CENTER_ALIGNMENT);
		horizScrollBarOptions.setMinimumSize(horizScrollBarOptions.getPreferredSize());
		horizScrollBarOptions.setMaximumSize(horizScrollBarOptions.getPreferredSize());
		
		vertScrollBarOptions = new JComboBox<String>(scrollBarSettings);
		vertScrollBarOptions.setAlignmentY(Component.CENTER_ALIGNMENT);
		vertScrollBarOptions.setMinimumSize(vertScrollBarOptions.getPreferredSize());
		vertScrollBarOptions.setMaximumSize(vertScrollBarOptions.getPreferredSize());
		
		horizScrollBarPanel.add(GUI.createHorizontalSpacing());
		horizScrollBarPanel.add(horizScrollBarTextArea);
		// The gaps of 5 and 21 px differ so the two combo boxes line up despite the labels
		// "Horizontal:" and "Vertical:" having different widths.
		horizScrollBarPanel.add(GUI.createCustomHorizontalSpacing(5));
		horizScrollBarPanel.add(horizScrollBarOptions);
		horizScrollBarPanel.setMinimumSize(horizScrollBarPanel.getPreferredSize());
		
		vertScrollBarPanel.add(GUI.createHorizontalSpacing());
		vertScrollBarPanel.add(vertScrollBarTextArea);
		vertScrollBarPanel.add(GUI.createCustomHorizontalSpacing(21));
		vertScrollBarPanel.add(vertScrollBarOptions);
		vertScrollBarPanel.setMinimumSize(vertScrollBarPanel.getPreferredSize());
		
		scrollBarPanel.add(scrollBarTextArea);
		scrollBarPanel.add(GUI.createVerySmallVerticalSpacing());
		scrollBarPanel.add(horizScrollBarPanel);
		scrollBarPanel.add(GUI.createVerySmallVerticalSpacing());
		scrollBarPanel.add(vertScrollBarPanel);
		scrollBarPanel.add(GUI.createSmallVerticalSpacing());
		
		scrollBarPanel.setMinimumSize(scrollBarPanel.getPreferredSize());
	}
	
	/**
	 * Rebinds the shared combo boxes to this item and returns the shared panel.
	 */
	private JPanel getPropertyScrollbars(URI_Builder_contribution contribution) {

		// Old listeners are removed first so only this item reacts, and so setting the displayed
		// value below does not fire a listener and record an undo edit.
		for (ItemListener listener_i : horizScrollBarOptions.getItemListeners()) {
			horizScrollBarOptions.removeItemListener(listener_i);
		}
		
		for (ItemListener listener_i : vertScrollBarOptions.getItemListeners()) {
			vertScrollBarOptions.removeItemListener(listener_i);
		}
		
		horizScrollBarOptions.setSelectedItem(getStringScrollBarPolicy(horizScrollbarPolicy));
		horizScrollBarOptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change fires both a DESELECTED and a SELECTED event; acting on SELECTED alone
				// records one undo edit per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int oldScrollbarPolicy = horizScrollbarPolicy;
					
					// The new policy is read from the combo box label and applied to both the
					// field and the scroll pane before the field is read back as the new value.
					setNewHorizontalScrollBarPolicy((String) ((JComboBox<?>) e.getSource()).getSelectedItem());
					
					int newScrollbarPolicy = horizScrollbarPolicy;
					
					// The edit holds both integer policies so it can be reversed; loadProperties
					// then rebuilds the panel so it shows the new state.
					contribution.registerNewUndoEvent(
							new UndoableScrollbarPolicyEdit(URIList.this, oldScrollbarPolicy, newScrollbarPolicy, true));
					contribution.loadProperties();
				}
			}
		});
		
		vertScrollBarOptions.setSelectedItem(getStringScrollBarPolicy(vertScrollbarPolicy));
		vertScrollBarOptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Mirrors the horizontal listener, reading and writing vertScrollbarPolicy
				// instead.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int oldScrollbarPolicy = vertScrollbarPolicy;
					
					setNewVerticalScrollBarPolicy((String) ((JComboBox<?>) e.getSource()).getSelectedItem());
					
					int newScrollbarPolicy = vertScrollbarPolicy;
					
					contribution.registerNewUndoEvent(
							new UndoableScrollbarPolicyEdit(URIList.this, oldScrollbarPolicy, newScrollbarPolicy, true));
					contribution.loadProperties();
					
				}
			}
		});
		
		return scrollBarPanel;
	}
	
	public void refresh() {
		// revalidate lets the pane re-lay out after policy or size changes before both components
		// repaint.
		scrollPane.revalidate();
		list.repaint();
		scrollPane.repaint();
	}
	
	// common attributes of all URIItems are set in the superclass
	public void applyXMLToComponent(Node componentXMLNode) {
		// The superclass applies the common attributes; only the Scrollbars child is handled here,
		// and other children, including whitespace text nodes, are skipped.
		super.applyXML(componentXMLNode);
		
		// itemSpecific attributes
		NodeList listOfAttributes = componentXMLNode.getChildNodes();
		
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			
			if (ATTRIBUTE_SCROLLBARS.equals(attribute.getNodeName())) {
				setScrollbarsInfo(attribute);
			}
		}
	}
	
	/**
	 * Reads Horizontal and Vertical children of a Scrollbars node, for example Horizontal "As
	 * Needed" and Vertical "Never"; a missing child leaves that axis as it was.
	 */
	private void setScrollbarsInfo(Node scrollbarsNode) {
		NodeList scrollbarNodes = scrollbarsNode.getChildNodes();
		
		for (int j = 0; j < scrollbarNodes.getLength(); j++) {
			Node scrollbarNode = scrollbarNodes.item(j);
			
			if (ATTRIBUTE_SCROLLBARS_HORIZONTAL.equals(scrollbarNode.getNodeName())) {
				// trim removes indentation or line breaks a formatted XML file puts around the
				// label, which would otherwise fail every equals test.
				setNewHorizontalScrollBarPolicy(scrollbarNode.getTextContent().trim());
			} else {
				if (ATTRIBUTE_SCROLLBARS_VERTICAL.equals(scrollbarNode.getNodeName())) {
					setNewVerticalScrollBarPolicy(scrollbarNode.getTextContent().trim());
				}
			}
		}
	}
	
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// Common attributes are written first, then the Scrollbars element is appended as another
		// child.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		
		xmlURIComponent.appendChild(getURIScrollbarsInfo(xmlURIComponent, document, listOfFailedWritings));
	}
	
	/**
	 * Failures are collected as messages rather than thrown; if the Scrollbars element itself
	 * cannot be created it returns null, and a failure on one axis still returns the element with
	 * the other axis.
	 */
	private Element getURIScrollbarsInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		Element scrollbarsElement = null;
		
		try {
			scrollbarsElement = document.createElement(ATTRIBUTE_SCROLLBARS);
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_SCROLLBARS + "' for item " + this.id);
			return null;
		}
		
		try {
			Element horizontalScrollbarElement = document.createElement(ATTRIBUTE_SCROLLBARS_HORIZONTAL);
			// The text is the same label the combo boxes use, such as "Always", so
			// setScrollbarsInfo can read it back.
			horizontalScrollbarElement.appendChild(document.createTextNode(getStringScrollBarPolicy(horizScrollbarPolicy)));
			scrollbarsElement.appendChild(horizontalScrollbarElement);
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'Scrollbar: horizontal' for item " + this.id);
		}
		
		try {
			Element verticalScrollbarElement = document.createElement(ATTRIBUTE_SCROLLBARS_VERTICAL);
			verticalScrollbarElement.appendChild(document.createTextNode(getStringScrollBarPolicy(vertScrollbarPolicy)));
			scrollbarsElement.appendChild(verticalScrollbarElement);
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'Scrollbar: vertical' for item " + this.id);
		}	
		
		return scrollbarsElement;
	}

	public URI_Item getCopy() {
		// The copy is built with a new scroll pane whose policies start at NEVER, so the policies
		// must be copied and pushed to its scroll pane below.
		URIList copyOfItem = new URIList("copy", parentComp);
		
		super.copyGeneralProperties(copyOfItem);
		
		// itemSpecific attributes
		copyOfItem.horizScrollbarPolicy = horizScrollbarPolicy;
		copyOfItem.vertScrollbarPolicy = vertScrollbarPolicy;
		
		((JScrollPane) copyOfItem.getComponent()).setVerticalScrollBarPolicy(copyOfItem.vertScrollbarPolicy);
		((JScrollPane) copyOfItem.getComponent()).setHorizontalScrollBarPolicy(copyOfItem.horizScrollbarPolicy);
		
		return copyOfItem;
	}
	
	// Structure and Set and Get functions for attributes
	protected void setNewIDToComponent(String newID) {
		// Both components get the item's ID; the scroll pane gets a suffix, so ID "list1" gives
		// "list1_scrollPane".
		list.setName(newID);
		scrollPane.setName(newID + "_scrollPane");
	}
	
	protected void setNewVisibleToComponent(boolean bVisible) {
		// Hiding the scroll pane hides the list inside it as well.
		scrollPane.setVisible(bVisible);
	}
	
	protected void setNewEnabledToComponent(boolean bEnabled) {
		// Enabled state goes to the list, not to the scroll pane.
		list.setEnabled(bEnabled);
	}
	
	protected void setNewLocationToComponent(Point newLocation) {
		// We have to set the scroll pane to the right location
		scrollPane.setLocation(newLocation);
	}

	protected void setNewSizeToComponent(Dimension newSize) {
		// We have to set the scroll pane to the right Size
		scrollPane.setSize(newSize);
	}
	
	protected void setNewBackgroundColorToComponent(Color newColor) {
		// Both are set because the list covers most of the pane; setting only the pane would leave
		// the list area in its old colour.
		scrollPane.setBackground(newColor);
		list.setBackground(newColor);
	}
	
	/**
	 * comp must be a JScrollPane whose viewport is its first child holding the list; otherwise a
	 * cast fails.
	 */
	protected void setNewBackgroundColorToComponent(Color newColor, JComponent comp) {
		comp.setBackground(newColor);
		((JViewport) ((JScrollPane) comp).getComponent(0)).getComponent(0).setBackground(newColor);
	}
	
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		scrollPane.setOpaque(bOpaque);
	}
	
	protected void setNewBorderToComponent(Border border) {
		scrollPane.setBorder(border);
		scrollPane.repaint();
	}
	
	
	protected void setNewTextToComponent(String newText, JComponent comp) {
		// Unwraps the given scroll pane to its list so the superclass applies the text to the
		// list.
		super.setNewTextToComponent(newText, (URList<?>) ((JViewport) ((URScrollPane) comp).getComponent(0)).getComponent(0));
	}
	
	public void setTextVerticalPosition(int verticalPosition){
		// The cast requires the list to use a DefaultURListCellRenderer; any other renderer raises
		// ClassCastException here and in the three methods below.
		DefaultURListCellRenderer renderer = (DefaultURListCellRenderer) list.getCellRenderer();
		renderer.setVerticalAlignment(verticalPosition);
	}
	
	protected int getTextVerticalPosition(){
		DefaultURListCellRenderer renderer = (DefaultURListCellRenderer) list.getCellRenderer();
		return renderer.getVerticalAlignment();
	}
	
	public void setTextHorizontalPosition(int horizontalPosition){
		DefaultURListCellRenderer renderer = (DefaultURListCellRenderer) list.getCellRenderer();
		renderer.setHorizontalAlignment(horizontalPosition);
	}
	
	protected int getTextHorizontalPosition() {
		DefaultURListCellRenderer renderer = (DefaultURListCellRenderer) list.getCellRenderer();
		return renderer.getHorizontalAlignment();
	}

	protected void setModel(DefaultComboBoxModel<String> model) {
		list.setModel(model);
	}
	
	protected DefaultComboBoxModel<String> getModel(JComponent comp) {
		// Here comp must be the list itself, not the scroll pane, and its model must be a
		// DefaultComboBoxModel.
		return (DefaultComboBoxModel<String>) ((URList<?>) comp).getModel();
	}
	
	/**
	 * Swing's horizontal and vertical policy constants have distinct values, so the value alone
	 * picks the axis it applies to; values outside all six constants change nothing.
	 */
	public void setNewScrollbarPolicy(int newScrollbarPolicy) {
		if (newScrollbarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ||
				newScrollbarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ||
				newScrollbarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) {
			
			horizScrollbarPolicy = newScrollbarPolicy;
			scrollPane.setHorizontalScrollBarPolicy(horizScrollbarPolicy);
			
		} else {
			if (newScrollbarPolicy == JScrollPane.VERTICAL_SCROLLBAR_NEVER ||
					newScrollbarPolicy == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ||
					newScrollbarPolicy == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) {
				
				vertScrollbarPolicy = newScrollbarPolicy;
				scrollPane.setVerticalScrollBarPolicy(vertScrollbarPolicy);
			}
		}
	}
	
	/**
	 * An unknown label leaves vertScrollbarPolicy as it was, but the current value is still pushed
	 * to the scroll pane.
	 */
	private void setNewVerticalScrollBarPolicy(String verticalScrollBarPolicy) {
		if (verticalScrollBarPolicy.equals(SCROLLBAR_NEVER)) {
			vertScrollbarPolicy = JScrollPane.VERTICAL_SCROLLBAR_NEVER;
		} else {
			if (verticalScrollBarPolicy.equals(SCROLLBAR_AS_NEEDED)) {
				vertScrollbarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
			} else {
				if (verticalScrollBarPolicy.equals(SCROLLBAR_ALWAYS)) {
					vertScrollbarPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
				}
			}
		}
		
		scrollPane.setVerticalScrollBarPolicy(vertScrollbarPolicy);
	}
	
	/**
	 * Same mapping as the vertical method for the horizontal axis; an unknown label keeps the
	 * current horizontal policy.
	 */
	private void setNewHorizontalScrollBarPolicy(String horizontalScrollBarPolicy) {
		if (horizontalScrollBarPolicy.equals(SCROLLBAR_NEVER)) {
			horizScrollbarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		} else {
			if (horizontalScrollBarPolicy.equals(SCROLLBAR_AS_NEEDED)) {
				horizScrollbarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
			} else {
				if (horizontalScrollBarPolicy.equals(SCROLLBAR_ALWAYS)) {
					horizScrollbarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
				}
			}
		}
		
		scrollPane.setHorizontalScrollBarPolicy(horizScrollbarPolicy);
	}
	
	/**
	 * Maps either axis's constant to its label, so "Never" serves both HORIZONTAL_SCROLLBAR_NEVER
	 * and VERTICAL_SCROLLBAR_NEVER; any other value returns an empty string.
	 */
	private String getStringScrollBarPolicy(int scrollBarPolicy) {
		if (scrollBarPolicy == JScrollPane.VERTICAL_SCROLLBAR_NEVER ||
				scrollBarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			return SCROLLBAR_NEVER;
		} else {
			if (scrollBarPolicy == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ||
					scrollBarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
				return SCROLLBAR_AS_NEEDED;
			} else {
				if (scrollBarPolicy == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ||
						scrollBarPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) {
					return SCROLLBAR_ALWAYS;
				}
			}
		}
		return "";
	}
	
	/**
	 * convertOldVersion looks this method up by its exact name through reflection, so the name and
	 * its public, no-argument form must stay as they are.
	 */
	public int bcGetHorizScrollbarPolicy() {
		return horizScrollbarPolicy;
	}
	
	/**
	 * Looked up by name in convertOldVersion in the same way as bcGetHorizScrollbarPolicy.
	 */
	public int bcGetVertScrollbarPolicy() {
		return vertScrollbarPolicy;
	}
	
	/**
	 * Copies the general properties, then both policies, from another item object by calling its
	 * no-argument getters through reflection; any lookup or invocation error is thrown to the
	 * caller.
	 */
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, 
		IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		// General properties
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		Method bcGetHorizScrollbarPolicy_method = oldURI_Items_class.getMethod("bcGetHorizScrollbarPolicy");
		// The cast unboxes the returned Integer. Only the field is set here, and the scroll pane
		// picks it up when initializeComponent runs.
		int oldURI_horizScrollbarPolicy = (int) bcGetHorizScrollbarPolicy_method.invoke(old_uri_item);
		this.horizScrollbarPolicy = oldURI_horizScrollbarPolicy;
		
		Method bcGetVertScrollbarPolicy_method = oldURI_Items_class.getMethod("bcGetVertScrollbarPolicy");
		int oldURI_vertScrollbarPolicy = (int) bcGetVertScrollbarPolicy_method.invoke(old_uri_item);
		this.vertScrollbarPolicy = oldURI_vertScrollbarPolicy;
	}
	
	// method needed to save it as xml, old version
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes the same Scrollbars block as getURIXMLInfo but has no failure list, so any DOM
		// exception reaches the caller.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		
		xmlURIComponent.appendChild(bcGetURIScrollbarsInfo(xmlURIComponent, document));
	}
	
	/**
	 * Builds both axis elements before attaching them, always in Horizontal then Vertical order,
	 * the order setScrollbarsInfo accepts either way.
	 */
	private Element bcGetURIScrollbarsInfo(Element xmlURIComponent, Document document) {	
		Element scrollbarsElement = document.createElement(ATTRIBUTE_SCROLLBARS);
		
		Element horizontalScrollbarElement = document.createElement(ATTRIBUTE_SCROLLBARS_HORIZONTAL);
		Element verticalScrollbarElement = document.createElement(ATTRIBUTE_SCROLLBARS_VERTICAL);
		
		horizontalScrollbarElement.appendChild(document.createTextNode(getStringScrollBarPolicy(horizScrollbarPolicy)));
		verticalScrollbarElement.appendChild(document.createTextNode(getStringScrollBarPolicy(vertScrollbarPolicy)));
		
		scrollbarsElement.appendChild(horizontalScrollbarElement);
		scrollbarsElement.appendChild(verticalScrollbarElement);
		
		return scrollbarsElement;
	}
}
