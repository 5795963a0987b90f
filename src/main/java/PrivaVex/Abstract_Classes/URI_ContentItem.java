package PrivaVex.Abstract_Classes;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import IC_UIComponents.IC_ToggleSwitch;

import Swing.Style.GUI;

import UR.Variable;
import UR.Variable.VariableType;

import URI_Builder.URI_Builder_AppWindow;
import URI_Builder.URI_Builder_contribution;

import URI_Expression.URIExpression;
import URI_Expression.URIExpression.ObjectTypes;
import URI_Expression.URIExpression.URIExpressionSubmitCallback;

import URI_HTML.URIHTML;

import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.URI_ContentItem.UndoableContentTypeEdit;
import UndoRedo.URI_ContentItem.UndoableModelEdit;
import UndoRedo.URI_ContentItem.UndoableModelEdit.ModelEditTypes;
import UndoRedo.URI_ContentItem.UndoableStoreDataEdit;
import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * URI Content items, class extends URI_TextItem
 * 
 * Allows management and display of content in the user interactive application for abstract items of type 
 * combo-box, list and tabbed panel, and defines corresponding behaviors and property building methods. 
 */
public abstract class URI_ContentItem extends URI_TextItem implements IURIExpressionItem {

	/**
	 * The type of content of the item, either {@value #CONTENT_FIXED} or {@value #CONTENT_VARIABLE}.<br>
	 * Initially set to {@value #CONTENT_FIXED}
	 */
	protected String contentType;
	
	
	/**
	 * True if the user wants to store content data, false otherwise
	 */
	private boolean bStoreData; // default: false
	
	/**
	 * Stores the components string data, which may be fixed or variable depending on what the user has defined
	 */
	protected DefaultComboBoxModel<String> model;
	
	/**
	 * Expression defining variable component content to be retrieved, if not fixed
	 */
	private URIExpression variableContentURIExpr;
	
	/**
	 * Expression defining a variable to assign the selected item's data to, whenever a new item is selected
	 */
	private URIExpression selectedItemURIExpr;
	
	/**
	 * Expression defining a variable to assign the selected item's index to, whenever a new item is selected
	 */
	private URIExpression selectedIndexURIExpr;
	
	/**
	 * String holding the variable content expression as loaded from a saved file or converted from an older version
	 */
	private String sVariableContentURIExpr;
	
	/**
	 * String holding the selected item expression as loaded from a saved file or converted from an older version
	 */
	private String sSelectedItemURIExpr;
	
	/**
	 * String holding the selected index expression as loaded from a saved file or converted from an older version
	 */
	private String sSelectedIndexURIExpr;

	/**
	 * Fixed content type identifier in {@link #contentType}
	 */
	public static final String CONTENT_FIXED   = "Fixed";
	
	/**
	 * Variable content type identifier in {@link #contentType}
	 */
	public static final String CONTENT_VARIABLE = "Variable";		
	
	/** 
	 * Builds the shared property panels for all items of a content type, returned later by 
	 * {@link #getPropertyContent(URI_Builder_contribution)} and {@link #getPropertySelectedItem(URI_Builder_contribution)} 
	 */
	public static void buildContentPropertyPanel(URI_Builder_contribution contribution) throws IOException {
		// Both builders only assign the static panel fields; they must run before any item calls
		// getPropertyContent or getPropertySelectedItem, because those methods start by looping
		// over listeners of these static components and would hit null fields otherwise.
		buildPropertyContent(contribution);
		buildPropertySelectedItem();
	}
	
	
	/** 
	 * Constructs a new abstract URI content item (combo box, list...), with its text set empty, its fixed content model set empty, 
	 * its type set to fixed and its URI expressions for content, selected item and selected index set to their defaults.
	 */
	public URI_ContentItem (String id, JComponent rootPanelComp) { 
		// The superclass sets up id and the component first; the fields below then overwrite
		// anything content-related, so every new item starts as fixed content with an empty list
		// and no stored data.
		super(id, rootPanelComp);
		// Keeps the text format already held in text but with an empty string as its content;
		// addElementToModel later uses text as the format source for every entry added to the
		// model.
		text = URIHTML.setTextInTextFormat("", text);
		bStoreData = false;
		model = new DefaultComboBoxModel<String>();
		contentType = CONTENT_FIXED;
		
		// The content source may only be one of the four array variable types, and only variables
		// are accepted as objects; checkSelectedItemURIExpressionValidity later maps each array
		// type to its element type for the selected-item expression.
		Variable.VariableType[] variableTypesAllowed = new Variable.VariableType[] {VariableType.ArrayOfBoolean, VariableType.ArrayOfInteger, VariableType.ArrayOfDecimal, VariableType.ArrayOfString};
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = new URIExpression.ObjectTypesAllowed[] {URIExpression.ObjectTypesAllowed.Variables};
		variableContentURIExpr = new URIExpression(URIExpression.ActionTypes.Get, variableTypesAllowed, objectTypesAllowed, false);
		// The string forms stay null until applyXML or convertOldVersionGeneralProperties fills
		// them; the bc XML writers skip the text node for the selected item and selected index
		// when their string is still null.
		sVariableContentURIExpr = null;
		
		// The selected item starts as String with default value "", matching the fixed content
		// type; when the content is switched to variable, checkSelectedItemURIExpressionValidity
		// narrows this list to the element type of the chosen array.
		Variable.VariableType[] variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.String};
		URIExpression.ObjectTypesAllowed[] objectTypesAllowedSelectedItem = new URIExpression.ObjectTypesAllowed[] {URIExpression.ObjectTypesAllowed.Variables};
		selectedItemURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowedSelectedItem, objectTypesAllowedSelectedItem, true);
		selectedItemURIExpr.setValue("");
		sSelectedItemURIExpr = null;
		
		// The selected index accepts only Integer variables. Its default value -1 is what the
		// "default value" part of the selected index field shows until the user edits it.
		Variable.VariableType[] variableTypesAllowedSelectedIndex = new Variable.VariableType[] {VariableType.Integer};
		URIExpression.ObjectTypesAllowed[] objectTypesAllowedSelectedIndex = new URIExpression.ObjectTypesAllowed[] {URIExpression.ObjectTypesAllowed.Variables};
		selectedIndexURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowedSelectedIndex, objectTypesAllowedSelectedIndex, false);
		selectedIndexURIExpr.setValue(-1);
		sSelectedIndexURIExpr = null;
	}
	
	@Override protected void initializeProperties() {
		super.initializeProperties();
	}
	
	@Override protected void initializeComponent() {
		super.initializeComponent();
	}

	/* **************************************************************************************************
	 *  *******************************************   PROPERTIES   *************************************
	 *  *****************************************************************************************************/

	/**
	 * Panel containing the content properties, showing {@link #comboboxContentFixedPanel} if the item's content type is 
	 * fixed, or {@link #comboboxContentVariablePanel} if it is variable. 
	 */
	private static JPanel jPanelContent;	
	
	/**
	 * Combo box allowing user to define whether the item uses fixed or variable content, part of the 
	 * property panel returned by {@link #getPropertyContent(URI_Builder_contribution)}
	 */
	private static JComboBox<String> comboboxContentType;
	
	/**
	 * Panel allowing user to enter a number of strings composing the fixed content of the item and whether to store it, 
	 * part of {@link #getPropertyContent(URI_Builder_contribution)}
	 */
	private static JPanel comboboxContentFixedPanel;
	
	/**
	 * Switch for determining whether the item has to store its content data. 
	 * Part of the {@link #comboboxContentFixedPanel} as it is visible only for fixed content.
	 */
	private static IC_ToggleSwitch switchStoreData;
	
	/**
	 * String data being shown and editable when the user has defined the content of the item as fixed.
	 */
	private static JList<String> fixedContentValuesList;
	
	/**
	 * Panel allowing user to define a variable as the source of the item's content, visible whenever 
	 * the variable content type is selected, part of {@link #getPropertyContent(URI_Builder_contribution)}
	 */
	private static JPanel  comboboxContentVariablePanel;		
	
	/**
	 * Text field where user can define a variable source to which the item's content corresponds, part of 
	 * the {@link #comboboxContentVariablePanel}.
	 */
	private static JTextField  uriContentExpressTextField;
	
	
	/**
	 * Panel allowing user to choose what variables to set the selected item and index of the item's selection data to, 
	 * seen in URI Builder method {@link #getPropertySelectedItem(URI_Builder_contribution)} 
	 */
	private static JPanel selectionChangePanel;
	
	/**
	 * Text field where user can define a variable to which the selected item of a selection change event is being set, 
	 * seen in URI Builder method {@link #getPropertySelectedItem(URI_Builder_contribution)}
	 */
	private static JTextField uriExpressSelectedItemTextField; 	
	
	/**
	 * Text field where user can define a variable to which the selected item's index of a selection change event is being set, 
	 * seen in URI Builder method {@link #getPropertySelectedItem(URI_Builder_contribution)}*/
	private static JTextField uriExpressSelectedIndexTextField;
	

	/**
	 * XML tag for the value of {@link #bStoreData}, part of the XML information for each item type
	 */
	private static final String ATTRIBUTE_STORE_DATA 		= "StoreData";	
	/**
	 * XML tag for the content, either the elements of {@link #model} or the variable content expression,
	 * part of the XML information for each item type
	 */
	private static final String ATTRIBUTE_CONTENT 			= "Content";	
	/**
	 * XML tag for elements of {@link #model}, part of {@link #ATTRIBUTE_CONTENT}
	 */
	private static final String ATTRIBUTE_CONTENT_ELEMENT 	= "Element";			
	
	/**
	 * XML tag for {@link #selectedItemURIExpr}, part of the XML information for each item type.
	 */
	private static final String ATTRIBUTE_SELECTEDITEM		= "SelectedItem";
	
	/**
	 * XML tag for {@link #selectedIndexURIExpr}, part of the XML information for each item type
	 */
	private static final String ATTRIBUTE_SELECTEDINDEX	= "SelectedIndex";
	
	
	
	/**
	 * Builds and creates {@link #jPanelContent}, {@link #comboboxContentType}, {@link #comboboxContentFixedPanel}, 
	 * {@link #switchStoreData}, {@link #fixedContentValuesList}, {@link #comboboxContentVariablePanel}, {@link #uriContentExpressTextField}  
	 */
	private static void buildPropertyContent (URI_Builder_contribution contribution) {
		
		//$ Content Panel:
		jPanelContent = new JPanel();
			// Left alignment together with a vertical BoxLayout stacks the type selector row, the
			// fixed editor and the variable editor under each other along the panel's left edge.
			jPanelContent.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelContent.setLayout(new BoxLayout(jPanelContent, BoxLayout.Y_AXIS));
			jPanelContent.setBackground(PANEL_BACKGROUND);
		
			// Horizontal row holding the "Select type of content:" label and the Fixed/Variable
			// selector.
			JPanel comboboxContentTypePanel = new JPanel(); //$ comboboxContentType
				comboboxContentTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
				comboboxContentTypePanel.setLayout(new BoxLayout(comboboxContentTypePanel, BoxLayout.X_AXIS));
				comboboxContentTypePanel.setBackground(jPanelContent.getBackground());
			JTextArea comboboxContentTypeText = new JTextArea();
					comboboxContentTypeText.setAlignmentY(Component.CENTER_ALIGNMENT);
					comboboxContentTypeText.setText("Select type of content:");
					comboboxContentTypeText.setEditable(false);
					// Capping the maximum size at the preferred size stops BoxLayout from
					// stretching the read-only label across the whole row; the same capping is
					// repeated for most labels and sub-panels below.
					comboboxContentTypeText.setMaximumSize(comboboxContentTypeText.getPreferredSize());
					comboboxContentTypeText.setFocusable(false);
			// The two choices are the CONTENT_FIXED and CONTENT_VARIABLE constants themselves, so
			// the value later read back with getSelectedItem is one of those two string instances;
			// getPropertyContent pushes the item's current type into this selector.
			comboboxContentType = new JComboBox<String>(new String[] {
					CONTENT_FIXED,
					CONTENT_VARIABLE});
					comboboxContentType.setAlignmentY(Component.CENTER_ALIGNMENT);
					// Minimum and maximum both equal the preferred size, so the selector keeps a
					// fixed width whatever the panel's width.
					comboboxContentType.setMinimumSize(comboboxContentType.getPreferredSize());
					comboboxContentType.setMaximumSize(comboboxContentType.getPreferredSize());
		comboboxContentTypePanel.add(comboboxContentTypeText);
		comboboxContentTypePanel.add(GUI.createSmallHorizontalSpacing());
		comboboxContentTypePanel.add(comboboxContentType);
		comboboxContentTypePanel.setMaximumSize(comboboxContentTypePanel.getPreferredSize());
		jPanelContent.add(comboboxContentTypePanel);								
		jPanelContent.add(GUI.createSmallVerticalSpacing());
		
		//$ comboboxContentFixedPanel
		comboboxContentFixedPanel = new JPanel(); 
			// The outer fixed panel is horizontal so that a spacer can indent the inner vertical
			// panel holding the label, the store data switch and the list editor.
			comboboxContentFixedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			comboboxContentFixedPanel.setLayout(new BoxLayout(comboboxContentFixedPanel, BoxLayout.X_AXIS));
			comboboxContentFixedPanel.setBackground(jPanelContent.getBackground());
			JPanel comboboxContentFixedPanel_tabbed = new JPanel(); 
				comboboxContentFixedPanel_tabbed.setAlignmentX(Component.LEFT_ALIGNMENT);
				comboboxContentFixedPanel_tabbed.setLayout(new BoxLayout(comboboxContentFixedPanel_tabbed, BoxLayout.Y_AXIS));
				comboboxContentFixedPanel_tabbed.setBackground(jPanelContent.getBackground());
				JTextArea fixedContentText = new JTextArea();
					fixedContentText.setAlignmentX(Component.LEFT_ALIGNMENT);
					fixedContentText.setText("Fixed content:");
					fixedContentText.setEditable(false);
					fixedContentText.setFocusable(false);
					fixedContentText.setMinimumSize(fixedContentText.getPreferredSize());
					fixedContentText.setMaximumSize(fixedContentText.getPreferredSize());
				JPanel fixedContentPanel = new JPanel();    //$ fixedContentPanel
					fixedContentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
					fixedContentPanel.setLayout(new BoxLayout(fixedContentPanel, BoxLayout.X_AXIS));
					fixedContentPanel.setBackground(jPanelContent.getBackground());
					// Row with the "Store data:" label and the toggle switch; getPropertyContent
					// loads bStoreData into the switch and attaches the listener that records an
					// undoable edit.
					JPanel storeDataPanel = new JPanel();
						storeDataPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
						storeDataPanel.setLayout(new BoxLayout(storeDataPanel, BoxLayout.X_AXIS));
						storeDataPanel.setBackground(jPanelContent.getBackground());
						JTextArea textAreaStoreData = new JTextArea();
							textAreaStoreData.setText("Store data:");
							textAreaStoreData.setAlignmentY(Component.CENTER_ALIGNMENT);
							textAreaStoreData.setMinimumSize(textAreaStoreData.getPreferredSize());
							textAreaStoreData.setMaximumSize(textAreaStoreData.getPreferredSize());
							textAreaStoreData.setEditable(false);
							textAreaStoreData.setFocusable(false);
						switchStoreData = new IC_ToggleSwitch();
							switchStoreData.setAlignmentY(Component.CENTER_ALIGNMENT);
							switchStoreData.setOrientation(SwingConstants.HORIZONTAL);
							// The switch gets an explicit 50x20 preferred size, and minimum and
							// maximum are then pinned to it so the layout cannot resize it.
							switchStoreData.setPreferredSize(new Dimension(50,20));
							switchStoreData.setFocusable(true);
							switchStoreData.setMinimumSize(switchStoreData.getPreferredSize());
							switchStoreData.setMaximumSize(switchStoreData.getPreferredSize());
					storeDataPanel.add(textAreaStoreData);
					storeDataPanel.add(GUI.createSmallHorizontalSpacing());
					storeDataPanel.add(switchStoreData);
					storeDataPanel.setMinimumSize(storeDataPanel.getPreferredSize());
					// The buttons and the name field are created before the listeners so the
					// anonymous classes below can capture them as final locals; each listener
					// enables or disables the others.
					final JButton buttonAddNewValue = new JButton();
					final JButton buttonRemoveSelectedValue = new JButton();
					final JButton buttonMoveUp = new JButton();
					final JButton buttonMoveDown = new JButton();
					final JTextField fixedContentItemNameField = new JTextField(); // needed to get access to this field from inside the following anonymous classes
					// Every kind of document change funnels into update, so typing, deleting or
					// pasting all re-evaluate whether Add is enabled. The list selection listener
					// detaches this listener while it writes the selected entry's name into the
					// field, so merely selecting an entry leaves Add disabled.
					final DocumentListener itemNameDocumentListener = new DocumentListener() { // enables buttonAddNewValue only while the item name is not empty
								@Override
								public void removeUpdate(DocumentEvent e) {
							       	update();
								}
							    @Override
							    public void insertUpdate(DocumentEvent e) {
							    	update();
							    }
							    @Override
							    public void changedUpdate(DocumentEvent e) {
							    	update();
							    }
							    private void update() {
									// The check is only for emptiness: a field holding one space
									// counts as non-empty and enables Add.
									String newValue = fixedContentItemNameField.getText();
									if (!newValue.isEmpty()) { // enable buttonAddNewValue
										buttonAddNewValue.setEnabled(true);
									} else { // disable buttonAddNewValue
										buttonAddNewValue.setEnabled(false);
									}
								}
					};
					fixedContentValuesList = new JList<String>();
						// Single selection is required because Remove, Move up, Move down and the
						// Enter rename all act on getSelectedIndex, which gives only one index.
						fixedContentValuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
						fixedContentValuesList.setLayoutOrientation(JList.VERTICAL);
						fixedContentValuesList.addListSelectionListener(new ListSelectionListener(){
							@Override
							public void valueChanged(ListSelectionEvent e) {
								// While a mouse drag is still changing the selection, the event is
								// ignored; buttons and the name field are updated once, on the
								// final selection.
								if (e.getValueIsAdjusting()) {
									return; // do not change if the element has not yet been changed
								}
								
								final int selectedIndex = fixedContentValuesList.getSelectedIndex();
								// Example with three entries: selecting index 0 enables Remove and
								// Move down but not Move up; index 2 enables Move up but not Move
								// down; with a single entry, index 0 disables both move buttons.
								if (selectedIndex > -1) { // an element is selected
									buttonRemoveSelectedValue.setEnabled(true);
									
									if (selectedIndex > 0) {
										buttonMoveUp.setEnabled(true);
									} else {
										buttonMoveUp.setEnabled(false);
									}
									
									// Move down is enabled only below the last index, which keeps
									// the index + 1 used by the Move down handler inside the list.
									if (selectedIndex < fixedContentValuesList.getModel().getSize()-1) {
										buttonMoveDown.setEnabled(true);
									} else {
										buttonMoveDown.setEnabled(false);
									}
									
									// Add stays disabled after a selection because the field now
									// shows an existing entry's name; the document listener
									// enables it again on the next keystroke.
									buttonAddNewValue.setEnabled(false); // until the item's name is modified
									
									// getTextInTextFormat turns the stored formatted entry back
									// into its plain text, which is what the user edits in the
									// name field.
									String name = URIHTML.getTextInTextFormat(fixedContentValuesList.getModel().getElementAt(selectedIndex));
									// set the text to itemNameField but silently
									fixedContentItemNameField.getDocument().removeDocumentListener(itemNameDocumentListener);
									fixedContentItemNameField.setText(name);
									fixedContentItemNameField.getDocument().addDocumentListener(itemNameDocumentListener);
								} else { // no element is selected
									// With nothing selected, Remove and both move buttons are
									// disabled; Add is left to the document listener.
									buttonRemoveSelectedValue.setEnabled(false);
									buttonMoveUp.setEnabled(false);
									buttonMoveDown.setEnabled(false);
								}
							}
						});
						// set "remove" action to "del" button pressed
						Action deleteKeyAction = new AbstractAction() {
							private static final long serialVersionUID = 5134431970363346688L;
							@Override
							public void actionPerformed(ActionEvent e) {
								buttonRemoveSelectedValue.doClick();
							}
						};
						// WHEN_FOCUSED binds the Delete key only while the list itself has
						// keyboard focus.
						fixedContentValuesList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteKeyAction");
						fixedContentValuesList.getActionMap().put("deleteKeyAction", deleteKeyAction);
					// Scroll bars appear only when the entries do not fit the fixed 140 by 150
					// area, whose maximum is pinned to that size.
					final JScrollPane scrollPaneValuesList = new JScrollPane(fixedContentValuesList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
						scrollPaneValuesList.setAlignmentY(Component.TOP_ALIGNMENT);
						scrollPaneValuesList.setPreferredSize(new Dimension(140, 150));
						scrollPaneValuesList.setMaximumSize(scrollPaneValuesList.getPreferredSize());
						scrollPaneValuesList.setBackground(jPanelContent.getBackground());
							// Vertical column to the right of the list holding the name label, the
							// name field, Add, Remove and the move buttons.
							final JPanel fixedContentEditorPanel = new JPanel();
									fixedContentEditorPanel.setAlignmentY(Component.TOP_ALIGNMENT);
									fixedContentEditorPanel.setLayout(new BoxLayout(fixedContentEditorPanel, BoxLayout.Y_AXIS));
									fixedContentEditorPanel.setBackground(jPanelContent.getBackground());
						JTextArea fixedContentItemNameText = new JTextArea();
								fixedContentItemNameText.setAlignmentX(Component.LEFT_ALIGNMENT);
								fixedContentItemNameText.setText("Item name:");
								fixedContentItemNameText.setEditable(false);
								fixedContentItemNameText.setFocusable(false);
								fixedContentItemNameText.setMinimumSize(fixedContentItemNameText.getPreferredSize());
								fixedContentItemNameText.setMaximumSize(fixedContentItemNameText.getPreferredSize());
							fixedContentItemNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
							fixedContentItemNameField.setText("");
							fixedContentItemNameField.setPreferredSize(GUI.getSizeStringTextField());
							fixedContentItemNameField.setMaximumSize(fixedContentItemNameField.getPreferredSize());
							// The document listener is attached once here; afterwards only the
							// selection listener removes and re-adds it around its own setText.
							fixedContentItemNameField.getDocument().addDocumentListener(itemNameDocumentListener);
							// "enter" inside itemNameTextField renames the selected item, or adds a new one if none is selected
							Action fixedContentNewValueEnterAction = new AbstractAction() {
								private static final long serialVersionUID = 3330504460577124343L;
								@SuppressWarnings("unchecked")
								@Override
								public void actionPerformed(ActionEvent e) {
									int selectedIndex = fixedContentValuesList.getSelectedIndex();
									if (selectedIndex > -1) { // user tries to edit
										String newName = fixedContentItemNameField.getText().toString();
										if (newName.isEmpty()) {
											return;
										}
										DefaultComboBoxModel<String> currentModel = (DefaultComboBoxModel<String>) fixedContentValuesList.getModel();
										String oldName = currentModel.getElementAt(selectedIndex);
										// The old entry serves as the format source, so a renamed
										// entry keeps the formatting it had before the rename.
										newName = URIHTML.setTextInTextFormat(newName, oldName);
										// Example: list [A, B, C] with index 1 selected and "X"
										// typed: removing gives [A, C], inserting at 1 gives [A,
										// X, C].
										currentModel.removeElementAt(selectedIndex); // delete old
										currentModel.insertElementAt(newName, selectedIndex); // add new
										contribution.registerNewUndoEvent(new UndoableModelEdit(currentModel,
												newName, selectedIndex, oldName, ModelEditTypes.Rename, true));
										
										// reset text and unselect item
										fixedContentItemNameField.setText("");
										// Clearing the selection fires the selection listener,
										// which disables Remove and both move buttons.
										fixedContentValuesList.clearSelection();
									} else { // user tries to add new item
										// With nothing selected, Enter behaves like the Add
										// button; Add's own handler returns at once when the
										// button is disabled, so an empty field adds nothing.
										buttonAddNewValue.doClick();
									}
								}
							};
							// WHEN_FOCUSED makes Enter trigger the rename or add only while the
							// name field has focus.
							fixedContentItemNameField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
							fixedContentItemNameField.getActionMap().put("enterAction", fixedContentNewValueEnterAction);				
						buttonAddNewValue.setAlignmentX(Component.LEFT_ALIGNMENT);
						buttonAddNewValue.setText("Add");
						// Add starts disabled because the name field is empty when the panel is
						// built.
						buttonAddNewValue.setEnabled(false);
						buttonAddNewValue.setMinimumSize(buttonAddNewValue.getPreferredSize());
						buttonAddNewValue.setMaximumSize(buttonAddNewValue.getPreferredSize());
						buttonAddNewValue.addActionListener(new ActionListener() {
								@SuppressWarnings("unchecked")
								@Override
								public void actionPerformed(ActionEvent e) {
									// This guard also covers the Enter action, which clicks Add
									// without first checking the field.
									if (!buttonAddNewValue.isEnabled()) {
										return;
									} else {
										DefaultComboBoxModel<String> currentModel = (DefaultComboBoxModel<String>) fixedContentValuesList.getModel();
										// set the textformat to be the same as the one from the first data item
										String  textFormat = currentModel.getElementAt(0);
										String newValue =  URIHTML.setTextInTextFormat(fixedContentItemNameField.getText(), textFormat);										
										
										// New entries always go to the end; indexNewItem is
										// therefore size - 1 after the add, e.g. 3 when the list
										// grew from three to four entries.
										currentModel.addElement(newValue); // at the end of the list
										int indexNewItem = currentModel.getSize()-1;
										
										// disable button and register edit
										buttonAddNewValue.setEnabled(false);
										// The Add undo edit records the new value and its final
										// index so the exact entry can be located again.
										contribution.registerNewUndoEvent(new UndoableModelEdit(currentModel,
												newValue, indexNewItem, null, ModelEditTypes.Add, true));
										
										// reset text, unselect
										fixedContentItemNameField.setText("");
										fixedContentValuesList.clearSelection();
									}
								}
						});
						buttonRemoveSelectedValue.setAlignmentX(Component.LEFT_ALIGNMENT);
						buttonRemoveSelectedValue.setText("Remove");
						// Remove starts disabled and is enabled only by the selection listener
						// when an entry is selected.
						buttonRemoveSelectedValue.setEnabled(false);
						buttonRemoveSelectedValue.setMinimumSize(buttonRemoveSelectedValue.getPreferredSize());
						buttonRemoveSelectedValue.setMaximumSize(buttonRemoveSelectedValue.getPreferredSize());
						buttonRemoveSelectedValue.addActionListener(new ActionListener() {
								@SuppressWarnings("unchecked")
								@Override
								public void actionPerformed(ActionEvent e) {
									// Besides the enabled state, the handler checks that something
									// is still selected, because the Delete key can reach it at
									// any time through doClick.
									if (!buttonRemoveSelectedValue.isEnabled() || fixedContentValuesList.getSelectedIndex() == -1) { // disabled, do nothing
										return;
									}
									// index of the selected item
									int itemIndex = fixedContentValuesList.getSelectedIndex();
									DefaultComboBoxModel<String> currentModel = (DefaultComboBoxModel<String>) fixedContentValuesList.getModel();
									// The removed value and its index are read before the removal
									// so the Remove undo edit can restore that exact entry at that
									// position.
									String itemRemoved = currentModel.getElementAt(itemIndex); 
									currentModel.removeElementAt(itemIndex);
									contribution.registerNewUndoEvent(new UndoableModelEdit(currentModel, 
											itemRemoved, itemIndex, null, ModelEditTypes.Remove, true));
									
									// reset text, unselect
									fixedContentItemNameField.setText(""); 
									// Clearing the selection fires the selection listener, which
									// disables Remove and the move buttons again until a new entry
									// is selected.
									fixedContentValuesList.clearSelection();
								}
						});
						// Horizontal row holding the two icon-only move buttons.
						final JPanel rearrangeContentPanel = new JPanel();
								rearrangeContentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
								rearrangeContentPanel.setLayout(new BoxLayout(rearrangeContentPanel, BoxLayout.X_AXIS));
								rearrangeContentPanel.setBackground(jPanelContent.getBackground());
								ImageIcon iconGoUp = null, iconGoDown = null;
								// Both icons are loaded from the class path and scaled to 15x15;
								// on an IOException the error is reported through throwError, and
								// any icon not yet loaded stays null, so its button shows no
								// image.
								try {
									iconGoUp = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
											IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Icons/gtk-go-up.png")),
											true, new Dimension(15,15));
									iconGoDown = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
											IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "Icons/gtk-go-down.png")),
											true, new Dimension(15,15));
								} catch (IOException e) {
									URI_Builder_contribution.throwError(e, true);
								}								
								buttonMoveUp.setAlignmentX(Component.LEFT_ALIGNMENT);
								buttonMoveUp.setText("");
								buttonMoveUp.setIcon(iconGoUp);
								// Both move buttons start disabled; only the selection listener
								// enables them, depending on the selected index.
								buttonMoveUp.setEnabled(false);
								buttonMoveUp.setMinimumSize(buttonMoveUp.getPreferredSize());
								buttonMoveUp.setMaximumSize(buttonMoveUp.getPreferredSize());
								buttonMoveUp.addActionListener(new ActionListener() {
										@SuppressWarnings("unchecked")
										@Override
										public void actionPerformed(ActionEvent e) {
											// Move up is enabled only for an index above 0, so
											// itemIndexSelected - 1 is always a valid index once
											// this guard passes.
											if (!buttonMoveUp.isEnabled()) {return;} // safety - button is disabled. Should not happen
											// get original index and value
											DefaultComboBoxModel<String> currentModel = (DefaultComboBoxModel<String>) fixedContentValuesList.getModel();
											int itemIndexSelected = fixedContentValuesList.getSelectedIndex();
											// Example: [A, B, C] with index 2 selected: C is
											// removed giving [A, B], then inserted at 1 giving [A,
											// C, B], and the selection follows to index 1.
											String itemNameSelected = currentModel.getElementAt(itemIndexSelected);
											
											// shift model
											currentModel.removeElementAt(itemIndexSelected);
											currentModel.insertElementAt(itemNameSelected, itemIndexSelected-1);
											// The undo edit records the index before the move; the
											// MoveUp type tells it which direction the entry went.
											contribution.registerNewUndoEvent(new UndoableModelEdit(currentModel,
													itemNameSelected, itemIndexSelected, null, ModelEditTypes.MoveUp, true));
											
											// reset selected item
											fixedContentValuesList.setSelectedIndex(itemIndexSelected-1);
										}
								});
								buttonMoveDown.setAlignmentX(Component.LEFT_ALIGNMENT);
								buttonMoveDown.setText("");
								buttonMoveDown.setIcon(iconGoDown);
								buttonMoveDown.setEnabled(false);
								buttonMoveDown.setMinimumSize(buttonMoveDown.getPreferredSize());
								buttonMoveDown.setMaximumSize(buttonMoveDown.getPreferredSize());
								buttonMoveDown.addActionListener(new ActionListener() {
									@SuppressWarnings("unchecked")
									@Override
									public void actionPerformed(ActionEvent e) {	
										if (!buttonMoveDown.isEnabled()) {return;} // safety - button is disabled. Should not happen
										// get original index and value
										DefaultComboBoxModel<String> currentModel = (DefaultComboBoxModel<String>) fixedContentValuesList.getModel();
										// Example: [A, B, C] with index 0 selected: A is removed
										// giving [B, C], then inserted at 1 giving [B, A, C], and
										// the selection follows to index 1.
										int itemIndexSelected = fixedContentValuesList.getSelectedIndex();
										String itemNameSelected = currentModel.getElementAt(itemIndexSelected);
										
										// shift model
										currentModel.removeElementAt(itemIndexSelected);
										currentModel.insertElementAt(itemNameSelected, itemIndexSelected+1);
										// As with Move up, the recorded index is the position the
										// entry had before moving down.
										contribution.registerNewUndoEvent(new UndoableModelEdit(currentModel,
												itemNameSelected, itemIndexSelected, null, ModelEditTypes.MoveDown, true));
										
										// reset selected item
										fixedContentValuesList.setSelectedIndex(itemIndexSelected+1);
									}
								});
								iconGoUp = null; iconGoDown = null; // clean up
								rearrangeContentPanel.add(buttonMoveUp);
								rearrangeContentPanel.add(GUI.createSmallHorizontalSpacing());
								rearrangeContentPanel.add(buttonMoveDown);
								rearrangeContentPanel.setMaximumSize(rearrangeContentPanel.getPreferredSize());
							// Top-to-bottom order of the editor column: label, name field, larger
							// gap, Add, Remove, then the move buttons.
							fixedContentEditorPanel.add(fixedContentItemNameText);
							fixedContentEditorPanel.add(GUI.createSmallVerticalSpacing());
							fixedContentEditorPanel.add(fixedContentItemNameField);
							fixedContentEditorPanel.add(GUI.createVerticalSpacing());
							fixedContentEditorPanel.add(buttonAddNewValue);
							fixedContentEditorPanel.add(GUI.createSmallVerticalSpacing());
							fixedContentEditorPanel.add(buttonRemoveSelectedValue);
							fixedContentEditorPanel.add(GUI.createSmallVerticalSpacing());
							fixedContentEditorPanel.add(rearrangeContentPanel);
							fixedContentEditorPanel.setMaximumSize(fixedContentEditorPanel.getPreferredSize());
					// The list sits on the left with the editor column to its right, separated by
					// a standard horizontal gap.
					fixedContentPanel.add(scrollPaneValuesList);
					fixedContentPanel.add(GUI.createHorizontalSpacing());
					fixedContentPanel.add(fixedContentEditorPanel);
					fixedContentPanel.setMaximumSize(fixedContentPanel.getPreferredSize());
				// Inner fixed panel: its label, then the store data row, then the list and editor
				// row.
				comboboxContentFixedPanel_tabbed.add(fixedContentText);
				comboboxContentFixedPanel_tabbed.add(GUI.createSmallVerticalSpacing());
				comboboxContentFixedPanel_tabbed.add(storeDataPanel);
				comboboxContentFixedPanel_tabbed.add(GUI.createSmallVerticalSpacing());
				comboboxContentFixedPanel_tabbed.add(fixedContentPanel);
				comboboxContentFixedPanel_tabbed.setMaximumSize(comboboxContentFixedPanel_tabbed.getPreferredSize());
			// The leading horizontal spacer indents the fixed content block relative to the type
			// selector above it.
			comboboxContentFixedPanel.add(GUI.createHorizontalSpacing());
			comboboxContentFixedPanel.add(comboboxContentFixedPanel_tabbed);
			comboboxContentFixedPanel.setMaximumSize(comboboxContentFixedPanel.getPreferredSize());
		       
		
		//$ comboboxContentVariablePanel
		comboboxContentVariablePanel = new JPanel(); 
			// Built like the fixed panel, with an indent spacer before an inner vertical column,
			// but holding only a label and the source field.
			comboboxContentVariablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			comboboxContentVariablePanel.setLayout(new BoxLayout(comboboxContentVariablePanel, BoxLayout.X_AXIS));
			comboboxContentVariablePanel.setBackground(jPanelContent.getBackground());
			JPanel comboboxContentVariablePanel_tabbed = new JPanel(); 
				comboboxContentVariablePanel_tabbed.setAlignmentX(Component.LEFT_ALIGNMENT);
				comboboxContentVariablePanel_tabbed.setLayout(new BoxLayout(comboboxContentVariablePanel_tabbed, BoxLayout.Y_AXIS));
				comboboxContentVariablePanel_tabbed.setBackground(jPanelContent.getBackground());
				JTextArea variableContentText = new JTextArea();
					variableContentText.setAlignmentX(Component.LEFT_ALIGNMENT);
					variableContentText.setText("Variable content:");
					variableContentText.setEditable(false);
					variableContentText.setFocusable(false);
					variableContentText.setMinimumSize(variableContentText.getPreferredSize());
					variableContentText.setMaximumSize(variableContentText.getPreferredSize());
				JPanel variableContentSourcePanel = new JPanel();
					variableContentSourcePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
					variableContentSourcePanel.setLayout(new BoxLayout(variableContentSourcePanel, BoxLayout.X_AXIS));
					variableContentSourcePanel.setBackground(jPanelContent.getBackground());
					JTextArea variableContentSourceText = new JTextArea();
						variableContentSourceText.setAlignmentY(Component.CENTER_ALIGNMENT);
						variableContentSourceText.setText("Source:");
						variableContentSourceText.setEditable(false);
						variableContentSourceText.setFocusable(false);
						variableContentSourceText.setMinimumSize(variableContentSourceText.getPreferredSize());
						variableContentSourceText.setMaximumSize(variableContentSourceText.getPreferredSize());
					// The source field cannot be typed into or focused; getPropertyContent
					// attaches a mouse listener that opens the expression editor, so the field
					// acts as a button showing the current expression.
					uriContentExpressTextField = new JTextField();
						uriContentExpressTextField.setAlignmentX(Component.CENTER_ALIGNMENT);
						uriContentExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
						uriContentExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
						uriContentExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
						uriContentExpressTextField.setEditable(false);
						uriContentExpressTextField.setFocusable(false);
					variableContentSourcePanel.add(variableContentSourceText);
					variableContentSourcePanel.add(GUI.createSmallHorizontalSpacing());
					variableContentSourcePanel.add(uriContentExpressTextField);
					variableContentSourcePanel.setMaximumSize(variableContentSourcePanel.getPreferredSize());
				comboboxContentVariablePanel_tabbed.add(variableContentText);
				comboboxContentVariablePanel_tabbed.add(GUI.createSmallVerticalSpacing());
				comboboxContentVariablePanel_tabbed.add(variableContentSourcePanel);
				comboboxContentVariablePanel_tabbed.setMaximumSize(comboboxContentVariablePanel_tabbed.getPreferredSize());
			comboboxContentVariablePanel.add(GUI.createHorizontalSpacing());
			comboboxContentVariablePanel.add(comboboxContentVariablePanel_tabbed);
			comboboxContentVariablePanel.setMaximumSize(comboboxContentVariablePanel.getPreferredSize());
				  		    				    
		// Both panels are added at once; getPropertyContent makes exactly one of them visible
		// according to the item's content type.
		jPanelContent.add(comboboxContentFixedPanel);
		jPanelContent.add(comboboxContentVariablePanel);
		jPanelContent.add(GUI.createSmallVerticalSpacing());
		// The minimum size is taken after every child has been added, so it reflects the complete
		// content panel.
		jPanelContent.setMinimumSize(jPanelContent.getPreferredSize());
	}


	/** 
	 * Returns the {@link #jPanelContent} panel for the "content" properties of this item, after updating it to this item's values 
	 * and attaching new listeners.<br />
	 * jPanelContent:<br />
	 * +----------------------------------------------------+<br />
	 * | comboboxContentType:                               |<br />
	 * | "Select type of content:" Fixed / Variable         |<br />
	 * +----------------------------------------------------+<br />
	 * | comboboxContentFixedPanel:                         |<br />
	 * | fixed content editor, visible only if content is fixed |<br />
	 * |														|<br />
	 * | comboboxContentVariablePanel:                      |<br />
	 * | text field containing the variable for the content, |<br />
	 * | visible only if content is variable				|<br />
	 * +----------------------------------------------------+<br />
	 */
	protected JPanel getPropertyContent (final URI_Builder_contribution contribution) {
		
		//remove previously created listeners, if any
		for (IC_ToggleSwitch.EventSwitchSelected listener_i: switchStoreData.getEventSwitchSelectedListeners()) {
			// The panels are static and reused for every item, and each listener captures the item
			// that attached it; removing them first ensures a change only reaches the item
			// currently shown.
			switchStoreData.removeEventSwitchSelectedListener(listener_i);
		}
		for (ItemListener listener_i: comboboxContentType.getItemListeners()) {
			comboboxContentType.removeItemListener(listener_i);
		}
		for (MouseListener listener_i: uriContentExpressTextField.getMouseListeners()) {
			uriContentExpressTextField.removeMouseListener(listener_i);
		}
		
		
		// The fixed editor is shown when contentType is CONTENT_FIXED, and the
		// variable source row in every other case.
		if (contentType.equals(URI_ContentItem.CONTENT_FIXED)) { // by default //$ update to last saved values
			comboboxContentFixedPanel.setVisible(true);
			comboboxContentVariablePanel.setVisible(false);
		} else {
			comboboxContentFixedPanel.setVisible(false);
			comboboxContentVariablePanel.setVisible(true);
		}
		
		
		// Loading the value happens while this item's switch listener is not yet attached, so
		// showing the flag does not register an undo edit.
		switchStoreData.setSelected(bStoreData, false);
		switchStoreData.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected(){
			@Override public void onSelected(boolean bSelected) {
				// The old value is captured before setNewStoreData changes the field, so the undo
				// edit can restore it.
				boolean bOldStoreData = bStoreData;
				boolean bNewStoreData = bSelected;
				{	//update items
					setNewStoreData(bNewStoreData);
				}
				contribution.registerNewUndoEvent(new UndoableStoreDataEdit(URI_ContentItem.this, bOldStoreData, bNewStoreData, true));
				// Reloading the properties rebuilds the shown panels from the item's updated
				// fields.
				contribution.loadProperties();
			}
		});
		
		
		// The item's type is selected before the new listener is attached, so this programmatic
		// selection does not run the type change handler.
		comboboxContentType.setSelectedItem(contentType);
		comboboxContentType.addItemListener(new ItemListener(){
			@Override  public void itemStateChanged(ItemEvent e){
				// A selection change fires a DESELECTED event for the old choice and a SELECTED
				// event for the new one; only the second is handled, so each switch produces one
				// compound edit.
				if (e.getStateChange() == ItemEvent.SELECTED){
					// The type change, the emptied model, the default entry for variable content
					// and any expression changes all go into this one CompoundEdit, so a single
					// undo reverses the whole switch.
					CompoundEdit allEdits = new CompoundEdit();
					
					String oldContentType = contentType;
					String newContentType = (String) comboboxContentType.getSelectedItem();					
					{// update items
						setNewContentType(newContentType);
					}
					allEdits.addEdit(new UndoableContentTypeEdit(URI_ContentItem.this, oldContentType, newContentType, true));
					
					// Snapshots taken before the validity check let the equals comparisons below
					// detect whether the check altered either expression.
					URIExpression oldVariableContentURIExpr = new URIExpression(variableContentURIExpr);
					URIExpression oldSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
					// Switching to fixed content allows String for the selected item; switching to
					// variable allows the element type of the chosen array, or nothing when no
					// variable is set.
					checkSelectedItemURIExpressionValidity(); // will check variableContentURIExpr and set selectedItemURIExpr accordingly
					URIExpression newVariableContentURIExpr = new URIExpression(variableContentURIExpr);
					URIExpression newSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
					
					{// do the required changes to the model: empty it, add a default value if content is variable
						// empty model
						while (model.getSize() > 0) {
							
							String itemRemoved = model.getElementAt(0);
							model.removeElementAt(0);
							allEdits.addEdit(new UndoableModelEdit(model, itemRemoved, 
									0, null, ModelEditTypes.Remove, true));
						}
						// add element if variable
						if (newContentType == CONTENT_VARIABLE) {
							String newItem;
							// The single placeholder entry is "content of " followed by the name
							// getObjectName returns, or "Unknown source" when no variable is set
							// yet; switching to fixed content leaves the list empty.
							if (variableContentURIExpr.getObject() != null) {
								newItem = "content of "+variableContentURIExpr.getObjectName();
							} else { // object not set
								newItem = "Unknown source";
							}
							// addElementToModel applies the item's text format to the placeholder
							// before it enters the model.
							addElementToModel(newItem);
							allEdits.addEdit(new UndoableModelEdit(model, newItem, 0, null, 
									ModelEditTypes.Add, true));
						}
					}
					
					// add edits for expressions
					if (!oldVariableContentURIExpr.equals(newVariableContentURIExpr)) {
						allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
								variableContentURIExpr, oldVariableContentURIExpr, newVariableContentURIExpr, true, null));
					}
					if (!oldSelectedItemURIExpr.equals(newSelectedItemURIExpr)) {
						allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
								selectedItemURIExpr, oldSelectedItemURIExpr, newSelectedItemURIExpr, true, null));
					}
					
					// register new edit
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					
					// Reloading redraws the properties so the panel matching the new content type
					// becomes visible.
					contribution.loadProperties();
				}
			}
		});
		
		
		// The list edits the item's own model instance, so Add, Remove, rename and moves change
		// the item's content directly.
		fixedContentValuesList.setModel(model);
		
		
		// An expression whose toString is empty is shown as "Press to edit", inviting a click.
		String textFieldContentExpressionText = variableContentURIExpr.toString().isEmpty() ? "Press to edit" : variableContentURIExpr.toString();
		uriContentExpressTextField.setText(textFieldContentExpressionText);
		uriContentExpressTextField.addMouseListener(new MouseAdapter(){
			@Override public void mousePressed (MouseEvent e) {		
				// The editor's callback is created with validation on, because changing the
				// content source can change which variable types the selected item accepts.
				contribution.openURIExpressionEditor("Variable content source:", null, 
						id, variableContentURIExpr, callBackFunctionURIExpression(variableContentURIExpr, true, contribution));
			}
		});
		
		return jPanelContent;
	}

	
	/**
	 * Builds and creates {@link #selectionChangePanel}, {@link #uriExpressSelectedItemTextField}, {@link #uriExpressSelectedIndexTextField}. 
	 */
	private static void buildPropertySelectedItem () {
		
		// selectionChangePanel													
		selectionChangePanel = new JPanel();   									
			// Vertical panel stacking the title, the selected item row and the selected index row.
			selectionChangePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			selectionChangePanel.setLayout(new BoxLayout(selectionChangePanel, BoxLayout.Y_AXIS));
			selectionChangePanel.setBackground(PANEL_BACKGROUND);
			JTextArea selectionChangeText = new JTextArea(); //selectionChangeText																				
				selectionChangeText.setAlignmentX(Component.LEFT_ALIGNMENT);
				selectionChangeText.setText("Parameters for selection change:");
				selectionChangeText.setEditable(false);
				selectionChangeText.setFocusable(false);
				selectionChangeText.setMinimumSize(selectionChangeText.getPreferredSize());
				selectionChangeText.setMaximumSize(selectionChangeText.getPreferredSize());
			JPanel selectionSelectedItemPanel = new JPanel(); //selectionSelectedItemPanel													
					selectionSelectedItemPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
					selectionSelectedItemPanel.setLayout(new BoxLayout(selectionSelectedItemPanel, BoxLayout.X_AXIS));
					selectionSelectedItemPanel.setBackground(selectionChangePanel.getBackground());
				JTextArea selectionSelectedItemText = new JTextArea();//selectionSelectedItemText														
					selectionSelectedItemText.setAlignmentY(Component.CENTER_ALIGNMENT);
					selectionSelectedItemText.setText("Selected item:");
					selectionSelectedItemText.setEditable(false);
					selectionSelectedItemText.setFocusable(false);
					selectionSelectedItemText.setMinimumSize(selectionSelectedItemText.getPreferredSize());
					selectionSelectedItemText.setMaximumSize(selectionSelectedItemText.getPreferredSize());
				JTextArea selectionSelectedItemInfoText = new JTextArea();//selectionSelectedItemInfoText
					selectionSelectedItemInfoText.setAlignmentY(Component.CENTER_ALIGNMENT);
					// The read-only text holds a single character whose tooltip below explains the
					// row.
					selectionSelectedItemInfoText.setText(new String(Character.toChars(0x24D8)));
					selectionSelectedItemInfoText.setEditable(false);
					selectionSelectedItemInfoText.setFocusable(false);
					selectionSelectedItemInfoText.setToolTipText("When a new item is selected, the selected item will be written to the specified object if specified");
					selectionSelectedItemInfoText.setMinimumSize(selectionSelectedItemInfoText.getPreferredSize());
					selectionSelectedItemInfoText.setMaximumSize(selectionSelectedItemInfoText.getPreferredSize());
				uriExpressSelectedItemTextField = new JTextField();										
					uriExpressSelectedItemTextField.setAlignmentX(Component.CENTER_ALIGNMENT);
					uriExpressSelectedItemTextField.setMinimumSize(GUI.getSizeStringTextField());
					// An unbounded maximum width with a fixed height lets the field grow sideways
					// with the panel while keeping one text line high.
					uriExpressSelectedItemTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 
							GUI.getSizeStringTextField().height));
					uriExpressSelectedItemTextField.setEditable(false);
					uriExpressSelectedItemTextField.setFocusable(false);
			// Row order: indent spacer, label, a custom 8-pixel gap, info character, small gap,
			// then the expression field.
			selectionSelectedItemPanel.add(GUI.createHorizontalSpacing());
			selectionSelectedItemPanel.add(selectionSelectedItemText);
			selectionSelectedItemPanel.add(GUI.createCustomHorizontalSpacing(8));
			selectionSelectedItemPanel.add(selectionSelectedItemInfoText);
			selectionSelectedItemPanel.add(GUI.createSmallHorizontalSpacing());
			selectionSelectedItemPanel.add(uriExpressSelectedItemTextField);
			selectionSelectedItemPanel.setMinimumSize(selectionSelectedItemPanel.getPreferredSize());
																												
			// Same layout as the selected item row, except the label and the info character sit
			// directly next to each other.
			JPanel selectionSelectedIndexPanel = new JPanel(); //selectionSelectedIndexPanel
				selectionSelectedIndexPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
				selectionSelectedIndexPanel.setLayout(new BoxLayout(selectionSelectedIndexPanel, BoxLayout.X_AXIS));
				selectionSelectedIndexPanel.setBackground(selectionChangePanel.getBackground());
				JTextArea selectionSelectedIndexText = new JTextArea();
					selectionSelectedIndexText.setAlignmentY(Component.CENTER_ALIGNMENT);
					selectionSelectedIndexText.setText("Selected index:");
					selectionSelectedIndexText.setEditable(false);
					selectionSelectedIndexText.setFocusable(false);
					selectionSelectedIndexText.setMinimumSize(selectionSelectedIndexText.getPreferredSize());
					selectionSelectedIndexText.setMaximumSize(selectionSelectedIndexText.getPreferredSize());
				JTextArea selectionSelectedIndexInfoText = new JTextArea();
					selectionSelectedIndexInfoText.setAlignmentY(Component.CENTER_ALIGNMENT);
					selectionSelectedIndexInfoText.setText(new String(Character.toChars(0x24D8))); 
					selectionSelectedIndexInfoText.setEditable(false);
					selectionSelectedIndexInfoText.setFocusable(false);
					selectionSelectedIndexInfoText.setToolTipText("When a new item is selected, the selected item's index will be written to the specified object if specified");
					selectionSelectedIndexInfoText.setMinimumSize(selectionSelectedIndexInfoText.getPreferredSize());
					selectionSelectedIndexInfoText.setMaximumSize(selectionSelectedIndexInfoText.getPreferredSize());
				uriExpressSelectedIndexTextField = new JTextField();		
					uriExpressSelectedIndexTextField.setAlignmentX(Component.CENTER_ALIGNMENT);
					uriExpressSelectedIndexTextField.setMinimumSize(GUI.getSizeStringTextField());
					uriExpressSelectedIndexTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 
							GUI.getSizeStringTextField().height));
					uriExpressSelectedIndexTextField.setEditable(false);
					uriExpressSelectedIndexTextField.setFocusable(false);
			selectionSelectedIndexPanel.add(GUI.createHorizontalSpacing());
			selectionSelectedIndexPanel.add(selectionSelectedIndexText);
			selectionSelectedIndexPanel.add(selectionSelectedIndexInfoText);
			selectionSelectedIndexPanel.add(GUI.createSmallHorizontalSpacing());
			selectionSelectedIndexPanel.add(uriExpressSelectedIndexTextField);
			selectionSelectedIndexPanel.setMinimumSize(selectionSelectedIndexPanel.getPreferredSize());
			// Title, the selected item row and the selected index row, each followed by a small
			// vertical gap.
			selectionChangePanel.add(selectionChangeText);
			selectionChangePanel.add(GUI.createSmallVerticalSpacing());
			selectionChangePanel.add(selectionSelectedItemPanel);
			selectionChangePanel.add(GUI.createSmallVerticalSpacing());
			selectionChangePanel.add(selectionSelectedIndexPanel);
			selectionChangePanel.add(GUI.createSmallVerticalSpacing());
			// The minimum size is taken after all rows are added, so the panel never shrinks below
			// its full content.
			selectionChangePanel.setMinimumSize(selectionChangePanel.getPreferredSize());
	}
	
	
	/** 
	 * Returns the panel for selected item change properties, that include selected item and selected index.<br>
	 * These properties correspond to the text fields {@link #uriExpressSelectedItemTextField} and {@link #uriExpressSelectedIndexTextField} in selectionChangePanel.<br />
	 * +----------------------------------------------------+<br />
	 * | Selected item:										|<br />
	 * | a click on the text field opens the editor for the 	|<br />
	 * | variable the selected item is written to 			|<br />
	 * | ------------------------------------------------------ |<br />
	 * | Selected index:										|<br />
	 * | a click on the text field opens the editor for the 	|<br />
	 * | variable the selected index is written to 			|<br />
	 * +----------------------------------------------------+<br />
	 */
	protected JPanel getPropertySelectedItem(final URI_Builder_contribution contribution) {
		
		//remove previously created listeners, if any
		for (MouseListener listener_i: uriExpressSelectedItemTextField.getMouseListeners()) {
			// Both fields are static and shared by every item; removing their mouse listeners
			// keeps a click from opening the editor for a previously shown item.
			uriExpressSelectedItemTextField.removeMouseListener(listener_i);
		}
		for (MouseListener listener_i: uriExpressSelectedIndexTextField.getMouseListeners()) {
			uriExpressSelectedIndexTextField.removeMouseListener(listener_i);
		}
			
		
		// The pattern holds #obj and #val tokens; an empty result, or one still containing #obj,
		// is treated as having no variable and shown as "Press to edit".
		String selectedItemFieldText = selectedItemURIExpr.toString("#obj, default value: #val");
		selectedItemFieldText = (selectedItemFieldText.isEmpty() || selectedItemFieldText.contains("#obj")) ? 
				"Press to edit" :
					selectedItemFieldText;
		
		// checkSelectedItemURIExpressionValidity sets an empty allowed-type list when variable
		// content has no source variable, which disables this field until a source is chosen.
		uriExpressSelectedItemTextField.setEnabled(selectedItemURIExpr.getVariableTypesAllowed().length > 0); // disabled when no variable type is allowed
		uriExpressSelectedItemTextField.setText(selectedItemFieldText);
		uriExpressSelectedItemTextField.setMinimumSize(uriExpressSelectedItemTextField.getPreferredSize());
		// The listener itself checks the enabled state, since a disabled text field still delivers
		// mouse presses.
		uriExpressSelectedItemTextField.addMouseListener(new MouseAdapter(){
			@Override public void mousePressed(MouseEvent e) {
				if (uriExpressSelectedItemTextField.isEnabled()) { // do nothing if disabled
					contribution.openURIExpressionEditor("Selected item, write value to:", "Default value:", 
							id, selectedItemURIExpr, callBackFunctionURIExpression(selectedItemURIExpr, false, contribution));
				}
			}
		});
		
		// Same display rule as for the selected item: no variable means "Press to edit".
		String selectedIndexFieldText = selectedIndexURIExpr.toString("#obj, default value: #val");
		selectedIndexFieldText = (selectedIndexFieldText.isEmpty() || selectedIndexFieldText.contains("#obj")) ? 
				"Press to edit" : 
					selectedIndexFieldText;
		
		uriExpressSelectedIndexTextField.setText(selectedIndexFieldText);
		uriExpressSelectedIndexTextField.setMinimumSize(uriExpressSelectedIndexTextField.getPreferredSize());
		// The index field is never disabled here, because its allowed type is Integer for every
		// content type.
		uriExpressSelectedIndexTextField.addMouseListener(new MouseAdapter(){
			@Override public void mousePressed(MouseEvent e) {		
				// Validation is off for the index expression: changing it never affects which
				// types the selected item accepts.
				contribution.openURIExpressionEditor("Selected item, write index to:", "Default value:",
						 id, selectedIndexURIExpr, callBackFunctionURIExpression(selectedIndexURIExpr, false, contribution));
			}
		});
				
		return selectionChangePanel;
	}
	
	
	/**
	 * Generates the callback applied when the URI expression editor is submitted for the given expression: sets the new expression, 
	 * updates the model for variable content, optionally validates {@link #selectedItemURIExpr} and registers the undoable edits. 
	 */
	private URIExpressionSubmitCallback callBackFunctionURIExpression (final URIExpression uriExpression, final boolean bValidateSelectedItemURIExpression, final URI_Builder_contribution contribution) {
		// The callback captures which expression field it belongs to; onSubmit compares the
		// submitted values against that field to decide whether anything changed.
		return new URIExpressionSubmitCallback (contribution) {
			@Override public void onSubmit(Object object, ObjectTypes objectType, Object value) {
				// Both copies start from the current expression; only the new copy receives the
				// submitted object, type and value, so equals tells whether the submit changed
				// anything.
				URIExpression oldExpression = new URIExpression(uriExpression);
				URIExpression newExpression = new URIExpression(uriExpression);
				
				{	//set fields
					newExpression.setObject(object);
					newExpression.setObjectType(objectType);
					newExpression.setValue(value);
				}
				
				CompoundEdit allEdits = new CompoundEdit();
				boolean bURIExpressChanged = false;
				// The expression is replaced, and an edit recorded, only when the submitted values
				// differ from the current ones.
				if (!oldExpression.equals(newExpression)) {
					bURIExpressChanged = true;
					setNewURIExpression(newExpression, uriExpression); // if content, will ensure that selectedItemURIExpr is valid in the following code
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
							uriExpression, oldExpression, newExpression, true, null));
				}
				// This is a reference check on the field itself. For the content expression the
				// model is emptied and refilled with the placeholder on every submit, but its
				// edits reach the undo history only when some expression changed.
				if (uriExpression == variableContentURIExpr) {
					{	// do the required changes to the model: empty it, add a default value for the variable content
						// empty model
						while (model.getSize() > 0) {
							
							// Entries are removed from the front and recorded at index 0, as in
							// the content type switch.
							String itemRemoved = model.getElementAt(0);
							model.removeElementAt(0);
							allEdits.addEdit(new UndoableModelEdit(model, itemRemoved, 
									0, null, ModelEditTypes.Remove, true));
						}
						// add element
						String newItem;
						// The placeholder reads "content of " plus the variable's name, or
						// "Unknown source" when the submitted expression has no object.
						if (variableContentURIExpr.getObject() != null) {
							newItem = "content of "+variableContentURIExpr.getObjectName();
						} else { // object not set
							newItem = "Unknown source";
						}
						addElementToModel(newItem);
						allEdits.addEdit(new UndoableModelEdit(model, newItem, 0, null, 
								ModelEditTypes.Add, true));
					}
				}
				// Only the content expression's callback validates, because only the content
				// source decides the selected item's allowed types.
				if (bValidateSelectedItemURIExpression) {
					URIExpression oldSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
					checkSelectedItemURIExpressionValidity(); // will check type of variableContentURIExpr and set selectedItemURIExpr accordingly
					URIExpression newSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
					if (!oldSelectedItemURIExpr.equals(newSelectedItemURIExpr)) {
						bURIExpressChanged = true;
						//***************************************************************************************
						// warn user if selected item is not valid anymore
						//***************************************************************************************
						URI_Notification nullExpressionNotification = null;
						// The warning is raised only when the check cleared both object and object
						// type; a changed default value alone records an edit but no notification.
						if (oldSelectedItemURIExpr.getObject() != null && newSelectedItemURIExpr.getObject() == null
								&& oldSelectedItemURIExpr.getObjectType() != null && newSelectedItemURIExpr.getObjectType() == null) {
							final String notificationMessage = id + " has lost the iSee Ui expression for selected item";
							final String notificationDescription = "The iSee Ui expression for selected item has been cleared because "
									+ "the variable "+((Variable) oldSelectedItemURIExpr.getObject()).getName()
									+ " has type "+((Variable) oldSelectedItemURIExpr.getObject()).getType().name()
									+", which is invalid for the new content."
									+ "\nAllowed types are: "+Arrays.toString(newSelectedItemURIExpr.getVariableTypesAllowed());
							// Callback description:
							// onCancel(): remove highlight thread
							// onGoToSource(): Highlight the object used in selected item
							
							nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
								// bRunThread is shared by onCancel, the highlight thread and the
								// mouse listener; any of them setting it false ends the blinking
								// at its next loop test.
								private volatile boolean bRunThread; // field...
								@Override public void onCancel() {
									bRunThread = false;
								}
								@Override public boolean isSourceExist() {
									return contribution.uriItemsExists(URI_ContentItem.this);
								}
								@Override public void onGoToSource() {
									// The item is selected and its properties reloaded first;
									// invokeLater defers the highlighting until those queued UI
									// updates have run, so the field's parent panel is the one now
									// shown.
									contribution.setSelectedURIItem(URI_ContentItem.this);
									contribution.loadProperties();
									SwingUtilities.invokeLater(new Runnable() {
										@Override public void run() {
											// blink property description and its text field in a separate Thread
											final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
											// The blinking covers the row panel holding the
											// selected item field and every component in it except
											// the field itself.
											JPanel expressionPanel = ((JPanel) uriExpressSelectedItemTextField.getParent());
											componentsToChangeBackground.add(expressionPanel); // *PropertyParentPanel
											componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));																	
											componentsToChangeBackground.remove(uriExpressSelectedItemTextField);	
											final Color originalColor = PANEL_BACKGROUND;
											final Color yellowColor = new Color(0xFF, 0xE7, 0x99);			
											bRunThread = true;
											final MouseListener stopThreadListener = new MouseAdapter(){
												@Override public void mouseReleased (MouseEvent e) {
													bRunThread = false;
												}												
											};
											Thread threadHighlight = new Thread(new Runnable(){
												@Override public void run() {
													// Each pass shows yellow for 200 ms and then the
													// original color for 200 ms, so 25 passes last at
													// most 10 seconds; the loop stops earlier when the
													// item is deselected, the notification is cancelled
													// or the mouse is released on the field.
													for (int i=0; i < 25 && contribution.isURIItemSelected(URI_ContentItem.this) && bRunThread; i++) {
														setBackgroundLater(componentsToChangeBackground, yellowColor);
														try {
															Thread.sleep(200);
														} catch (InterruptedException e) { }
														setBackgroundLater(componentsToChangeBackground, originalColor);
														try {
															Thread.sleep(200);
														} catch (InterruptedException e) { }
													}
													// Whatever stopped the loop, the components are
													// reset to the original color afterwards.
													setBackgroundLater(componentsToChangeBackground, originalColor);
													SwingUtilities.invokeLater(() -> uriExpressSelectedItemTextField.removeMouseListener(stopThreadListener));
												}
											});
											threadHighlight.start();
											// The stop listener is attached right after the thread
											// starts; the thread removes it again when the
											// blinking ends.
											uriExpressSelectedItemTextField.addMouseListener(stopThreadListener);
										}
									});
								}
							});
							// The same notification object is also handed to the undo edit below,
							// linking that edit to the warning.
							URI_Notifier_2.addNotification(nullExpressionNotification);																
						}
						allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
								selectedItemURIExpr, oldSelectedItemURIExpr, newSelectedItemURIExpr, true, nullExpressionNotification));
					}
				}
				
				// end closes the compound edit in every case, even when it is then discarded
				// below.
				allEdits.end();
				
				// Nothing is registered or reloaded when neither the submitted expression nor the
				// selected item expression changed.
				if (bURIExpressChanged) {
					contribution.registerNewUndoEvent(allEdits);
					contribution.loadProperties();
				}
			}
		};
	}
	
	
	/** 
	 * Sets the variable types allowed for {@link #selectedItemURIExpr} according to the content type and the type of the 
	 * {@link #variableContentURIExpr} variable (boolean, integer, decimal or string), resets its default value if not valid 
	 * and clears its object if its type is not allowed anymore.
	 */
	private void checkSelectedItemURIExpressionValidity() {
		// defaultValue stays null in the branches that leave no allowed type, so the value reset
		// below can set null.
		Variable.VariableType[] variableTypesAllowedSelectedItem;
		Object defaultValue = null;
		//***************************************************************************************
		// set selected type according to content
		//***************************************************************************************
		if (contentType.equals(URI_ContentItem.CONTENT_FIXED)) {
			variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.String};
			defaultValue = "";
		} else if (variableContentURIExpr.getObject() != null) {
			// The allowed type is the element type of the source array. Example: with an
			// ArrayOfInteger source, only Integer is allowed and the default becomes -1; with
			// ArrayOfDecimal, Decimal with default -1.0.
			switch (((Variable) variableContentURIExpr.getObject()).getType()) {
			case ArrayOfBoolean:
				variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.Boolean};
				defaultValue = false;
				break;
			case ArrayOfInteger:
				variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.Integer};
				defaultValue = -1;
				break;
			case ArrayOfDecimal:
				variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.Decimal};
				defaultValue = -1.0;
				break;
			case ArrayOfString:
				variableTypesAllowedSelectedItem = new Variable.VariableType[] {VariableType.String};
				defaultValue = "";
				break;
			// Any other source type clears the content expression's object and type and allows no
			// type for the selected item.
			default: // does not match expected types... internal error
				System.out.println("in default case of method checkSelectedItemURIExpressionValidity. type of object of variableURIExpr: " +
						((Variable) variableContentURIExpr.getObject()).getType());
				variableContentURIExpr.setObjectType(null);
				variableContentURIExpr.setObject(null);
				variableTypesAllowedSelectedItem = new Variable.VariableType[0];
			}
		} else {
			// Variable content without a source variable allows no type, which also disables the
			// selected item field in getPropertySelectedItem.
			variableTypesAllowedSelectedItem = new Variable.VariableType[0];
		}
		selectedItemURIExpr.setVariableTypesAllowed(variableTypesAllowedSelectedItem);
		// The current value is kept when it is still valid for the new types. Example: switching
		// from fixed to ArrayOfInteger content, the value "" is not valid for Integer, so it
		// becomes -1.
		if (selectedItemURIExpr.getValue() == null || 
				!URIExpression.isValueValidForVariableTypes(selectedItemURIExpr.getValue(), variableTypesAllowedSelectedItem)) {
			selectedItemURIExpr.setValue(defaultValue);
		}
		//***************************************************************************************
		// check that selected object and its data type are valid
		//***************************************************************************************
		if (selectedItemURIExpr.getObject() != null) {
			Variable variableObject = (Variable) selectedItemURIExpr.getObject();
			if (!Arrays.asList(selectedItemURIExpr.getVariableTypesAllowed()).contains(variableObject.getType())) { // notifications are managed by the container method
				// object does not work anymore. Clear object+type.
				selectedItemURIExpr.setObjectType(null);
				selectedItemURIExpr.setObject(null);
			}																				
		}
	}


	/**
	 * Overriding {@link URI_Item#applyXML(Node)} to read the content-related properties: store data, content, selected item and selected index.
	 */
	@Override protected void applyXML (Node xmlItemNode) {
		// The inherited properties are read first; this override adds only the four
		// content-related child nodes.
		super.applyXML(xmlItemNode);
		NodeList listOfAttributes   = xmlItemNode.getChildNodes();
		// Each child node is matched by name; text nodes and unknown child names are skipped, so
		// the child order in the XML does not matter.
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			if (ATTRIBUTE_STORE_DATA.equals(attribute.getNodeName())) { 
				setStoreDataInfo(attribute);
			} else if (ATTRIBUTE_CONTENT.equals(attribute.getNodeName())) { 
				setContentInfo(attribute);
			} else if (ATTRIBUTE_SELECTEDITEM.equals(attribute.getNodeName())) { 
				setSelectedItemInfo(attribute);
			} else if (ATTRIBUTE_SELECTEDINDEX.equals(attribute.getNodeName())) {
				setSelectedIndexInfo(attribute);
			}
		}
		// The check runs after every child has been read, because the selected item's allowed
		// types depend on the content loaded above.
		checkSelectedItemURIExpressionValidity();
	}
	
	/**
	 * Sets {@link #bStoreData} to the text content of the "StoreData" XML node.
	 */
	private void setStoreDataInfo (Node storeDataNode) {
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
		// including an empty node, gives false.
		bStoreData = Boolean.parseBoolean(storeDataNode.getTextContent().trim());
	}
	
	/**
	 * Sets {@link #variableContentURIExpr} and {@link #sVariableContentURIExpr} to the XML loaded from the XML tag "Content",
	 * then fills {@link #model} with its individual elements or with a description of the variable source.
	 */
	private void setContentInfo (Node contentNode) {
		// getTextContent includes the text of all descendants, so for fixed content this string is
		// the element texts joined together; it is stored and parsed into the expression either
		// way.
		sVariableContentURIExpr = contentNode.getTextContent().trim();
		variableContentURIExpr.xmlToURIExpression(sVariableContentURIExpr);
		model.removeAllElements();
		// Text containing "URI_EXPR" marks variable content; anything else is read as a list of
		// fixed elements.
		if (!sVariableContentURIExpr.contains("URI_EXPR")) { // fixed
			contentType = URI_ContentItem.CONTENT_FIXED;
			NodeList elementNodes = contentNode.getChildNodes();
			for (int i = 0; i < elementNodes.getLength(); i++) {
				Node elementNode = elementNodes.item(i);
				// Only child nodes named Element become entries; whitespace text nodes between
				// them are skipped.
				if (ATTRIBUTE_CONTENT_ELEMENT.equals(elementNode.getNodeName())) { // ensure that element node is a valid element
					String fixedValue = elementNode.getTextContent().trim();
					
					// Saved elements are plain text; addElementToModel gives each one the item's
					// current text format again.
					addElementToModel(fixedValue);
				}
			}
			
		} else { // variable
			// Variable content is represented in the model by the single placeholder entry, built
			// like in the content type switch.
			contentType = CONTENT_VARIABLE;
			String newItem;
			if (variableContentURIExpr.getObject() != null) {
				newItem = "content of "+variableContentURIExpr.getObjectName();
			} else { // object not set
				newItem = "Unknown source";
			}
			addElementToModel(newItem);
		}
		
	}


	/** 
	 * Sets {@link #sSelectedItemURIExpr} and {@link #selectedItemURIExpr} to the XML loaded from the XML tag "SelectedItem".
	 */
	 private void setSelectedItemInfo (Node selectedItemNode) {
		 // The trimmed text is kept as a string and also parsed into the live expression.
		 sSelectedItemURIExpr = selectedItemNode.getTextContent().trim();
		 selectedItemURIExpr.xmlToURIExpression(sSelectedItemURIExpr);
	}


	/**
	 * Sets {@link #sSelectedIndexURIExpr} and {@link #selectedIndexURIExpr} to the XML loaded from the XML tag "SelectedIndex".
	 */
	private void setSelectedIndexInfo (Node selectedIndexNode) {
		 // The trimmed text is kept as a string and also parsed into the live expression.
		 sSelectedIndexURIExpr = selectedIndexNode.getTextContent().trim();
		 selectedIndexURIExpr.xmlToURIExpression(sSelectedIndexURIExpr);
	}


	/**
	 * Overriding {@link URI_Item#getGeneralURIXMLInfo(Element, org.w3c.dom.Document, ArrayList)} to include 
	 * the content properties of this item
	 */
	@Override
	protected void getGeneralURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// The inherited properties are written first. Each content property has its own try block,
		// so a failure adds a message to listOfFailedWritings and the remaining properties are
		// still written.
		super.getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		{ // mandatory general properties.
			try {
				xmlURIComponent.appendChild(getURIStoreDataInfo(xmlURIComponent, document));
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Store data' for item "+id);
			}
			try {
				xmlURIComponent.appendChild(getURIContentInfo(xmlURIComponent, document));
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Content' for item "+id);
			}
			try {
				xmlURIComponent.appendChild(getURISelectedItemInfo(xmlURIComponent, document));
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Selected item' for item "+id);
			}
			try {
				xmlURIComponent.appendChild(getURISelectedIndexInfo(xmlURIComponent, document));
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Selected index' for item "+id);
			}
		}
		
	}
	
	/** 
	 * Returns the XML element for the item's {@link #bStoreData} property
	 */
	private Element getURIStoreDataInfo (Element xmlURIComponent, Document document) {
		Element storeDataElement = document.createElement(ATTRIBUTE_STORE_DATA);
		// The flag is written as "true" or "false", the forms setStoreDataInfo reads back.
		storeDataElement.appendChild(document.createTextNode(Boolean.toString(bStoreData)));
		return storeDataElement;
	}


	/** 
	 * Returns the XML element for the item's content: the elements of {@link #model} if fixed, 
	 * the {@link #variableContentURIExpr} otherwise
	 */
	private Element getURIContentInfo (Element xmlURIComponent, Document document) {
		Element contentElement = document.createElement(ATTRIBUTE_CONTENT);
		// Fixed content becomes one Element child per model entry; variable content becomes the
		// expression's XML as text, which setContentInfo tells apart by looking for "URI_EXPR".
		if (contentType.equals(URI_ContentItem.CONTENT_FIXED)) { 
			for (int i = 0; i < model.getSize(); i++) {
				Element element = document.createElement(ATTRIBUTE_CONTENT_ELEMENT);
				// Only the plain text of each entry is saved; the format is rebuilt from the
				// item's text when the file is loaded.
				element.appendChild(document.createTextNode(URIHTML.getTextInTextFormat(model.getElementAt(i))));
				contentElement.appendChild(element);
			}
		} else { // variable
			contentElement.appendChild(document.createTextNode(variableContentURIExpr.toXML())); // expression
		}
		return contentElement;
	}
	
	
	/** 
	 * Returns the XML element for the item's {@link #selectedItemURIExpr} property
	 */
	private Element getURISelectedItemInfo (Element xmlURIComponent, Document document) {
		Element selectedItemElement = document.createElement(ATTRIBUTE_SELECTEDITEM);
		// The selected item expression is saved as its XML text, read back by setSelectedItemInfo.
		selectedItemElement.appendChild(document.createTextNode(selectedItemURIExpr.toXML()));
		return selectedItemElement;
	}
	
	
	/** 
	 * Returns the XML element for the item's {@link #selectedIndexURIExpr} property
	 */
	private Element getURISelectedIndexInfo (Element xmlURIComponent, Document document) {
		Element selectedIndexElement = document.createElement(ATTRIBUTE_SELECTEDINDEX);
		// The selected index expression is saved as its XML text, read back by
		// setSelectedIndexInfo.
		selectedIndexElement.appendChild(document.createTextNode(selectedIndexURIExpr.toXML()));
		return selectedIndexElement;
	}


	/**
	 * Overriding {@link URI_Item#copyGeneralProperties(URI_Item)} to include {@link #model}, {@link #contentType} and the 
	 * expressions {@link #variableContentURIExpr}, {@link #selectedItemURIExpr} and {@link #selectedIndexURIExpr}.
	 */
	@Override protected void copyGeneralProperties (URI_Item copyOfItem) {
		// After the inherited properties, the copy gets expressions built with the URIExpression
		// constructor from this item's expressions, the same content type, and a new model holding
		// the same entries.
		super.copyGeneralProperties(copyOfItem);
		
		((URI_ContentItem) copyOfItem).variableContentURIExpr = new URIExpression(variableContentURIExpr);
		((URI_ContentItem) copyOfItem).selectedItemURIExpr = new URIExpression(selectedItemURIExpr);		
		((URI_ContentItem) copyOfItem).selectedIndexURIExpr = new URIExpression(selectedIndexURIExpr);
		((URI_ContentItem) copyOfItem).contentType = contentType;
		((URI_ContentItem) copyOfItem).model = getCopyOfModel(model);
		((URI_ContentItem) copyOfItem).setModel(((URI_ContentItem) copyOfItem).model);
	}
	
	
	/**
	 * Returns a copy of the model instance given as parameter, used by {@link #copyGeneralProperties(URI_Item)}.
	 */
	private DefaultComboBoxModel<String> getCopyOfModel(DefaultComboBoxModel<String> model) {
		// The copy keeps the entries in the same order; DefaultComboBoxModel selects the first
		// non-null element added to an empty model with no selection, so the copy starts with its
		// first entry selected.
		DefaultComboBoxModel<String> copyOfModel = new DefaultComboBoxModel<String>();
		for (int i = 0; i < model.getSize(); i++) {
			copyOfModel.addElement(model.getElementAt(i));
		}
		return copyOfModel;
	}
	
	
	/**
	 * Adds a string element to the {@link #model}, formatted with the text format of {@link #text}.
	 */
	private void addElementToModel(String element) {
		// add textformat: set the html string format of the new element according to the text property
		model.addElement(URIHTML.setTextInTextFormat(element, text));
	}

	
	/**
	 * Clears the expressions for content, selected item and selected index that use the given variable when it has been 
	 * deleted or its type is not allowed anymore, and adds notifications and undoable edits when allEdits is not null
	 */
	@Override
	 public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution) { // append displayed warnings and edits directly
		// This section runs only when the changed variable is the content source, matched by
		// reference.
		if (variableContentURIExpr.getObject() == variable) {
			// A variable missing from the list counts as deleted; its type is then not checked, so
			// bTypeValid stays false.
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType =  variable.getType();
				bTypeValid = Arrays.asList(variableContentURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			URIExpression oldVariableContentURIExpression = new URIExpression(variableContentURIExpr);
			// An invalid source is cleared through setNewURIExpression, so the field instance
			// keeps its identity and only its contents change.
			if (!bTypeValid) { // update variableURIExpression fields 
				URIExpression newExpression = new URIExpression(variableContentURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				// Set expression
				setNewURIExpression(newExpression,  variableContentURIExpr);			
			}
			URIExpression oldSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
			// The selected item's allowed types are recomputed from the possibly cleared content,
			// which can clear or reset the selected item expression too.
			checkSelectedItemURIExpressionValidity(); // will check type of variableContentURIExpr and set selectedItemURIExpr accordingly
			URIExpression newVariableContentURIExpr = new URIExpression(variableContentURIExpr);
			URIExpression newSelectedItemURIExpr = new URIExpression(selectedItemURIExpr);
			
			
			// A warning and an edit for the content are produced only when the content expression
			// really changed, i.e. its source was cleared.
			if (!oldVariableContentURIExpression.equals(newVariableContentURIExpr)) {
				// warn user that the variable content expression has been cleared
				final String notificationMessage = id + " has lost the iSee Ui expression for variable content";
				String notificationDescription = "The iSee Ui expression for variable content has been cleared because "
									+ "the variable "+variable.getName();
				// Callback description:
				// onCancel(): remove highlight thread
				// onGoToSource(): Highlight the variable used for content until the next mouse click.
				
				if (!bVariableExist) {
					notificationDescription += " has been deleted";
				} else 
				if (!bTypeValid) {
					notificationDescription += " has a new type which is invalid for this expression."
							+ "\nThe new selected type "+variable.getType()+" is not allowed. Allowed types are: "+Arrays.toString(variableContentURIExpr.getVariableTypesAllowed());
				}
				// The go-to-source callback blinks the row of the content source field, following
				// the same timing and stop rules as the selected item highlight.
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
					private volatile boolean bRunThread; // field...
					@Override public void onCancel() {
						bRunThread = false;
					}
					@Override public boolean isSourceExist() {
						return contribution.uriItemsExists(URI_ContentItem.this);
					}
					@Override public void onGoToSource() {
						contribution.setSelectedURIItem(URI_ContentItem.this);
						contribution.loadProperties();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// blink property description and its text field in a separate Thread
								final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
								JPanel expressionPanel = ((JPanel) uriContentExpressTextField.getParent());
								componentsToChangeBackground.add(expressionPanel); // *PropertyParentPanel
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriContentExpressTextField);	
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(0xFF, 0xE7, 0x99);			
								bRunThread = true;
								final MouseListener stopThreadListener = new MouseAdapter(){
									@Override public void mouseReleased (MouseEvent e) {
										bRunThread = false;
									}												
								};
								Thread threadHighlight = new Thread(new Runnable(){
									@Override public void run() {
										for (int i=0; i < 25 && contribution.isURIItemSelected(URI_ContentItem.this) && bRunThread; i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
										}
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriContentExpressTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();
								uriContentExpressTextField.addMouseListener(stopThreadListener);
							}
						});
					}
				});
				// With allEdits null the expressions are still cleared, but no notification is
				// shown and no edit is recorded.
				if (allEdits != null) {
					URI_Notifier_2.addNotification(nullExpressionNotification);
					
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
							variableContentURIExpr, oldVariableContentURIExpression, newVariableContentURIExpr, true, nullExpressionNotification));
				}
			}
			

			// A selected item warning is raised only when the selected item had a variable and the
			// recomputation changed the expression.
			if (oldSelectedItemURIExpr.getObject() != null && !oldSelectedItemURIExpr.equals(newSelectedItemURIExpr)) { 
				//***************************************************************************************
				// warn user if selected item is not valid anymore
				//***************************************************************************************
				final String notificationMessage = id + " has lost the iSee Ui expression for selected item";
				final String notificationDescription = "The iSee Ui expression for selected item has been cleared because "
								+ "the variable "+((Variable) oldSelectedItemURIExpr.getObject()).getName()
								+ " has type "+((Variable) oldSelectedItemURIExpr.getObject()).getType().name()
								+", which is invalid for the new content."
								+ "\nAllowed types are: "+Arrays.toString(newSelectedItemURIExpr.getVariableTypesAllowed());
				// Callback description:
				// onCancel(): remove highlight thread
				// onGoToSource(): Highlight the object used in selected item
				
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
					private volatile boolean bRunThread; // field...
					@Override public void onCancel() {
						bRunThread = false;
					}
					@Override public boolean isSourceExist() {
						return contribution.uriItemsExists(URI_ContentItem.this);
					}
					@Override public void onGoToSource() {
						contribution.setSelectedURIItem(URI_ContentItem.this);
						contribution.loadProperties();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// blink property description and its text field in a separate Thread
								final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
								JPanel expressionPanel = ((JPanel) uriExpressSelectedItemTextField.getParent());
								componentsToChangeBackground.add(expressionPanel); // *PropertyParentPanel
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriExpressSelectedItemTextField);	
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(0xFF, 0xE7, 0x99);			
								bRunThread = true;
								final MouseListener stopThreadListener = new MouseAdapter(){
									@Override public void mouseReleased (MouseEvent e) {
										bRunThread = false;
									}												
								};
								Thread threadHighlight = new Thread(new Runnable(){
									@Override public void run() {
										for (int i=0; i < 25 && contribution.isURIItemSelected(URI_ContentItem.this) && bRunThread; i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
										}
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriExpressSelectedItemTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();
								uriExpressSelectedItemTextField.addMouseListener(stopThreadListener);
							}
						});
					}
				});
				// Notification and edit follow the same rule: only when the caller supplied a
				// compound edit to collect them.
				if (allEdits != null) {
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
							selectedItemURIExpr, oldSelectedItemURIExpr, newSelectedItemURIExpr, true, nullExpressionNotification));
				}
			}
		}
		//***************************************************************************************
		// raise a warning for selected Item
		//***************************************************************************************
		if (selectedItemURIExpr.getObject() == variable) {
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType =  variable.getType();
				bTypeValid = Arrays.asList(selectedItemURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			// The selected item is cleared when its own variable was deleted or now has a type
			// outside the allowed list.
			if (!bVariableExist || !bTypeValid) { // update selectedItemURIExpr
				// clear expression
				URIExpression oldExpression = new URIExpression(selectedItemURIExpr);
				URIExpression newExpression = new URIExpression(selectedItemURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
											
				// Set expression
				setNewURIExpression(newExpression, selectedItemURIExpr);			
						
				//***************************************************************************************
				// warn user if selected item is not valid anymore
				//***************************************************************************************
				final String notificationMessage = id + " has lost the iSee Ui expression for selected item";
				// The description names the variable and then states whether it was deleted or got
				// a type that is not allowed.
				String notificationDescription = "The iSee Ui expression for selected item has been cleared because "
									+ "the variable "+variable.getName();
				
				// Callback description:
				// onCancel(): remove highlight thread
				// onGoToSource(): Highlight the variable used in selected item until the next mouse click.
				
				if (!bVariableExist) {
					notificationDescription += " has been deleted";
				} else 
				if (!bTypeValid) {
					notificationDescription += " has a new type which is invalid for this expression."
							+ "\nThe new selected type "+variable.getType()+" is not allowed. Allowed types are: "+Arrays.toString(selectedItemURIExpr.getVariableTypesAllowed());
				}
				
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
					private volatile boolean bRunThread; // field...
					@Override public void onCancel() {
						bRunThread = false;
					}
					@Override public boolean isSourceExist() {
						return contribution.uriItemsExists(URI_ContentItem.this);
					}
					@Override public void onGoToSource() {
						contribution.setSelectedURIItem(URI_ContentItem.this);
						contribution.loadProperties();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// blink property description and its text field in a separate Thread
								final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
								JPanel expressionPanel = ((JPanel) uriExpressSelectedItemTextField.getParent());
								componentsToChangeBackground.add(expressionPanel); // *PropertyParentPanel
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriExpressSelectedItemTextField);	
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(0xFF, 0xE7, 0x99);			
								bRunThread = true;
								final MouseListener stopThreadListener = new MouseAdapter(){
									@Override public void mouseReleased (MouseEvent e) {
										bRunThread = false;
									}												
								};
								Thread threadHighlight = new Thread(new Runnable(){
									@Override public void run() {
										for (int i=0; i < 25 && contribution.isURIItemSelected(URI_ContentItem.this) && bRunThread; i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
										}
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriExpressSelectedItemTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();
								uriExpressSelectedItemTextField.addMouseListener(stopThreadListener);
							}
						});
					}
				});
				// With allEdits null the selected item stays cleared but no notification or edit
				// is produced.
				if (allEdits != null) {
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
							selectedItemURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
				}
			}
		}													
		//***************************************************************************************
		// raise a warning for selected Index
		//***************************************************************************************
		if (selectedIndexURIExpr.getObject() == variable) {
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType =  variable.getType();
				bTypeValid = Arrays.asList(selectedIndexURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			// Cleared through setNewURIExpression so the field object itself is updated, not
			// replaced.
			if (!bVariableExist || !bTypeValid) { // update selectedIndexURIExpr
				URIExpression oldExpression = new URIExpression(selectedIndexURIExpr);
				URIExpression newExpression = new URIExpression(selectedIndexURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
											
				// Set expression
				setNewURIExpression(newExpression, selectedIndexURIExpr);			
																						
				// The description names the variable and then states whether it was deleted or got
				// a type that is not allowed.
				final String notificationMessage = id + " has lost the iSee Ui expression for selected index";
				String notificationDescription = "The iSee Ui expression for selected index has been cleared because "
									+ "the variable "+variable.getName();						
				// Callback description:
				// onCancel(): remove highlight thread
				// onGoToSource(): Highlight the variable used in selected index until the next mouse click.
				
				if (!bVariableExist) {
					notificationDescription += " has been deleted";
				} else 
				if (!bTypeValid) {
					notificationDescription += " has a new type which is invalid for this expression."
							+ "\nThe new selected type "+variable.getType()+" is not allowed. Allowed types are: "+Arrays.toString(selectedIndexURIExpr.getVariableTypesAllowed());
				}
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
					private volatile boolean bRunThread; // field...
					@Override public void onCancel() {
						bRunThread = false;
					}
					@Override public boolean isSourceExist() {
						return contribution.uriItemsExists(URI_ContentItem.this);
					}
					@Override public void onGoToSource() {
						contribution.setSelectedURIItem(URI_ContentItem.this);
						contribution.loadProperties();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// blink property description and its text field in a separate Thread
								final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
								JPanel expressionPanel = ((JPanel) uriExpressSelectedIndexTextField.getParent());
								componentsToChangeBackground.add(expressionPanel); // *PropertyParentPanel
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriExpressSelectedIndexTextField);	
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(0xFF, 0xE7, 0x99);			
								bRunThread = true;
								final MouseListener stopThreadListener = new MouseAdapter(){
									@Override public void mouseReleased (MouseEvent e) {
										bRunThread = false;
									}												
								};
								Thread threadHighlight = new Thread(new Runnable(){
									@Override public void run() {
										for (int i=0; i < 25 && contribution.isURIItemSelected(URI_ContentItem.this) && bRunThread; i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) { }
										}
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriExpressSelectedIndexTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();
								uriExpressSelectedIndexTextField.addMouseListener(stopThreadListener);
							}
						});
					}
				});
				// As in the other sections, notification and edit are only produced when a
				// compound edit was supplied.
				if (allEdits != null) {
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_ContentItem.this,  														
							selectedIndexURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
				}
			}
		}					
	}


	/**
	 * Overriding {@link URI_TextItem#setNewTextToComponent(String)} to apply the text format to the items of the {@link #model}.
	 */
	@Override protected void setNewTextToComponent(String newText) {
		// Reformats the item's own model rather than whatever the component currently uses.
		setNewTextToComponent(newText, model);
	}
	

	/**
	 * Overriding {@link URI_TextItem#setNewTextToComponent(String, JComponent)} to apply the text format to the items 
	 * of the model of the given component.
	 */
	@Override protected void setNewTextToComponent(String newText, JComponent comp) {
		// Reformats the model of the given component, which the concrete class returns through
		// getModel.
		setNewTextToComponent(newText, getModel(comp));
	}


	/**
	 * Helper method that applies the text format of newText to every item of the given model, keeping the selected item.
	 */
	private void setNewTextToComponent(String newText, @SuppressWarnings("unchecked") DefaultComboBoxModel<String> model) {
		// The selection is remembered by index because the reformatted strings are different
		// objects. Example: [A, B, C] with B selected gives index 1, and after reformatting the
		// entry at index 1 is selected again.
		int selectedIndex = model.getIndexOf(model.getSelectedItem());
		ArrayList<String> items = new ArrayList<String>();
		// Entries are taken from the front one by one, so items keeps their original order.
		while (model.getSize() > 0) {
			items.add(model.getElementAt(0));
			model.removeElementAt(0);
		}
		for (String item: items) {
			// Each entry keeps its own text but takes the format from newText.
			model.addElement(URIHTML.setTextInTextFormat(item, newText));
		}
		// With no selection the index is -1; DefaultComboBoxModel.getElementAt(-1) returns null,
		// so the selection is set to null.
		model.setSelectedItem(model.getElementAt(selectedIndex));
	}


	/**
	 * Sets {@link #bStoreData} to the value provided, used when {@link #switchStoreData} changes in 
	 * {@link #getPropertyContent(URI_Builder_contribution)}.
	 */
	public void setNewStoreData(boolean bStoreData) {
		// Only the field changes; callers such as the store data switch record the undo edit
		// themselves.
		this.bStoreData = bStoreData;
	}


	/**
	 * Sets the model of the item's component, implemented by the concrete item classes
	 */
	protected abstract void setModel (DefaultComboBoxModel<String> model);


	/**
	 * Concrete items return the DefaultComboBoxModel of the given component, which
	 * setNewTextToComponent(String, JComponent) then reformats.
	 */
	@SuppressWarnings("unchecked")
	protected abstract DefaultComboBoxModel<String> getModel (JComponent comp);


	/**
	 * Sets {@link #contentType} to the one provided, used when {@link #comboboxContentType} changes in 
	 * {@link #getPropertyContent(URI_Builder_contribution)}. 
	 */
	public void setNewContentType(String newContentType) {
		// Only the field changes; the content type handler in getPropertyContent updates the model
		// and the expressions and records the edits.
		contentType = newContentType;
	}


	/**
	 * The source must be one of the three field instances themselves, matched by reference; a copy
	 * matches none of them and nothing is changed. The target keeps its identity and takes the new
	 * expression's contents.
	 */
	@Override
	public void setNewURIExpression(URIExpression newExpression, URIExpression source) {
		if (source == variableContentURIExpr) {
			variableContentURIExpr.setURIExpression(newExpression);
		} else if (source == selectedItemURIExpr) {
			selectedItemURIExpr.setURIExpression(newExpression);
		} else if (source == selectedIndexURIExpr) {
			selectedIndexURIExpr.setURIExpression(newExpression);
		}																 	
	}


	/** 
	 * Backwards-compatibility method for getting a given instance's {@link #bStoreData} value in a previous version
	 */
	public boolean bcGetStoreData() {
		// convertOldVersionGeneralProperties looks up getters with exactly these names on the old
		// item class by reflection, so the bc getter names must match exactly.
		return bStoreData;
	}

	
	/** 
	 * Backwards-compatibility method for getting a given instance's {@link #contentType} value in a previous version
	 */
	public String bcGetContentType() {
		// Read reflectively as bcGetContentType during conversion.
		return contentType;
	}

	
	/** 
	 * Backwards-compatibility method for getting a given instance's {@link #model} contents in a previous version
	 */
	public DefaultComboBoxModel<String> bcGetModel() {
		// The live model is returned, not a copy; conversion only reads its entries.
		return model;
	}

	
	/**
	 * Backwards-compatibility method for getting the string {@link #sVariableContentURIExpr} of a given instance
	 * in a previous version of the code
	 */
	public String bcGetVariableContentURIExpression() {
		// Null unless the item was loaded from XML or converted.
		return sVariableContentURIExpr;
	}


	/**
	 * Backwards-compatibility method for getting the string {@link #sSelectedItemURIExpr} of a given instance
	 * in a previous version of the code
	 */
	public String bcGetSelectedItemURIExpression() {
		// Null unless the item was loaded from XML or converted.
		return sSelectedItemURIExpr;
	}

	/**
	 * Backwards-compatibility method for getting the string {@link #sSelectedIndexURIExpr} of a given instance
	 * in a previous version of the code
	 */
	public String bcGetSelectedIndexURIExpression() {
		// Null unless the item was loaded from XML or converted.
		return sSelectedIndexURIExpr;
	}


	/**
	 * Converts existing content fields from an item of a previous version to this one's fields,
	 * such as {@link #bStoreData}, {@link #contentType}, {@link #model} and the expression strings
	 */
	@Override protected void convertOldVersionGeneralProperties(Object old_uri_item, Class<?> oldURI_Items_class)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The inherited properties are converted first; then each content property is read from
		// the old item through its bc getter.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		// warning
		if (!"1.6".equals("1.6")) {
			System.out.println("delete and uncomment code in URI_ContentItem.convertOldVersionGeneralProperties.");
		}																				    
              
		// Resets the text to empty while keeping its format, matching what the constructor does.
		text = URIHTML.setTextInTextFormat("", text);
				
		// A missing getter makes getMethod throw NoSuchMethodException, which propagates to the
		// caller and stops the conversion.
		Method bcGetStoreData_method = oldURI_Items_class.getMethod("bcGetStoreData");
		// invoke returns a Boolean, which the cast unboxes to a primitive.
		boolean oldURI_bStoreData = (boolean) bcGetStoreData_method.invoke(old_uri_item);
		bStoreData = oldURI_bStoreData;
		
		Method bcGetVariableContentURIExpr_method = oldURI_Items_class.getMethod("bcGetVariableContentURIExpression");
		String oldURI_variableContentURIXMLExpr = (String) bcGetVariableContentURIExpr_method.invoke(old_uri_item);
		// The old expression XML is converted to string form only; the live expression objects are
		// not parsed from it here.
		sVariableContentURIExpr = convertXMLOfOldExpression(oldURI_variableContentURIXMLExpr);

		Method bcGetSelectedItemURIExpr_method = oldURI_Items_class.getMethod("bcGetSelectedItemURIExpression");
		String oldURI_selectedItemURIXMLExpr = (String) bcGetSelectedItemURIExpr_method.invoke(old_uri_item);
		sSelectedItemURIExpr = convertXMLOfOldExpression(oldURI_selectedItemURIXMLExpr);
		
		Method bcGetSelectedIndexURIExpr_method = oldURI_Items_class.getMethod("bcGetSelectedIndexURIExpression");
		String oldURI_selectedIndexURIXMLExpr = (String) bcGetSelectedIndexURIExpr_method.invoke(old_uri_item);
		sSelectedIndexURIExpr = convertXMLOfOldExpression(oldURI_selectedIndexURIXMLExpr);

		if (!"1.6".equals("1.6")) {
			System.out.println("delete and uncomment code in URI_ContentItem.convertOldVersionGeneralProperties for conversion of model.");
		}																				    
		// The old model is read through its bc getter, and its entries replace this item's
		// entries.
		Method bcGetModel_method = oldURI_Items_class.getMethod("bcGetModel");
		@SuppressWarnings("unchecked") DefaultComboBoxModel<String> oldURI_model = (DefaultComboBoxModel<String>) bcGetModel_method.invoke(old_uri_item);
		model.removeAllElements();
		for (int i = 0; i < oldURI_model.getSize(); i++) {
			// old items could be empty strings: do not add if the string is empty...
			if (!oldURI_model.getElementAt(i).isEmpty()) {
				addElementToModel(oldURI_model.getElementAt(i));
			}
		}
		
		Method bcGetContentType_method = oldURI_Items_class.getMethod("bcGetContentType");
		String oldURI_contentType = (String) bcGetContentType_method.invoke(old_uri_item);
		// The content type is taken over as the old item's string as returned.
		contentType = oldURI_contentType;
	}

	
	/** 
	 * Backwards-compatibility method that adds item-specific elements to the XML structure for the xmlURIComponent and document provided, 
	 * including {@link #bStoreData}, {@link #contentType} & {@link #model} items and {@code ...URIExpr} expressions 
	 */
	@Override
	protected void bcGetGeneralURIXMLInfo(Element xmlURIComponent, Document document) {
		// The same four child nodes are written in the same order as getGeneralURIXMLInfo, but
		// without per-property try blocks, so any failure propagates to the caller.
		super.bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		{
			xmlURIComponent.appendChild(bcGetURIStoreDataInfo(xmlURIComponent, document));
			xmlURIComponent.appendChild(bcGetURIContentInfo(xmlURIComponent, document));
			xmlURIComponent.appendChild(bcGetURISelectedItemInfo(xmlURIComponent, document));
			xmlURIComponent.appendChild(bcGetURISelectedIndexInfo(xmlURIComponent, document));
		}
	}

	private Element bcGetURIStoreDataInfo(Element xmlURIComponent, Document document) {
		Element storeDataElement = document.createElement(ATTRIBUTE_STORE_DATA);
		// Written as "true" or "false", like getURIStoreDataInfo.
		storeDataElement.appendChild(document.createTextNode(Boolean.toString(bStoreData)));
		return storeDataElement;
	}
	
	private Element bcGetURIContentInfo(Element xmlURIComponent, Document document) {
		Element contentElement = document.createElement(ATTRIBUTE_CONTENT); // <Content>
		// Fixed content is written exactly as in getURIContentInfo; variable content writes the
		// stored string form instead of converting the live expression.
		if (contentType.equals(URI_ContentItem.CONTENT_FIXED)) {
			for (int i = 0; i < model.getSize(); i++) {
				Element element = document.createElement(ATTRIBUTE_CONTENT_ELEMENT);  // <Element>
				element.appendChild(document.createTextNode(URIHTML.getTextInTextFormat(model.getElementAt(i))));
				contentElement.appendChild(element);
			}
		} else { // variable
			contentElement.appendChild(document.createTextNode(sVariableContentURIExpr)); // expression
		}
		return contentElement;
	}
	
	private Element bcGetURISelectedItemInfo(Element xmlURIComponent, Document document) {
		Element selectedItemElement = document.createElement(ATTRIBUTE_SELECTEDITEM); // <SelectedItem>
		// When no string form was stored, the SelectedItem element is written empty.
		if (sSelectedItemURIExpr != null) {
			selectedItemElement.appendChild(document.createTextNode(sSelectedItemURIExpr));
		}
		return selectedItemElement;
	}
		
	private Element bcGetURISelectedIndexInfo(Element xmlURIComponent, Document document) {
		Element selectedIndexElement = document.createElement(ATTRIBUTE_SELECTEDINDEX); // <SelectedIndex>
		// When no string form was stored, the SelectedIndex element is written empty.
		if (sSelectedIndexURIExpr != null) {
			selectedIndexElement.appendChild(document.createTextNode(sSelectedIndexURIExpr));
		}
		return selectedIndexElement;
	}
	
	
}
