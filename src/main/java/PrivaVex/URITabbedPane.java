/*
 * Wraps a URTabbedPane as a builder item whose tab titles are kept in dictTabNames, a map from
 * each tab component's name to its title, so titles can be saved to XML and restored.
 * applyXMLToComponent only fills the tabPlacement and dictTabNames fields. initializeComponent
 * then applies the placement, and initializeTabNames applies the titles to tabs that already
 * exist. The property widgets are static and shared by every instance.
 * buildItemSpecificPropertyPanel must build them once before any getProperties call, and each
 * getProperties call strips their old listeners and binds new ones to the current instance.
 * setComponentTitle is the single path that keeps the plain title, the formatted tab label and the
 * dictionary entry in step.
 */
package PrivaVex;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Swing.Style.GUI;

import UR.Swing.Components.URPanel;
import UR.Swing.Components.URTabbedPane;

import URI_Builder.URI_Builder_AppWindow;
import URI_Builder.URI_Builder_contribution;

import URI_HTML.URIHTML;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_TextItem;

import UndoRedo.URITabbedPane.UndoableTabEdit;
import UndoRedo.URI_Item.UndoableLayerPropertyEdit;
import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Uses the text support of URI_TextItem only to format tab labels: the item's text is applied to
 * every tab's JLabel, and the text position setters are ignored.
 */
public class URITabbedPane extends URI_TextItem {

	/**
	 * UR tab placement possibilities.
	 */
	private enum TabPlacement {
		/**
		 * Each constant holds the matching JTabbedPane constant, so value can go straight to
		 * setTabPlacement. The constant name, such as "Left", is what the XML stores and what
		 * valueOf reads back.
		 */
		Top(JTabbedPane.TOP),
		Left(JTabbedPane.LEFT),
		Right(JTabbedPane.RIGHT),
		Bottom(JTabbedPane.BOTTOM);
		
		public final int value;
		
		TabPlacement(int value) {
			this.value = value;
		}
		
		/**
		 * Maps a JTabbedPane placement int back to its constant with a linear search over the four
		 * values, for example JTabbedPane.LEFT gives Left. It returns null when no constant
		 * matches.
		 */
		public static TabPlacement valueOfLabel(int value){
			for (TabPlacement e : values())
				if (e.value == value)
					return e;
		    return null;
		}
	}

	/**
	 * TabbedPane component. Overriding method insertTab so that every tab gets a JLabel with the formatted title.
	 */
	private URTabbedPane tabbedPane;

	/**
	 * Enum representing tabPlacement for tabbedPane
	 */
	private TabPlacement tabPlacement;
	
	/**
	 * String, String dictionary containing all the tab names. The key is the component name. The value is the tab name.
	 */
	private HashMap<String, String> dictTabNames;

  /**
   * Built once by buildPropertyTabPlacement and reused by every instance; holds the placement
   * combo row and the caution text.
   */
  private static JPanel jPanelTabPlacement;

  /**
   * ComboBox with modes for tabPlacement of tabbedPane.
   */
  private static JComboBox<TabPlacement> comboBoxTabPlacement;

	/**
	 * TextArea with caution message.
	 */
	private static JTextArea textAreaCaution;
	
	/**
	 * Built once by buildPropertyTabNames and reused by every instance; holds the tab buttons and
	 * the tab table.
	 */
	private static JPanel jPanelTabNames;
	
  /**
   * Table with tabs and their names.
   */
  private static JTable tableTabNames;
	
  /**
   * Button that creates a new tab.
   */
  private static JButton buttonAddTab;
  
  /**
   * Button that removes a tab and its component.
   */
  private static JButton buttonRemoveTab;
  
	/**
	 * Button that move up tab data.
	 */
  private static JButton buttonMoveUp;

	/**
	 * Button that move down tab data.
	 */
  private static JButton buttonMoveDown;
	
	/**
	 * Used both as the caption of the library preview and as the type shown in the properties
	 * panel.
	 */
	private static final String LIB_TEXT = "Tabbed panel";
	
	/**
	 * Element names of the XML form: TabPlacement holds an enum constant name, and TabNames holds
	 * one TabName per tab, each with a Component child (the component name) and a Name child (the
	 * tab title).
	 */
	private static final String ATTRIBUTE_TABPLACEMENT = "TabPlacement";
	private static final String ATTRIBUTE_TABNAMES = "TabNames";
	private static final String ATTRIBUTE_TABNAME = "TabName";
	private static final String ATTRIBUTE_TABNAME_COMP = "Component";
	private static final String ATTRIBUTE_TABNAME_NAME = "Name";
	
	/**
	 * Must run before getProperties is called on any instance, because getPropertyTabPlacement and
	 * getPropertyTabNames dereference the static widgets this creates. No listeners are attached
	 * here; those are bound per instance later.
	 */
	public static void buildItemSpecificPropertyPanel(URI_Builder_contribution contribution) {
		buildPropertyTabPlacement();
		buildPropertyTabNames(contribution);
	}

	/**
	 * Constructs URITabbedPane object.
	 * @param t_id id
	 * @param t_parentComp parent component
	 */
	public URITabbedPane(String t_id, JComponent t_parentComp) {
		super(t_id, t_parentComp);
		// Formats the inherited text with an empty title, the same step convertOldVersion repeats
		// after loading old properties.
		text = URIHTML.setTextInTextFormat("", text);
		tabPlacement = TabPlacement.Top;
		// Every tab insertion, including add calls, goes through insertTab, so every tab of this
		// pane gets a JLabel as its tab component. setComponentTitle and setNewTextToComponent
		// cast getTabComponentAt to JLabel and depend on this.
		tabbedPane = new URTabbedPane() {
			private static final long serialVersionUID = -5438701540645504507L;

			@Override
			public void insertTab(String title, Icon icon, Component component, String tip, int index) {
				super.insertTab(title, icon, component, tip, index);
				// Uses the item's text field as it is when the tab is inserted; later text changes
				// reach the labels through setNewTextToComponent.
				setTabComponentAt(index, new JLabel(URIHTML.setTextInTextFormat(title, URITabbedPane.this.text)));
			}
		};
		// Keyed by component name, so renaming a component needs changeComponentInDict to keep its
		// title.
		dictTabNames = new HashMap<String, String>();
    initializeProperties();
    // Alpha 0 makes the default background fully transparent.
    backgroundColor = new Color(255, 255, 255, 0);
	}
	
	@Override
	public String[] getCustomizableAttributes() {
		// Only these generic attributes are offered for customization; tab placement and tab names
		// are not in the list.
		return new String[] {"Parent", "Visible", "Enabled", "Location", "Size"};
	}
	
	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Removes the pane's listeners, then resets each custom title back to its component name.
		// Each reset is recorded in allEdits so undoing the delete restores the custom title. For
		// example, a tab titled "Home" on component "panel1" becomes "panel1", with an edit from
		// "Home" to "panel1".
		deleteListeners(tabbedPane);
		for (int i=0; i < tabbedPane.getTabCount(); i++) {
			String tabTitle = tabbedPane.getTitleAt(i);
			Component tabComp = tabbedPane.getComponentAt(i);
			// Reset the tab title to the component name where they differ.
			if (!tabTitle.equals(tabComp.getName())) {
				setComponentTitle(i, tabComp.getName());
				allEdits.addEdit(new UndoableTabEdit(this, UndoableTabEdit.TabProperty.TabName, tabTitle, tabComp.getName(), tabComp, true));
			}
		}
	}
	
	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// initializeComponent runs first so the placement read from XML is in effect before the
		// move listener is attached.
		initializeComponent();
		setMouseListenerMoveComponent(tabbedPane, contribution);
	}
	
	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		// Applies the stored enum value. After applyXMLToComponent this is what makes a loaded
		// placement visible.
		tabbedPane.setTabPlacement(tabPlacement.value);
	}
	
	/**
	 * Gives each tab the title stored for its component name and falls back to the component name
	 * itself. For example, with a map of {"panel1":"Home"} and tabs panel1 and panel2, the titles
	 * become "Home" and "panel2". With a null allEdits no undo edits are recorded. Because
	 * setComponentTitle writes back into dictTabNames, the map afterwards has an entry for every
	 * tab.
	 */
	public void initializeTabNames(CompoundEdit allEdits) {
    for (int i=0; i < tabbedPane.getTabCount(); ++i) {
			String compName = tabbedPane.getComponentAt(i).getName();
			String tabName = dictTabNames.getOrDefault(compName, compName);
			if (allEdits != null) {
				allEdits.addEdit(new UndoableTabEdit(this, UndoableTabEdit.TabProperty.TabName, tabbedPane.getTitleAt(i), tabName, tabbedPane.getComponentAt(i), true));
			}
			setComponentTitle(i, tabName);
    }
	}
	
	/**
	 * Gets JPanel that will be added in library tree as a tabbed pane item.
	 * @return JPanel
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		// Builds the library entry: a caption above a sample tabbed pane with one white panel. Its
		// mouse listener is created with URITabbedPane.class, so a drag from it produces this item
		// type.
		JPanel panel = new JPanel();		
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libPanelText = new JTextArea();
		libPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libPanelText.setText(LIB_TEXT);
		libPanelText.setEditable(false);
		libPanelText.setHighlighter(null);
		libPanelText.setFocusable(false);
		libPanelText.setMaximumSize(libPanelText.getPreferredSize());	
		
		JPanel objectPanel = new JPanel();
		objectPanel.setBorder(BorderFactory.createLineBorder(new Color(157,156,156), 1));
		objectPanel.setBackground(Color.WHITE);
		URTabbedPane libTabbedPane = new URTabbedPane();
		libTabbedPane.add("Tab", objectPanel);
		// Replacing the tab component with an empty JLabel shows no text in the tab, instead of
		// the "Tab" title.
		libTabbedPane.setTabComponentAt(0, new JLabel());
		libTabbedPane.setFocusable(false);
		libTabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Adds 25 pixels to the library object height, on top of the size used for other library
		// items.
		libTabbedPane.setPreferredSize(new Dimension(LIBOBJECTSIZE.width, LIBOBJECTSIZE.height + 25));
		libTabbedPane.addMouseListener(contribution.getLibComponentMouseListener(URITabbedPane.class));
		libTabbedPane.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libTabbedPane));
		
		panel.add(libPanelText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libTabbedPane);
		
		// Pinning the minimum and maximum size to the preferred size stops the BoxLayout parent
		// from stretching the entry.
		panel.setMinimumSize(panel.getPreferredSize());
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	}
	
	/**
	 * Gets URTabbedPane component of object.
	 * @return JComponent
	 */
	@Override
	public JComponent getComponent() {
		return tabbedPane;
	}	
	
	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution) {
		// Assembles the inherited property rows, then the two shared panels.
		// getPropertyTabPlacement and getPropertyTabNames rebind the shared widgets to this
		// instance, so the order of calls decides which item the widgets edit.
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);

		propPanel.add(getPropertyType(LIB_TEXT, contribution));
		propPanel.add(getPropertyId(contribution));
		propPanel.add(getPropertyParent(contribution));
		propPanel.add(getPropertyLayer(contribution));
		propPanel.add(getPropertyLayerPosition(contribution));
		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(getPropertyEnabled(contribution));
		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(getPropertySize(contribution));
		
		String here = "when a border is drawn, the tabbed pane is not painted correctly! So wait for UR and see what their fix will implement!";
		
		propPanel.add(getPropertyText(false, contribution));
		
		propPanel.add(getPropertyTabPlacement(contribution));
		propPanel.add(getPropertyTabNames(contribution));
		
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}	
	
	@Override
	protected void clearProperties() {
	}
	
	/**
	 * Builds the placement row and the caution text once. The combo gets its selection and
	 * listener later, per instance, in getPropertyTabPlacement.
	 */
	private static void buildPropertyTabPlacement() {
		
		jPanelTabPlacement = new JPanel();
		jPanelTabPlacement.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelTabPlacement.setLayout(new BoxLayout(jPanelTabPlacement, BoxLayout.Y_AXIS));
		jPanelTabPlacement.setBackground(PANEL_BACKGROUND);
		
		// -----------
		// Tab placement
		// -----------
		
		JPanel panelTabPlacement = new JPanel();
		panelTabPlacement.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelTabPlacement.setLayout(new BoxLayout(panelTabPlacement, BoxLayout.X_AXIS));
		panelTabPlacement.setBackground(jPanelTabPlacement.getBackground());
		
		JTextArea textAreaTabPlacement = new JTextArea();
		textAreaTabPlacement.setText("Tab placement:");
		textAreaTabPlacement.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaTabPlacement.setMinimumSize(textAreaTabPlacement.getPreferredSize());
		textAreaTabPlacement.setMaximumSize(textAreaTabPlacement.getPreferredSize());
		textAreaTabPlacement.setEditable(false);
		textAreaTabPlacement.setFocusable(false);
		
		// The combo lists the enum constants in declaration order: Top, Left, Right, Bottom.
		comboBoxTabPlacement = new JComboBox<TabPlacement>(TabPlacement.values());
		comboBoxTabPlacement.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboBoxTabPlacement.setMinimumSize(comboBoxTabPlacement.getPreferredSize());
		comboBoxTabPlacement.setMaximumSize(comboBoxTabPlacement.getPreferredSize());
		
		panelTabPlacement.add(textAreaTabPlacement);
		panelTabPlacement.add(GUI.createCustomHorizontalSpacing(5));
		panelTabPlacement.add(comboBoxTabPlacement);
		panelTabPlacement.setMinimumSize(panelTabPlacement.getPreferredSize());
		
		// -----------
		// Caution
		// -----------
		
		textAreaCaution = new JTextArea();
    // Only shown while the placement is not Top; getPropertyTabPlacement sets its visibility each
    // time the panel is loaded.
    textAreaCaution.setText("!Caution: PolyScope might not give good results if tab placement is not \"Top\".\nWatch for UR release note for a bug fix!");
    textAreaCaution.setAlignmentX(Component.LEFT_ALIGNMENT);
    textAreaCaution.setMinimumSize(textAreaCaution.getPreferredSize());
    textAreaCaution.setMaximumSize(textAreaCaution.getPreferredSize());
    textAreaCaution.setEditable(false);
    textAreaCaution.setFocusable(false);
    
    // -----------
    // Add all
    // -----------
		
    jPanelTabPlacement.add(panelTabPlacement);
    jPanelTabPlacement.add(GUI.createVerySmallVerticalSpacing());
    jPanelTabPlacement.add(textAreaCaution);
    jPanelTabPlacement.add(GUI.createSmallVerticalSpacing());
    
    jPanelTabPlacement.setMinimumSize(jPanelTabPlacement.getPreferredSize());
	}
	
	private JPanel getPropertyTabPlacement(URI_Builder_contribution contribution) {
		// All old listeners are removed before setSelectedItem. Otherwise selecting this item's
		// placement would fire a listener bound to a previously shown item and record a spurious
		// undo edit.
		for (ItemListener listener_i : comboBoxTabPlacement.getItemListeners())
			comboBoxTabPlacement.removeItemListener(listener_i);
		comboBoxTabPlacement.setSelectedItem(tabPlacement);		
		comboBoxTabPlacement.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one. Filtering on SELECTED records one edit per change.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					int oldTabPlacement = tabPlacement.value;
					setNewTabPlacement(((TabPlacement)((JComboBox<?>) e.getSource()).getSelectedItem()).value);
					int newTabPlacement = tabPlacement.value;
					// The undo edit stores the old and new JTabbedPane ints. loadProperties
					// rebuilds the panel, which runs this method again and so updates the caution
					// visibility.
					contribution.registerNewUndoEvent(new UndoableTabEdit(URITabbedPane.this, UndoableTabEdit.TabProperty.TabPlacement, oldTabPlacement, newTabPlacement, null, true));
					contribution.loadProperties();
				}		
			}
		});
		textAreaCaution.setVisible(tabPlacement != TabPlacement.Top);
		
		return jPanelTabPlacement;
	}

	/**
	 * Builds the Tabs caption, the add, remove, up and down buttons, and the table of tabs once.
	 * The button actions and the table model are bound per instance in getPropertyTabNames. All
	 * buttons but Add start disabled until a row is selected.
	 */
	private static void buildPropertyTabNames(URI_Builder_contribution contribution) {
    
		jPanelTabNames = new JPanel();
		jPanelTabNames.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelTabNames.setLayout(new BoxLayout(jPanelTabNames, BoxLayout.Y_AXIS));
		jPanelTabNames.setBackground(PANEL_BACKGROUND);
		
		// -----------
		// tabe names textArea
		// -----------
		
		JTextArea tabNamesTextArea = new JTextArea();
		tabNamesTextArea.setText("Tabs:");
		tabNamesTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		tabNamesTextArea.setMinimumSize(tabNamesTextArea.getPreferredSize());
		tabNamesTextArea.setMaximumSize(tabNamesTextArea.getPreferredSize());
		tabNamesTextArea.setEditable(false);
		tabNamesTextArea.setFocusable(false);
		
		// -----------
		// Tab buttons
		// -----------
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBackground(jPanelTabNames.getBackground());
		
		buttonAddTab = new JButton();
		buttonAddTab.setAlignmentY(Component.CENTER_ALIGNMENT);
    buttonAddTab.setText("Add tab");
    buttonAddTab.setMinimumSize(buttonAddTab.getPreferredSize());
    buttonAddTab.setMaximumSize(buttonAddTab.getPreferredSize());
		
		buttonRemoveTab = new JButton();
		buttonRemoveTab.setAlignmentY(Component.CENTER_ALIGNMENT);
		buttonRemoveTab.setText("Remove");
    buttonRemoveTab.setEnabled(false);
    buttonRemoveTab.setMinimumSize(buttonRemoveTab.getPreferredSize());
    buttonRemoveTab.setMaximumSize(buttonRemoveTab.getPreferredSize());
		
    ImageIcon iconGoUp = null, iconGoDown = null;
    try {
    	// Both icons are scaled to 15 by 15 pixels. If reading either resource throws, the error
    	// goes to throwError and the variable stays null, which setIcon treats as no icon.
    	iconGoUp = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Icons/gtk-go-up.png")), true, new Dimension(15, 15));
    	iconGoDown = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Icons/gtk-go-down.png")), true, new Dimension(15, 15));
    } catch (IOException e) {
    	URI_Builder_contribution.throwError(e, true);
    }
    
		buttonMoveUp = new JButton();
		buttonMoveUp.setAlignmentY(Component.CENTER_ALIGNMENT);
		buttonMoveUp.setText("");
		buttonMoveUp.setIcon(iconGoUp);
		buttonMoveUp.setEnabled(false);
		buttonMoveUp.setMinimumSize(buttonMoveUp.getPreferredSize());
		buttonMoveUp.setMaximumSize(buttonMoveUp.getPreferredSize());
				
		buttonMoveDown = new JButton();
		buttonMoveDown.setAlignmentY(Component.CENTER_ALIGNMENT);
		buttonMoveDown.setText("");
		buttonMoveDown.setIcon(iconGoDown);
		buttonMoveDown.setEnabled(false);
		buttonMoveDown.setMinimumSize(buttonMoveDown.getPreferredSize());
		buttonMoveDown.setMaximumSize(buttonMoveDown.getPreferredSize());
		
		iconGoUp = null;
		iconGoDown = null;
		
		buttonPanel.add(GUI.createHorizontalSpacing());
		buttonPanel.add(buttonAddTab);
		buttonPanel.add(GUI.createSmallHorizontalSpacing());
		buttonPanel.add(buttonRemoveTab);
		buttonPanel.add(GUI.createSmallHorizontalSpacing());
		buttonPanel.add(buttonMoveUp);
		buttonPanel.add(GUI.createSmallHorizontalSpacing());
		buttonPanel.add(buttonMoveDown);
		buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());
		
		// -----------
		// Tab names table
		// -----------
		
		JPanel tabNamesPanel = new JPanel();
		tabNamesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		tabNamesPanel.setLayout(new BoxLayout(tabNamesPanel, BoxLayout.X_AXIS));
		tabNamesPanel.setBackground(jPanelTabNames.getBackground());
		
		tableTabNames = new JTable() {
			private static final long serialVersionUID = 7366449812623407513L;

			{
				// With auto resize off, column widths come from doLayout's minimum widths instead
				// of being spread over the viewport.
				setAutoResizeMode(AUTO_RESIZE_OFF);
			}
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// resizeAndRepaint after every model event lets the table's size follow the row
				// count. That size change fires componentResized, which resizes the scroll pane.
				super.tableChanged(e);
				resizeAndRepaint();
			}
			
			// Sets each column's minimum width to fit its header and cell contents.
			@Override
			public void doLayout() {
				super.doLayout();
				for (int column = 0; column < getColumnCount(); column++) {
					TableColumn tableColumn = getTableHeader().getColumnModel().getColumn(column);
					int width;
					TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
					if (headerRenderer == null) {
						headerRenderer = getTableHeader().getDefaultRenderer();
					}
					Component component = headerRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, column);
					// The header width plus twice the column margin is the starting width. For
					// example, a header 60 pixels wide with a margin of 1 gives 62.
					width = component.getPreferredSize().width + 2 * getTableHeader().getColumnModel().getColumnMargin();
					for (int row = 0; row < getRowCount(); row++) {
						TableCellRenderer renderer = getCellRenderer(row, column);
						Component comp = prepareRenderer(renderer, row, column);
						Insets insets = ((DefaultTableCellRenderer) comp).getInsets();
						// Each cell's preferred width plus its left and right insets competes with
						// the header width, and the widest wins. For example, a cell 80 pixels
						// wide with insets of 1 and 1 gives 82, which beats a header of 62.
						width = Math.max(comp.getPreferredSize().width + insets.left + insets.right, width);
					}
					getColumnModel().getColumn(column).setMinWidth(width);
				}
			}
		};
		tableTabNames.setAlignmentX(Component.LEFT_ALIGNMENT);
		tableTabNames.setBackground(jPanelTabNames.getBackground());
    tableTabNames.setBorder(BorderFactory.createEmptyBorder());
    tableTabNames.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tableTabNames.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
          return;

        // Enables the buttons from the selected row. With 3 rows, row 0 enables Remove and Down,
        // row 2 enables Remove and Up, row 1 enables all three, and no selection (-1) disables all
        // three.
        int selectedRow = tableTabNames.getSelectedRow();
        if (selectedRow > -1)
        	buttonRemoveTab.setEnabled(true);
        else
        	buttonRemoveTab.setEnabled(false);
        
        if (selectedRow > 0)
        	buttonMoveUp.setEnabled(true);
        else
        	buttonMoveUp.setEnabled(false);
        
        // The last row cannot move down; the getRowCount() - 1 bound excludes it.
        if (selectedRow > -1 && selectedRow < tableTabNames.getRowCount() - 1)
        	buttonMoveDown.setEnabled(true);
        else
        	buttonMoveDown.setEnabled(false);
      }
    });
    
    Action deselectTableAction = new AbstractAction() {
			private static final long serialVersionUID = 6960519421200415612L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the selection fires the selection listener, which disables Remove, Up
				// and Down.
				tableTabNames.clearSelection();
			}
		};
		tableTabNames.getInputMap(JTable.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ESCAPE"), "deselectTableAction");
		tableTabNames.getActionMap().put("deselectTableAction", deselectTableAction);
    
    Action deleteTabAction = new AbstractAction() {
			private static final long serialVersionUID = -9020812330678495227L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// With no row selected, Delete does nothing. Otherwise it goes through doClick, so
				// it follows exactly the same path as a click on Remove.
				if (tableTabNames.getSelectedRow() == -1)
					return;
				buttonRemoveTab.doClick();
			}
		};
		tableTabNames.getInputMap(JTable.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("DELETE"), "deleteTabAction");
		tableTabNames.getActionMap().put("deleteTabAction", deleteTabAction);
		
		JScrollPane tableScrollPane = new JScrollPane(tableTabNames);
		tableScrollPane.setBackground(jPanelTabNames.getBackground());
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		tableTabNames.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The scroll pane's preferred size is the table's preferred size plus the header
				// height and the insets of the table and scroll pane, each capped at the scroll
				// pane's maximum size. The table grows with its rows until the cap, and then
				// scrolls.
				tableScrollPane.setPreferredSize(new Dimension(
					Math.min(tableTabNames.getPreferredSize().width + tableTabNames.getInsets().left + tableTabNames.getInsets().right + tableScrollPane.getInsets().left + tableScrollPane.getInsets().right, tableScrollPane.getMaximumSize().width),
	        Math.min(tableTabNames.getPreferredSize().height + tableTabNames.getTableHeader().getSize().height + tableTabNames.getInsets().top + tableTabNames.getInsets().bottom + tableScrollPane.getInsets().top + tableScrollPane.getInsets().bottom, tableScrollPane.getMaximumSize().height)
				));				
				// Tells the builder to re-lay out the properties panel, which now holds a scroll
				// pane of a different size.
				contribution.resizePropertiesPanel();
			}
		});
		
		tabNamesPanel.add(GUI.createHorizontalSpacing());
		tabNamesPanel.add(tableScrollPane);
				
		// -----------
		// Add all
		// -----------
		
    jPanelTabNames.add(tabNamesTextArea);
    jPanelTabNames.add(GUI.createVerySmallVerticalSpacing());
    jPanelTabNames.add(buttonPanel);
    jPanelTabNames.add(GUI.createVerySmallVerticalSpacing());
    jPanelTabNames.add(tabNamesPanel);
    jPanelTabNames.add(GUI.createSmallVerticalSpacing());
    
    jPanelTabNames.setMinimumSize(jPanelTabNames.getPreferredSize());
	}
	
	private JPanel getPropertyTabNames(URI_Builder_contribution contribution) {
		// Removes every listener on the four shared buttons so that only the listeners bound to
		// this instance below run.
		for (ActionListener listener_i : buttonAddTab.getActionListeners())
			buttonAddTab.removeActionListener(listener_i);
		for (ActionListener listener_i : buttonRemoveTab.getActionListeners())
			buttonRemoveTab.removeActionListener(listener_i);
		for (ActionListener listener_i : buttonMoveUp.getActionListeners())
			buttonMoveUp.removeActionListener(listener_i);
		for (ActionListener listener_i : buttonMoveDown.getActionListeners())
			buttonMoveDown.removeActionListener(listener_i);
		
		buttonAddTab.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      	// Creates a new URIPanel item, parents it to this pane by id, adds it to the URI and
      	// initializes it, which adds a new tab. The table is then told to refresh, because its
      	// model reads the live tab count.
      	URI_Item newPanelItem = contribution.createNewURIItem(URIPanel.class);
      	newPanelItem.setNewParent(id, tabbedPane);
      	contribution.addComponentToURI(newPanelItem);
      	contribution.initializeURIComponent(newPanelItem);
      	tableTabNames.tableChanged(new TableModelEvent(tableTabNames.getModel()));
      	
      	CompoundEdit allEdits = new CompoundEdit();      	
      	// The add is recorded only after it has happened, as a compound edit holding one add edit,
      	// so one undo removes the whole tab.
      	allEdits.addEdit(new UndoableURIItemAddRemoveEdit(newPanelItem, true, true, contribution));
      	allEdits.end();
      	
      	contribution.registerNewUndoEvent(allEdits);
      }
    });
		
		buttonRemoveTab.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      	// Guards against doClick from the Delete key or a stale click while no row is selected.
      	if (buttonRemoveTab.isEnabled()) {
      		int rowIndex = tableTabNames.getSelectedRow();
        	// Row index and tab index are the same, because the table model maps row i straight to
        	// tab i.
        	Component comp = tabbedPane.getComponentAt(rowIndex);
        	URI_Item item = contribution.getURIItemOfComponent(comp);
        	CompoundEdit allEdits = new CompoundEdit();
        	// deleteComponentFromURI fills allEdits with the edits of the removal. end() closes
        	// the compound edit before it is registered as one undo step.
        	contribution.deleteComponentFromURI(item, allEdits);
        	tableTabNames.tableChanged(new TableModelEvent(tableTabNames.getModel()));
		      allEdits.end();
        	contribution.registerNewUndoEvent(allEdits);
      	}
      }
    });
		
		buttonMoveUp.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      	if (buttonMoveUp.isEnabled()) {
      		int selectedRow = tableTabNames.getSelectedRow();
      		
      		Component comp = tabbedPane.getComponentAt(selectedRow);
      		URI_Item compItem = contribution.getURIItemOfComponent(comp);
      		// Tab order follows the component's layer position, so moving the layer position one
      		// down moves the tab one left. For example, with row 2 selected, the tab goes to index
      		// 1 and the selection follows to row 1. Repeated clicks keep moving the same tab, and
      		// the button states update through the selection listener.
      		contribution.applyNewLayerPosition(compItem, selectedRow - 1);
      		tableTabNames.tableChanged(new TableModelEvent(tableTabNames.getModel()));
      		tableTabNames.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
          
      		CompoundEdit allEdits = new CompoundEdit();
      		// The edit records the position change from selectedRow to selectedRow - 1, for
      		// example from 2 to 1, so undo can move it back.
      		allEdits.addEdit(new UndoableLayerPropertyEdit(compItem, UndoableLayerPropertyEdit.LayerEditProperty.Position, selectedRow, selectedRow - 1, true, contribution));
		      allEdits.end();
        	contribution.registerNewUndoEvent(allEdits);
      	}
      }
    });
		
		buttonMoveDown.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      	if (buttonMoveDown.isEnabled()) {
      		int selectedRow = tableTabNames.getSelectedRow();
      		Component comp = tabbedPane.getComponentAt(selectedRow);
      		URI_Item compItem = contribution.getURIItemOfComponent(comp);
      		// Mirror of Move up: the tab goes to index selectedRow + 1 and the selection follows
      		// it, for example from 0 to 1.
      		contribution.applyNewLayerPosition(compItem, selectedRow + 1);
      		tableTabNames.tableChanged(new TableModelEvent(tableTabNames.getModel()));
      		tableTabNames.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
          
      		CompoundEdit allEdits = new CompoundEdit();
      		allEdits.addEdit(new UndoableLayerPropertyEdit(compItem, UndoableLayerPropertyEdit.LayerEditProperty.Position, selectedRow, selectedRow + 1, true, contribution));
		      allEdits.end();
        	contribution.registerNewUndoEvent(allEdits);
      	}
      }
    });
		
		// The model keeps no rows of its own: each call reads the live pane, with column 0 as the
		// tab title and column 1 as the tab's component name. Only column 0 can be edited.
		tableTabNames.setModel(new AbstractTableModel() {

			private static final long serialVersionUID = -7419726721729499735L;

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return columnIndex == 0;
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				return columnIndex == 0 ? tabbedPane.getTitleAt(rowIndex) : tabbedPane.getComponentAt(rowIndex).getName();
			}

			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				// Only column 0 can change a title. Re-entering the same name adds no edit, so
				// nothing is registered for it.
				String tabName = tabbedPane.getTitleAt(rowIndex);
				CompoundEdit allEdits = new CompoundEdit();
				if (columnIndex == 0) {					
					// Set tab name					
					String newTabName = (String)aValue;
					if (!tabName.equals(newTabName)) {
						setComponentTitle(rowIndex, newTabName);
						allEdits.addEdit(new UndoableTabEdit(URITabbedPane.this, UndoableTabEdit.TabProperty.TabName, tabName, newTabName, tabbedPane.getComponentAt(rowIndex), true));
					}					
				}
				allEdits.end();
				// only register if a tab name is changed
				if (!allEdits.getPresentationName().isEmpty()) {
					contribution.registerNewUndoEvent(allEdits);
					// Fits the column widths to the new title.
					tableTabNames.doLayout();
				}
			}
			
			@Override
			public int getRowCount() {
				return tabbedPane.getTabCount();
			}

			@Override
			public int getColumnCount() {
				return 2;
			}
			
	    @Override
			public String getColumnName(int columnIndex) {
				return columnIndex == 0 ? "Tab name" : "Tab component";
			}
		});
		// Sets the initial column widths for the rows of this instance's pane.
		tableTabNames.doLayout();
    
    return jPanelTabNames;
	}
	
	/**
	 * Refreshes/repaints component of URITabbedPane object.
	 */
	@Override
	public void refresh() {
		tabbedPane.repaint();
	}
	
	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// Reads the generic properties, then scans the child elements in any order and ignores
		// names other than TabPlacement and TabNames. This only sets fields; initializeComponent
		// and initializeTabNames apply them to the pane.
		super.applyXML(componentXMLNode);
		
		NodeList listOfAttributes = componentXMLNode.getChildNodes();
		for (int i=0;i<listOfAttributes.getLength();i++) {
			Node attribute = listOfAttributes.item(i);
			
			if (ATTRIBUTE_TABPLACEMENT.equals(attribute.getNodeName())) {
				setTabPlacementInfo(attribute);
			} else if (ATTRIBUTE_TABNAMES.equals(attribute.getNodeName())) {
				setTabNamesInfo(attribute);
			}
		}
	}
	
	private void setTabPlacementInfo(Node tabPlacementNode) {		
		// Trimmed text. An empty element leaves the current placement unchanged; otherwise the
		// text must equal a constant name such as "Left", or Enum.valueOf throws
		// IllegalArgumentException.
		String sTabPlacement = tabPlacementNode.getTextContent().trim();
		if (!sTabPlacement.isEmpty())
			tabPlacement = TabPlacement.valueOf(sTabPlacement);
	}
	
	/**
	 * Assumption tabName xml element: tabName node is not null.
	 * Assumption: [ATTRIBUTE_TABNAMES] -> 1 or more [ATTRIBUTE_TABNAME], each [ATTRIBUTE_TABNAME] -> 1 [ATTRIBUTE_TABNAME_COMP] and 1 [ATTRIBUTE_TABNAME_NAME]
	 * @param tabNamesNode
	 */
	private void setTabNamesInfo(Node tabNamesNode) {
		// The map is cleared first, so the XML replaces the stored titles instead of merging with
		// them.
		dictTabNames.clear();
		
		NodeList tabNameNodes = tabNamesNode.getChildNodes();
		for (int i=0; i<tabNameNodes.getLength(); i++) {
			Node tabNameNode_i = tabNameNodes.item(i);
			// For example, <TabName><Component>panel1</Component><Name>Home</Name></TabName>
			// stores "panel1" mapped to "Home". Both texts are trimmed, and a later duplicate
			// Component overwrites an earlier one.
			if (ATTRIBUTE_TABNAME.equals(tabNameNode_i.getNodeName())) {
				NodeList tabName_i_fields = tabNameNode_i.getChildNodes();
				String compName = null, tabName = null;
				for (int j=0; j<tabName_i_fields.getLength(); j++) {
					Node tabName_i_field_j = tabName_i_fields.item(j);
					if (ATTRIBUTE_TABNAME_COMP.equals(tabName_i_field_j.getNodeName()))
						compName = tabName_i_field_j.getTextContent().trim();
					else if (ATTRIBUTE_TABNAME_NAME.equals(tabName_i_field_j.getNodeName()))
						tabName = tabName_i_field_j.getTextContent().trim();
				}
				// An entry missing either child is reported through throwError with false and is
				// not stored.
				if (compName != null && tabName != null)
					dictTabNames.put(compName, tabName);
				else
					URI_Builder_contribution.throwError(new Exception("Bug in reading tab names, there is a tab name but both comp and name are not null. comp: " + compName + ", name: " + tabName), false);
			}
		}
		
		// A TabNames element with no complete pair is also reported, and the map is left empty.
		if (dictTabNames.isEmpty())
			URI_Builder_contribution.throwError(new Exception("Bug in reading tab names, there is a tabNames artifact but no component and tabName pairs."), false);
	}	
	
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// A failure writing the placement is added to listOfFailedWritings, and the method still
		// goes on to write the tab names.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		
		try {
			xmlURIComponent.appendChild(getURITabPlacementInfo(document));
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'Tab Placement' for item " + id);
		}
		xmlURIComponent.appendChild(getURITabNamesInfo(xmlURIComponent, document, listOfFailedWritings));
	}
	
	private Element getURITabPlacementInfo(Document document) {
		// Writes the constant name, such as "Top", which setTabPlacementInfo reads back with
		// valueOf.
		Element tabPlacementElement = document.createElement(ATTRIBUTE_TABPLACEMENT);
		tabPlacementElement.appendChild(document.createTextNode(tabPlacement.name()));
		return tabPlacementElement;
	}
	
	private Element getURITabNamesInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		Element tabNamesElement = null;
		try {
			// Rebuilding the map from the live tabs first means the saved map mirrors the current
			// tabs. Entries of removed components are dropped before writing.
			updateDictTabNames();
			tabNamesElement = document.createElement(ATTRIBUTE_TABNAMES);
		} catch (Exception e) {
			e.printStackTrace();
			listOfFailedWritings.add("Failed to write property 'Tabs' for item " + id);
			return null;
		}
		
		if (dictTabNames != null && !dictTabNames.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = dictTabNames.entrySet();
			// HashMap iteration order is unspecified, so the TabName elements need not follow tab
			// order. The reader keys by component name, so order does not matter. If one entry
			// fails, the failure is recorded and the remaining entries are still written.
			for (Map.Entry<String, String> entry : entrySet) {
				Element tabNameElement = null;
				try {
					tabNameElement = document.createElement(ATTRIBUTE_TABNAME); // <tabName></tabName>
					tabNamesElement.appendChild(tabNameElement);
					
					Element tabNameComp = document.createElement(ATTRIBUTE_TABNAME_COMP); // component
					tabNameComp.appendChild(document.createTextNode(entry.getKey())); // key is component name
					tabNameElement.appendChild(tabNameComp);
					
					Element tabNameName = document.createElement(ATTRIBUTE_TABNAME_NAME); // name
					tabNameName.appendChild(document.createTextNode(entry.getValue())); // value is tab name
					tabNameElement.appendChild(tabNameName);
				} catch (Exception e) {
					e.printStackTrace();
					listOfFailedWritings.add("Failed to write property 'Tabs: tab name for component " + entry.getKey() + " with tab name " + entry.getValue() + "' for item " + id);
				}				
			}
		}
		return tabNamesElement;
	}

	private void updateDictTabNames() {
		// Rebuilds the map from the live tabs. If two tab components share a name, the later tab's
		// title wins.
		dictTabNames.clear();
		for (int i=0; i<tabbedPane.getTabCount(); ++i)
			dictTabNames.put(tabbedPane.getComponentAt(i).getName(), tabbedPane.getTitleAt(i));
	}
	
	@Override
	public URI_Item getCopy() {
		// The copy gets id "copy" and the same parent component. Its map is a separate HashMap
		// filled after a refresh from the live tabs, so title edits on either item do not change
		// the other. Tabs are not created here; copyChildren adds them.
		URITabbedPane copyOfItem = new URITabbedPane("copy", parentComp);
		copyGeneralProperties(copyOfItem);
		
		updateDictTabNames();
		copyOfItem.tabPlacement = tabPlacement;
		copyOfItem.dictTabNames = getCopyOfDict(dictTabNames);

		return copyOfItem;
	}
	
	public void copyChildren(URITabbedPane itemToCopy) {
		// Adds one white, opaque URPanel for each tab of itemToCopy. Each takes the title this
		// item's map holds for the source tab's component name, so getCopy must have filled
		// dictTabNames first.
		for (int i=0; i<itemToCopy.tabbedPane.getTabCount(); ++i) {
			URPanel newChild = new URPanel();
			newChild.setOpaque(true);
			newChild.setBackground(Color.WHITE);
			tabbedPane.add(dictTabNames.get(itemToCopy.tabbedPane.getComponentAt(i).getName()), newChild);
		}
	}
	
	private HashMap<String, String> getCopyOfDict(HashMap<String, String> dict) {
		// Copies entries one by one into a new map. Keys and values are Strings, so sharing them
		// does not link the two maps.
		HashMap<String, String> copyOfDict = new HashMap<String, String>();
		
		Set<Map.Entry<String, String>> entrySet = dict.entrySet();
		for (Map.Entry<String, String> entry : entrySet)
			copyOfDict.put(entry.getKey(), entry.getValue());
		return copyOfDict;
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		// The item id becomes the pane's component name.
		tabbedPane.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		tabbedPane.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		tabbedPane.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		tabbedPane.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		tabbedPane.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		tabbedPane.setBackground(newColor);
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		tabbedPane.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border) {
	}
	
	@Override
	protected void setNewTextToComponent(String newText) {
		for (int i=0; i<tabbedPane.getTabCount(); ++i)
			setComponentTitle(i, tabbedPane.getTitleAt(i));
	}
	
	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) {
		// The local variable shadows the field, so this variant formats the labels of the pane
		// passed in, using newText. It needs every tab component of comp to be a JLabel.
		URTabbedPane tabbedPane = (URTabbedPane)comp;
		for (int i=0; i<tabbedPane.getTabCount(); ++i) {
			String textFormat = URIHTML.setTextInTextFormat(tabbedPane.getTitleAt(i), newText);
			((JLabel)tabbedPane.getTabComponentAt(i)).setText(textFormat);
		}
	}
	
	private String here = "why is it no possible to change text position of tabs??";
	
	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		;
	}
	
	@Override
	protected int getTextVerticalPosition() {
		return -1; // no position
	}
	
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		;
	}
	
	@Override
	protected int getTextHorizontalPosition() {
		return -1; // no position
	}
	
	/**
	 * Keeps the enum field and the pane in step. The argument must be one of the four JTabbedPane
	 * placement ints; any other value makes valueOfLabel return null.
	 */
	public void setNewTabPlacement(int newTabPlacement) {
		tabPlacement = TabPlacement.valueOfLabel(newTabPlacement);
		tabbedPane.setTabPlacement(newTabPlacement);
	}
	
	public void setComponentTitle(Component comp, String title) {
		// Finds the tab by component through indexOfComponent, so comp must be a tab of this pane.
		setComponentTitle(tabbedPane.indexOfComponent(comp), title);
	}
	
	public void setComponentTitle(int index, String title) {
		// Updates three things together: the plain title that the table and XML read, the
		// formatted JLabel text, and the map entry for the tab's component name.
		String textFormat = URIHTML.setTextInTextFormat(title, text);
		tabbedPane.setTitleAt(index, title);
		((JLabel)tabbedPane.getTabComponentAt(index)).setText(textFormat);
		dictTabNames.put(tabbedPane.getComponentAt(index).getName(), title);
	}
	
	public void changeComponentInDict(String oldCompName, String newCompName) {
		// Moves the title to the new component name after a rename. If the old name has no entry,
		// nothing changes.
		if (dictTabNames.containsKey(oldCompName)) {
			String value = dictTabNames.remove(oldCompName);
			dictTabNames.put(newCompName, value);
		}
	}
	
	/**
	 * Read by name through reflection in convertOldVersion, which calls
	 * getMethod("bcGetTabPlacement"), so renaming this method breaks that lookup.
	 */
	public int bcGetTabPlacement() {
		return tabPlacement.value;
	}
	
	/**
	 * Returns the live map, not a copy; also found by name through reflection in
	 * convertOldVersion.
	 */
	public HashMap<String, String> bcGetDictTabNames() {
		return dictTabNames;
	}

	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		if (!"1.6".equals("1.6")) {
			System.out.println("delete and uncomment code in URITabbedPane.convertOldVersion.");
		}
		// The text is reformatted with an empty title, as in the constructor.
		text = URIHTML.setTextInTextFormat("", text);
		// Reads the old item's placement int through its bcGetTabPlacement method and maps it with
		// valueOfLabel, for example 1 (JTabbedPane.TOP) gives Top.
		Method bcGetTabPlacement_method = oldURI_Items_class.getMethod("bcGetTabPlacement");
		int oldURI_tabPlacementValue = (Integer)bcGetTabPlacement_method.invoke(old_uri_item);
		tabPlacement = TabPlacement.valueOfLabel(oldURI_tabPlacementValue);
		Method bcGetDictTabNames_method = oldURI_Items_class.getMethod("bcGetDictTabNames");
		@SuppressWarnings("unchecked")
		HashMap<String, String> oldURI_dictTabNames = (HashMap<String, String>)bcGetDictTabNames_method.invoke(old_uri_item);
		// The map the old item returns is stored as is, without a copy.
		dictTabNames = oldURI_dictTabNames;
	}

	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Unlike getURIXMLInfo, this writes dictTabNames as stored, without refreshing it from the
		// tabs and without catching per-entry failures. An empty TabNames element is written even
		// when the map is empty.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		
		xmlURIComponent.appendChild(getURITabPlacementInfo(document));
		
		Element tabNamesElement = document.createElement(ATTRIBUTE_TABNAMES);
		if (dictTabNames != null && !dictTabNames.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = dictTabNames.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				Element tabNameElement = document.createElement(ATTRIBUTE_TABNAME); // <tabName></tabName>
				
				Element tabNameCompElement = document.createElement(ATTRIBUTE_TABNAME_COMP); // component
				Element tabNameNameElement = document.createElement(ATTRIBUTE_TABNAME_NAME); // name
				tabNameCompElement.appendChild(document.createTextNode(entry.getKey())); // key is component name
				tabNameNameElement.appendChild(document.createTextNode(entry.getValue())); // value is tab name
				tabNameElement.appendChild(tabNameCompElement);
				tabNameElement.appendChild(tabNameNameElement);
								
				tabNamesElement.appendChild(tabNameElement);
			}
		}
		xmlURIComponent.appendChild(tabNamesElement);
	}
}
