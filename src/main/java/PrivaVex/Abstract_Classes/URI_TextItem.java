/*
 * Keeps an item's visible text as one formatted string, with an optional bound expression, and
 * builds the single property panel used to edit it. buildTextPropertyPanel creates a set of static
 * widgets once, and each call to getPropertyText fills those widgets from one item and attaches
 * fresh listeners. Those listeners change the item through setNewText, the abstract position
 * setters or setNewURIExpression, then register undo edits with the contribution and reload the
 * panel. Rendering goes through triggerSetTextToComponent, which shows "valueOf(...)" while an
 * expression object is bound, and then through the subclass's setNewTextToComponent. applyXML and
 * getGeneralURIXMLInfo read and write the Text and Position elements. The bc getters and
 * convertOldVersionGeneralProperties move text, expression, font and color in by reflection.
 */
package PrivaVex.Abstract_Classes;

import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Swing.Style.GUI;
import Swing.Style.URIFont;

import UR.Variable;
import UR.Variable.VariableType;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import URI_ColorChooser.URIColorChooser;

import URI_Expression.URIExpression;
import URI_Expression.URIExpression.ActionTypes;
import URI_Expression.URIExpression.ObjectTypes;
import URI_Expression.URIExpression.ObjectTypesAllowed;
import URI_Expression.URIExpression.URIExpressionSubmitCallback;

import URI_HTML.URIHTML;

import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.URI_TextItem.UndoableTextEdit;
import UndoRedo.URI_TextItem.UndoableTextPositionEdit;
import UndoRedo.URI_TextItem.UndoableTextPositionEdit.TextPositionProperty;
import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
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
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses own the real component and decide, through the abstract methods, how text and
 * positions reach it. This class keeps the text and positions in fields and the editing widgets in
 * static fields shared by every instance, so only the item whose getPropertyText ran last is wired
 * to the panel.
 */
public abstract class URI_TextItem extends URI_Item implements IURIExpressionItem {

	/*
	 * Variables
	 */
	protected 					 	String 					text = URIHTML.setTextInTextFormat("Text", URIHTML.getDefaultTextFormat()); //This field is used to store the Text information
	/**
	 * Edited in place by setNewURIExpression, so every path that needs an old and a new state
	 * first takes copies with the URIExpression copy constructor and never hands this instance out
	 * as a snapshot.
	 */
	private 					 	URIExpression 			textURIExpress; 										//This field is used when the Text has an URIExpression
	/**
	 * setTextInfo stores a loaded text containing "URI_EXPR" here, and any other loaded text
	 * leaves it as an empty string; bcGetGeneralURIXMLInfo folds it back into the text only when
	 * it holds URIExpression.uriExprStart.
	 */
	private 						String 					sTextURIExpress; 										//This field is used only for back-compatibility
	/**
	 * Read back from the component by initializeProperties and before saving, and pushed to the
	 * component by initializeComponent. In between, the panel reads and writes the component
	 * through the abstract getter and setter. In the panel, 1, 0 and 3 are the Top, Center and
	 * Bottom buttons, and -1 from the getter hides the vertical row.
	 */
	private 						int 					textVerticalPosition;									//This field is used to store the Text vertical position ("verticalAlignment")
	/**
	 * Kept in step with the component at the same points as the vertical field; in the panel, 10,
	 * 0 and 11 are the Left, Center and Right buttons, and -1 from the getter hides the horizontal
	 * row.
	 */
	private 						int 					textHorizontalPosition;									//This field is used to store the Text horizontal position ("horizontalAlignment")

																					//__PROPERTY RELATED VARIABLES
	private static 					JPanel					jPanelText;												//Document Panel
	/**
	 * Created once by buildPropertyText and reused for every item; getPropertyText dereferences
	 * all of these, so buildTextPropertyPanel must have run before any item shows its properties.
	 */
	private static 					JTextArea 				textFieldText; 											//Property to write text
	/**
	 * Fixed label for the expression row; getPropertyText shows or hides it together with the text
	 * area.
	 */
	private static 					JTextArea 				uriExpressText; 										//Label to indicate that the text can be substituted with URI Expression
	/**
	 * Shows the bound expression but cannot be typed into; the only way to change the expression
	 * from here is the mouse press that opens the expression editor.
	 */
	private static					JTextField				uriExpressTextField; 									//Text Field to show the text of URI Expression
	/**
	 * Filled from URIFont.getAvailableFonts; getPropertyText selects the item's family in this
	 * model before attaching the item listener, so that selection is not treated as a user change.
	 */
	private static					DefaultComboBoxModel<String> fontFamilyModel;									//Model to present the available font Family names
	/**
	 * Its item listener is removed and re-added on every getPropertyText call, so a family choice
	 * always edits the item currently shown.
	 */
	private static 					JComboBox<String> 		comboboxFontFamily; 									//Property to change the Font Family
	private static 					JToggleButton 			buttonBoldStyle; 										//Property to change the font bold
	private static 					JToggleButton 			buttonItalicStyle; 										//Property to change the font italic
	private static 					JToggleButton 			buttonUnderlineStyle; 									//Property to change the font underline
	/**
	 * Parsed as an int whenever the field fires an action, which happens on Enter and, through a
	 * focus listener, when focus leaves the field.
	 */
	private static 					JTextField 				textFieldFontSize; 										//Property to change the font size
	/**
	 * Its background shows the text color read from the formatted text, and a mouse press on it
	 * opens the color chooser.
	 */
	private static					JPanel					panelSelectedColorView;									//Property to change text color
	/**
	 * The three alignment buttons behave as a group only through getPropertyText: each one's
	 * selected state is recomputed from the stored alignment, and a click that would not change
	 * the alignment records nothing.
	 */
	private static 					JToggleButton 			buttonTextHorizAlignLeft; 								//Property to change the text horizontal alignment
	private static 					JToggleButton 			buttonTextHorizAlignCenter; 							//Property to change the text horizontal alignment
	private static 					JToggleButton 			buttonTextHorizAlignRight; 								//Property to change the text horizontal alignment
	/**
	 * Same pattern as the alignment buttons, but the state comes from getTextVerticalPosition and
	 * clicks go through setTextVerticalPosition.
	 */
	private static 					JToggleButton 			buttonTextVertPositionTop; 								//Property to change the text vertical position
	private static 					JToggleButton 			buttonTextVertPositionCenter; 							//Property to change the text vertical position
	private static 					JToggleButton 			buttonTextVertPositionBottom; 							//Property to change the text vertical position
	/**
	 * Same pattern again, using getTextHorizontalPosition and setTextHorizontalPosition.
	 */
	private static 					JToggleButton 			buttonTextHorizPositionLeft; 							//Property to change the text horizontal position
	private static 					JToggleButton 			buttonTextHorizPositionCenter; 							//Property to change the text horizontal position
	private static 					JToggleButton 			buttonTextHorizPositionRight; 							//Property to change the text horizontal position
	
	/* 
	 * ATTRIBUTES NAME TO BE USED IN XML PROJECT FILE
	 */
	protected 	static final 		String ATTRIBUTE_TEXT								= "Text";
	/**
	 * Position is only a container element: setTextPositionInfo scans its children for Vertical
	 * and Horizontal, and getURITextPositionInfo writes each one as an integer string.
	 */
	protected 	static final 		String ATTRIBUTE_TEXT_POSITION						= "Position";
	protected 	static final 		String ATTRIBUTE_TEXT_POSITION_VERTICAL				= "Vertical";
	protected 	static final 		String ATTRIBUTE_TEXT_POSITION_HORIZONTAL			= "Horizontal";
	
	/*
	 * Static constructor
	 */
	public static void buildTextPropertyPanel(URI_Builder_contribution contribution) throws IOException {
		/*
		 * Text Properties
		 */
		buildPropertyText(contribution);
	}
	
	/*
	 * Constructor
	 */
	protected URI_TextItem(String id, JComponent rootPanelComp){
		
		// The parent is constructed first, so its setup has already run before the text defaults
		// below are applied.
		super(id, rootPanelComp);
		
		//Properties initialization
		text = URIHTML.setTextFormatFont(URIFont.getDefaultFont(), text);
		// Each URIHTML call takes the current formatted string and returns an updated one, which
		// is why every result is assigned back; the font, then black, then left alignment are
		// layered onto the field's default text.
		text = URIHTML.setTextFormatColor(Color.BLACK, text);
		text = URIHTML.setTextFormatTextAlignment(SwingConstants.LEFT, text);
		// 0 is the Center value for both axes in the panel buttons, so a new item starts centered
		// on both until initializeProperties reads the component.
		textVerticalPosition = 0;
		textHorizontalPosition = 0;
		// bcGetGeneralURIXMLInfo tests this field for null before using it, so leaving it null
		// means nothing extra is written unless loading or conversion set it.
		sTextURIExpress = null; //it must be null because this is used to inform if it is converting backcompatibility
		//
		//URI Expression
		VariableType[] variableTypesAllowed = {
				VariableType.Boolean,
				VariableType.Integer,
				VariableType.Decimal,
				VariableType.String
		}; //Allows Boolean, Integer, String and Decimal
		// These object kinds and the four variable types above are what the expression accepts;
		// fireVariableChanged later checks a changed variable's type against the same
		// variable-type list.
		ObjectTypesAllowed[] objectTypesAllowed = {
				ObjectTypesAllowed.IOInput,
				ObjectTypesAllowed.IOOutput,
				ObjectTypesAllowed.Variables,
		}; //Allows IO inputs, IO outputs and variables
		// A Get expression supplies a value, and while it has an object bound,
		// triggerSetTextToComponent shows "valueOf(...)" instead of the typed text.
		textURIExpress = new URIExpression(ActionTypes.Get, variableTypesAllowed, objectTypesAllowed, false);
		//
		
	}
	
	/**
	 * Builds the formatting from what the component already shows, its font and foreground color,
	 * so the stored text matches it. Alignment is always reset to left, and both positions are
	 * taken from the component through the abstract getters.
	 */
	@Override
	protected void initializeProperties() {
		
		super.initializeProperties();
		
		//Text properties initialization using Component Properties
		text = URIHTML.setTextFormatFont(getComponent().getFont(), text);
		text = URIHTML.setTextFormatColor(getComponent().getForeground(), text);
		text = URIHTML.setTextFormatTextAlignment(SwingConstants.LEFT, text);
		//
		textVerticalPosition = getTextVerticalPosition();
		textHorizontalPosition = getTextHorizontalPosition();
		
	}
	
	/**
	 * The opposite direction from initializeProperties: stored state is pushed into the component,
	 * the text (or the expression placeholder) first and then both positions.
	 */
	@Override
	protected void initializeComponent() {
		
		super.initializeComponent();
		
		//Text
		triggerSetTextToComponent();
		//
		//Vertical and horizontal positions
		setTextVerticalPosition(textVerticalPosition);
		setTextHorizontalPosition(textHorizontalPosition);
		//
		
	}
	
	/*
	 * Static methods to build the Property Panel
	 */
	/*
	 * Edit TEXT
	 */
	private static void buildPropertyText(URI_Builder_contribution contribution) throws IOException {
		
		// Every style, alignment and position button is pinned to this size by setting its
		// preferred, minimum and maximum sizes, so BoxLayout never stretches them.
		Dimension buttonSize 	= new Dimension(25, 25); //Size of the style, alignment and position buttons
		
		/*
		 * TEXT PANEL
		 */
		//Document Panel
		jPanelText = new JPanel();
		// jPanelText stacks the "Text:" title above jSubPanelText, which indents
		// jPanelTextSettings. That panel holds, top to bottom, the text area, the expression row
		// and the font, color, alignment and position blocks. getPropertyText hides rows through
		// getParent, so it depends on this nesting.
		jPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelText.setLayout(new BoxLayout(jPanelText, BoxLayout.Y_AXIS));
		jPanelText.setBackground(PANEL_BACKGROUND);
			//Text Sub-Panel
			JPanel jSubPanelText = new JPanel();
			jSubPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
			jSubPanelText.setLayout(new BoxLayout(jSubPanelText, BoxLayout.X_AXIS));
			jSubPanelText.setBackground(jPanelText.getBackground());
				//Text Settings Panel
				JPanel jPanelTextSettings = new JPanel();
				jPanelTextSettings.setAlignmentY(Component.TOP_ALIGNMENT);
				jPanelTextSettings.setLayout(new BoxLayout(jPanelTextSettings, BoxLayout.Y_AXIS));
				jPanelTextSettings.setBackground(jPanelText.getBackground());
					//
					//URI Expression Sub-Panel
					JPanel uriExpressTextSubPanel = new JPanel();
					uriExpressTextSubPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
					uriExpressTextSubPanel.setLayout(new BoxLayout(uriExpressTextSubPanel, BoxLayout.X_AXIS));
					uriExpressTextSubPanel.setBackground(jPanelText.getBackground());
					//
					//Text
					//
					//"Text:" title
					JTextArea textAreaText = new JTextArea();
					textAreaText.setText("Text:");
					textAreaText.setAlignmentX(Component.LEFT_ALIGNMENT);
					// Each title is a JTextArea that cannot be edited or focused and is pinned to
					// its preferred size, so it acts as a fixed label inside BoxLayout.
					textAreaText.setMinimumSize(textAreaText.getPreferredSize());
					textAreaText.setMaximumSize(textAreaText.getPreferredSize());
					textAreaText.setEditable(false);
					textAreaText.setFocusable(false);
					//JTextArea
					textFieldText = new JTextArea();
					textFieldText.setAlignmentX(Component.LEFT_ALIGNMENT);
					// Takes the border and background of a new JTextField so the multi-line area
					// looks like the single-line fields around it.
					textFieldText.setBorder(new JTextField().getBorder());
					textFieldText.setBackground(new JTextField().getBackground());
					textFieldText.setEditable(true);
					textFieldText.setFocusable(true);
					textFieldText.setMinimumSize(GUI.getSizeStringTextField());
					// The area grows as lines are added, so every document change asks for the
					// area to be revalidated and the whole properties panel to be resized.
					textFieldText.getDocument().addDocumentListener(
							new DocumentListener() {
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
								  // Because the task name is fixed and contains is checked first,
								  // a burst of document events adds only one task while a task
								  // with this name is already held by TaskManager, instead of one
								  // per keystroke.
								  String taskName = "URI_TextItem text property: update document listener of textFieldText";
								  if(!TaskManager.contains(taskName)){
									  TaskManager.addTask(new Task(
											  taskName,
											  new Runnable(){
												  @Override
												  public void run() {
													  //Revalidate component
													  textFieldText.revalidate();
													  //
													  contribution.resizePropertiesPanel();
												  }
											  }
									  ));
								  }
							  }
							}
					);
					// The order matters. Shift+Enter is first given whatever action plain Enter
					// maps to at this point, the default line break, and only afterwards is plain
					// Enter redirected to "enterText". Swapping the steps would copy the
					// "enterText" binding instead. The result is that Enter commits the text and
					// Shift+Enter inserts a new line.
					textFieldText.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK),"addNewLineAction");
					//Add to the Action the same behavior to add a new line previously defined
					textFieldText.getActionMap().put("addNewLineAction", textFieldText.getActionMap().get(textFieldText.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))));
					//Replace the behavior of the Enter key to establish the new text
					textFieldText.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterText");
					//
					uriExpressText = new JTextArea();
					// Label for the expression row, pinned to its preferred size like the other
					// titles.
					uriExpressText.setText("Or expression:");
					uriExpressText.setAlignmentY(Component.CENTER_ALIGNMENT);
					uriExpressText.setMinimumSize(uriExpressText.getPreferredSize());
					uriExpressText.setMaximumSize(uriExpressText.getPreferredSize());
					uriExpressText.setEditable(false);
					uriExpressText.setFocusable(false);
						//
						//JTextField
						uriExpressTextField = new JTextField();
						uriExpressTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
						uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
						uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
						uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
						// Neither editable nor focusable, so the expression can only change
						// through the editor opened by the mouse listener in getPropertyText.
						uriExpressTextField.setEditable(false);
						uriExpressTextField.setFocusable(false);
					//
					//Font Panel
					JPanel jPanelFont = new JPanel();
					jPanelFont.setAlignmentX(Component.LEFT_ALIGNMENT);
					jPanelFont.setLayout(new BoxLayout(jPanelFont, BoxLayout.Y_AXIS));
					jPanelFont.setBackground(jPanelText.getBackground());
						//
						//"Font:" title
						JTextArea textAreaFont = new JTextArea();
						textAreaFont.setText("Font:");
						textAreaFont.setAlignmentX(Component.LEFT_ALIGNMENT);
						textAreaFont.setAlignmentY(Component.CENTER_ALIGNMENT);
						textAreaFont.setMinimumSize(textAreaFont.getPreferredSize());
						textAreaFont.setMaximumSize(textAreaFont.getPreferredSize());
						textAreaFont.setEditable(false);
						textAreaFont.setFocusable(false);
						//
						//
							//Font Family Panel
							JPanel jPanelFontFamily = new JPanel();
							jPanelFontFamily.setAlignmentX(Component.LEFT_ALIGNMENT);
							jPanelFontFamily.setLayout(new BoxLayout(jPanelFontFamily, BoxLayout.X_AXIS)); 
							jPanelFontFamily.setBackground(jPanelFont.getBackground());
								//
								//"Family:" title
								JTextArea textAreaFontFamily = new JTextArea();
								textAreaFontFamily.setText("Family:");
								textAreaFontFamily.setAlignmentY(Component.CENTER_ALIGNMENT);
								textAreaFontFamily.setMinimumSize(textAreaFontFamily.getPreferredSize());
								textAreaFontFamily.setMaximumSize(textAreaFontFamily.getPreferredSize());
								textAreaFontFamily.setEditable(false);
								textAreaFontFamily.setFocusable(false);
								//
								//ComboBox
								fontFamilyModel = new DefaultComboBoxModel<String>(URIFont.getAvailableFonts());
								comboboxFontFamily = new JComboBox<String>(fontFamilyModel);
								// The prototype value sets the combo's width from that string
								// instead of from the longest font name, and minimum and maximum
								// are then pinned to that width.
								comboboxFontFamily.setPrototypeDisplayValue("DejaVu Sans Condensed");
								comboboxFontFamily.setAlignmentY(Component.CENTER_ALIGNMENT);
								comboboxFontFamily.setMinimumSize(comboboxFontFamily.getPreferredSize());
								comboboxFontFamily.setMaximumSize(comboboxFontFamily.getPreferredSize());
								//
							jPanelFontFamily.add(GUI.createHorizontalSpacing());
							jPanelFontFamily.add(textAreaFontFamily);
							jPanelFontFamily.add(GUI.createCustomHorizontalSpacing(5));
							jPanelFontFamily.add(comboboxFontFamily);
							// A row's minimum is pinned only after its children are added, because
							// its preferred size depends on them; pinning earlier would record the
							// size of an empty row.
							jPanelFontFamily.setMinimumSize(jPanelFontFamily.getPreferredSize());
							//
							//Font Style Panel
							JPanel jPanelFontStyle = new JPanel();
							jPanelFontStyle.setAlignmentX(Component.LEFT_ALIGNMENT);
							jPanelFontStyle.setLayout(new BoxLayout(jPanelFontStyle, BoxLayout.X_AXIS)); 
							jPanelFontStyle.setBackground(jPanelFont.getBackground());
								//
								//"Style:" title
								JTextArea textAreaFontStyle = new JTextArea();
								textAreaFontStyle.setText("Style:");
								textAreaFontStyle.setAlignmentY(Component.CENTER_ALIGNMENT);
								textAreaFontStyle.setMinimumSize(textAreaFontStyle.getPreferredSize());
								textAreaFontStyle.setMaximumSize(textAreaFontStyle.getPreferredSize());
								textAreaFontStyle.setEditable(false);
								textAreaFontStyle.setFocusable(false);
								//
								//Bold style button
								buttonBoldStyle = new JToggleButton();
								buttonBoldStyle.setBackground(jPanelFontStyle.getBackground());
								buttonBoldStyle.setToolTipText("Bold");
								buttonBoldStyle.setEnabled(true);
								//This action handles the "enter" key to activate the button
								Action buttonBoldEnterAction = new AbstractAction() {
									// The same pattern repeats for every toggle button: Enter
									// while the button has focus calls doClick, which toggles it
									// and fires its action listeners just like a mouse click, so
									// keyboard and mouse reach the same edit code.
									private static final long serialVersionUID = 1L;

									@Override
									public void actionPerformed(ActionEvent e) {
										buttonBoldStyle.doClick();
									}
								};
								// The "enterAction" key is resolved in each button's own action
								// map, so the three style buttons can reuse the name without
								// clashing.
								buttonBoldStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"enterAction");
								buttonBoldStyle.getActionMap().put("enterAction", buttonBoldEnterAction);
								//
								//Italic style button
								buttonItalicStyle = new JToggleButton();
								buttonItalicStyle.setBackground(jPanelFontStyle.getBackground());
								buttonItalicStyle.setToolTipText("Italic");
								buttonItalicStyle.setEnabled(true);
								//This action handles the "enter" key to activate the button
								Action buttonItalicEnterAction = new AbstractAction() {
									private static final long serialVersionUID = 1L;

									@Override
									public void actionPerformed(ActionEvent e) {
										buttonItalicStyle.doClick();
									}
								};
								buttonItalicStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"enterAction");
								buttonItalicStyle.getActionMap().put("enterAction", buttonItalicEnterAction);
								// 
								//Underline style button
								buttonUnderlineStyle = new JToggleButton();
								buttonUnderlineStyle.setBackground(jPanelFontStyle.getBackground());
								buttonUnderlineStyle.setToolTipText("Underline");
								buttonUnderlineStyle.setEnabled(true);
								//This action handles the "enter" key to activate the button
								Action buttonUnderlineEnterAction = new AbstractAction() {
									private static final long serialVersionUID = 1L;

									@Override
									public void actionPerformed(ActionEvent e) {
										buttonUnderlineStyle.doClick();
									}
								};
								buttonUnderlineStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"enterAction");
								buttonUnderlineStyle.getActionMap().put("enterAction", buttonUnderlineEnterAction);
								//
								//Assign images
								try {
									//Images size
									Dimension iconSize = new Dimension(buttonSize.width-10, buttonSize.height-10);
									//Bold style button
									ImageIcon iconBold = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/bold.png")), true, iconSize);
									//Italic style button
									ImageIcon iconItalic = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/italics.png")), true, iconSize);
									//Underline style button
									ImageIcon iconUnderline = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/underline.png")), true, iconSize);
									//
									buttonBoldStyle.setIcon(iconBold);
									// The style icons were scaled to 15x15 (25 minus 10 on each
									// side) while the button itself stays 25x25, which leaves
									// space around the icon; the alignment and position icons
									// below are scaled to the full 25x25.
									buttonBoldStyle.setPreferredSize(buttonSize);
									buttonBoldStyle.setMinimumSize(buttonBoldStyle.getPreferredSize());
									buttonBoldStyle.setMaximumSize(buttonBoldStyle.getPreferredSize());
									buttonItalicStyle.setIcon(iconItalic);
									buttonItalicStyle.setPreferredSize(buttonSize);
									buttonItalicStyle.setMinimumSize(buttonItalicStyle.getPreferredSize());
									buttonItalicStyle.setMaximumSize(buttonItalicStyle.getPreferredSize());
									buttonUnderlineStyle.setIcon(iconUnderline);
									buttonUnderlineStyle.setPreferredSize(buttonSize);
									buttonUnderlineStyle.setMinimumSize(buttonUnderlineStyle.getPreferredSize());
									buttonUnderlineStyle.setMaximumSize(buttonUnderlineStyle.getPreferredSize());
								}
								catch (IOException e) { 	
									//IOException if there is problem in the paths of the icons.
									throw e;
								}
								//
							jPanelFontStyle.add(GUI.createHorizontalSpacing());
							jPanelFontStyle.add(textAreaFontStyle);
							jPanelFontStyle.add(GUI.createCustomHorizontalSpacing(12));
							jPanelFontStyle.add(buttonBoldStyle);
							jPanelFontStyle.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyle.add(buttonItalicStyle);
							jPanelFontStyle.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyle.add(buttonUnderlineStyle);
							jPanelFontStyle.setMinimumSize(jPanelFontStyle.getPreferredSize());
							//
							//Font Size Panel
							JPanel jPanelFontSize = new JPanel();
							jPanelFontSize.setAlignmentX(Component.LEFT_ALIGNMENT);
							jPanelFontSize.setLayout(new BoxLayout(jPanelFontSize, BoxLayout.X_AXIS)); 
							jPanelFontSize.setBackground(jPanelFont.getBackground());
								//
								//"Size:" title
								JTextArea textAreaFontSize = new JTextArea();
								textAreaFontSize.setText("Size:");
								textAreaFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
								textAreaFontSize.setMinimumSize(textAreaFontSize.getPreferredSize());
								textAreaFontSize.setMaximumSize(textAreaFontSize.getPreferredSize());
								textAreaFontSize.setEditable(false);
								textAreaFontSize.setFocusable(false);
								//
								//JTextField
								textFieldFontSize = new JTextField();
								textFieldFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
								// The integer-field size is set as minimum, preferred and maximum,
								// so the size field never changes width.
								textFieldFontSize.setMinimumSize(GUI.getSizeIntTextField());
								textFieldFontSize.setPreferredSize(GUI.getSizeIntTextField());
								textFieldFontSize.setMaximumSize(GUI.getSizeIntTextField());
								// 
								//Fire the action whenever the focus is lost
								textFieldFontSize.addFocusListener(
										new FocusAdapter() {
											@Override
											public void focusLost(FocusEvent e) {
												// Losing focus posts the same action event as Enter,
												// so a size typed and then left by tab or click is
												// still handled by the listener that getPropertyText
												// attaches.
												textFieldFontSize.postActionEvent();
											}
										}
								);
								//
							jPanelFontSize.add(GUI.createHorizontalSpacing());
							jPanelFontSize.add(textAreaFontSize);
							jPanelFontSize.add(GUI.createCustomHorizontalSpacing(21));
							jPanelFontSize.add(textFieldFontSize);
							jPanelFontSize.setMinimumSize(jPanelFontSize.getPreferredSize());
							//
						uriExpressTextSubPanel.add(uriExpressText);
						uriExpressTextSubPanel.add(GUI.createSmallHorizontalSpacing());
						uriExpressTextSubPanel.add(uriExpressTextField);
						uriExpressTextSubPanel.setMinimumSize(uriExpressTextSubPanel.getPreferredSize());
						// Minimum and maximum are pinned to the preferred size after the label and
						// field are added, so the expression row keeps its built width even when
						// the field text changes later.
						uriExpressTextSubPanel.setMaximumSize(uriExpressTextSubPanel.getPreferredSize());
						//
						//Add sub-panels to main Font panel
						jPanelFont.add(textAreaFont);
						// The very small vertical spacings separate the family, style and size
						// rows in the order they are added.
						jPanelFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelFont.add(jPanelFontFamily);
						jPanelFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelFont.add(jPanelFontStyle);
						jPanelFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelFont.add(jPanelFontSize);
						jPanelFont.setMinimumSize(jPanelFont.getPreferredSize());
						//
					//Color Panel
					JPanel jPanelColor = new JPanel();
					jPanelColor.setAlignmentX(Component.LEFT_ALIGNMENT);
					jPanelColor.setLayout(new BoxLayout(jPanelColor, BoxLayout.X_AXIS)); 
					jPanelColor.setBackground(jPanelText.getBackground());
						//
						//"Color:" title
						JTextArea textAreaColor = new JTextArea();
						textAreaColor.setAlignmentY(Component.CENTER_ALIGNMENT);
						textAreaColor.setText("Color:");
						textAreaColor.setEditable(false);
						textAreaColor.setFocusable(false);
						textAreaColor.setMinimumSize(textAreaColor.getPreferredSize());
						textAreaColor.setMaximumSize(textAreaColor.getPreferredSize());
						//
						//
						//Panel to select the color
						panelSelectedColorView = new JPanel(); 
						panelSelectedColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
						panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
						// The swatch has no children, so this preferred size, which is also its
						// maximum, alone sets how big it is.
						panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
						panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
						panelSelectedColorView.setFocusable(false);
						//
					jPanelColor.add(textAreaColor);
					jPanelColor.add(GUI.createSmallHorizontalSpacing());
					jPanelColor.add(panelSelectedColorView);
					jPanelColor.setMinimumSize(jPanelColor.getPreferredSize());
					//
					//Text Alignment Panel
					JPanel jPanelTextAlignment = new JPanel();
					jPanelTextAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
					jPanelTextAlignment.setLayout(new BoxLayout(jPanelTextAlignment, BoxLayout.X_AXIS)); 
					jPanelTextAlignment.setBackground(jPanelText.getBackground());
						//
						//"Alignment:" title
						JTextArea textAreaTextAlignment = new JTextArea();
						textAreaTextAlignment.setText("Alignment:");
						textAreaTextAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
						textAreaTextAlignment.setAlignmentY(Component.CENTER_ALIGNMENT);
						textAreaTextAlignment.setMinimumSize(textAreaTextAlignment.getPreferredSize());
						textAreaTextAlignment.setMaximumSize(textAreaTextAlignment.getPreferredSize());
						textAreaTextAlignment.setEditable(false);
						textAreaTextAlignment.setFocusable(false);
						//
						//AlignLeft button
						buttonTextHorizAlignLeft = new JToggleButton();
						// These buttons only matter for multi-line text; getPropertyText hides
						// their whole row unless the text contains "<br>".
						buttonTextHorizAlignLeft.setBackground(jPanelTextAlignment.getBackground());
						buttonTextHorizAlignLeft.setToolTipText("Align Left");
						buttonTextHorizAlignLeft.setEnabled(true);
						//This action handles the "enter" key to activate the button
						Action buttonTextHorizAlignLeftAction = new AbstractAction() {
							private static final long serialVersionUID = 1L;

							@Override
							public void actionPerformed(ActionEvent e) {
								buttonTextHorizAlignLeft.doClick();
							}
						};
						// Each alignment and position button uses its own action-map key, though
						// all of them end in the same doClick call.
						buttonTextHorizAlignLeft.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizAlignLeftAction");
						buttonTextHorizAlignLeft.getActionMap().put("textHorizAlignLeftAction", buttonTextHorizAlignLeftAction);
						//
						//AlignCenter button
						buttonTextHorizAlignCenter = new JToggleButton();
						buttonTextHorizAlignCenter.setBackground(jPanelTextAlignment.getBackground());
						buttonTextHorizAlignCenter.setToolTipText("Align Center");
						buttonTextHorizAlignCenter.setEnabled(true);
						//This action handles the "enter" key to activate the button
						Action buttonTextHorizAlignCenterAction = new AbstractAction() {
							private static final long serialVersionUID = 1L;

							@Override
							public void actionPerformed(ActionEvent e) {
								buttonTextHorizAlignCenter.doClick();
							}
						};
						buttonTextHorizAlignCenter.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizAlignCenterAction");
						buttonTextHorizAlignCenter.getActionMap().put("textHorizAlignCenterAction", buttonTextHorizAlignCenterAction);
						//
						//AlignRight button
						buttonTextHorizAlignRight = new JToggleButton();
						buttonTextHorizAlignRight.setBackground(jPanelTextAlignment.getBackground());
						buttonTextHorizAlignRight.setToolTipText("Align Right");
						buttonTextHorizAlignRight.setEnabled(true);
						//This action handles the "enter" key to activate the button
						Action buttonTextHorizAlignRightAction = new AbstractAction() {
							private static final long serialVersionUID = 1L;

							@Override
							public void actionPerformed(ActionEvent e) {
								buttonTextHorizAlignRight.doClick();
							}
						};
						buttonTextHorizAlignRight.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizAlignRightAction");
						buttonTextHorizAlignRight.getActionMap().put("textHorizAlignRightAction", buttonTextHorizAlignRightAction);
						//
						//Assign images
						try {
							//Images size
							Dimension iconSize = new Dimension(buttonSize.width, buttonSize.height);
							//
							ImageIcon iconTextHorizontalAlignLeft = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignLeft.png")), true, iconSize);
							// Alignment and horizontal position load the same three image files,
							// so both rows show identical left, center and right icons.
							ImageIcon iconTextHorizontalAlignCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignCenter.png")), true, iconSize);
							ImageIcon iconTextHorizontalAlignRight = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignRight.png")), true, iconSize);
							//
							buttonTextHorizAlignLeft.setIcon(iconTextHorizontalAlignLeft);
							buttonTextHorizAlignLeft.setPreferredSize(buttonSize);
							buttonTextHorizAlignLeft.setMinimumSize(buttonTextHorizAlignLeft.getPreferredSize());
							buttonTextHorizAlignLeft.setMaximumSize(buttonTextHorizAlignLeft.getPreferredSize());
							buttonTextHorizAlignCenter.setIcon(iconTextHorizontalAlignCenter);
							buttonTextHorizAlignCenter.setPreferredSize(buttonSize);
							buttonTextHorizAlignCenter.setMinimumSize(buttonTextHorizAlignCenter.getPreferredSize());
							buttonTextHorizAlignCenter.setMaximumSize(buttonTextHorizAlignCenter.getPreferredSize());
							buttonTextHorizAlignRight.setIcon(iconTextHorizontalAlignRight);
							buttonTextHorizAlignRight.setPreferredSize(buttonSize);
							buttonTextHorizAlignRight.setMinimumSize(buttonTextHorizAlignRight.getPreferredSize());
							buttonTextHorizAlignRight.setMaximumSize(buttonTextHorizAlignRight.getPreferredSize());
							//
						}
						catch (IOException e) { 	
							//IOException if there is problem in the paths of the icons.
							throw e;
						}
						//
					jPanelTextAlignment.add(textAreaTextAlignment);
					jPanelTextAlignment.add(GUI.createSmallHorizontalSpacing());
					jPanelTextAlignment.add(buttonTextHorizAlignLeft);
					jPanelTextAlignment.add(GUI.createSmallHorizontalSpacing());
					jPanelTextAlignment.add(buttonTextHorizAlignCenter);
					jPanelTextAlignment.add(GUI.createSmallHorizontalSpacing());
					jPanelTextAlignment.add(buttonTextHorizAlignRight);
					// The row's minimum is pinned after the label and the three buttons are in
					// place, matching the other rows.
					jPanelTextAlignment.setMinimumSize(jPanelTextAlignment.getPreferredSize());
					//
					//Text Position Panel
					JPanel jPanelTextPosition = new JPanel();
					jPanelTextPosition.setAlignmentX(Component.LEFT_ALIGNMENT);
					jPanelTextPosition.setLayout(new BoxLayout(jPanelTextPosition, BoxLayout.Y_AXIS)); 
					jPanelTextPosition.setBackground(jPanelText.getBackground());
						//
						//"Position:" title
						JTextArea textAreaTextPosition = new JTextArea();
						textAreaTextPosition.setText("Position:");
						textAreaTextPosition.setAlignmentX(Component.LEFT_ALIGNMENT);
						textAreaTextPosition.setAlignmentY(Component.CENTER_ALIGNMENT);
						textAreaTextPosition.setMinimumSize(textAreaTextPosition.getPreferredSize());
						textAreaTextPosition.setMaximumSize(textAreaTextPosition.getPreferredSize());
						textAreaTextPosition.setEditable(false);
						textAreaTextPosition.setFocusable(false);
						//
						//Text Vertical Position Panel
						JPanel jPanelTextVerticalPosition = new JPanel();
						// getPropertyText reaches this vertical row as the Top button's parent and
						// the whole position block as its grandparent; moving the buttons to
						// another container would change what gets hidden.
						jPanelTextVerticalPosition.setAlignmentX(Component.LEFT_ALIGNMENT);
						jPanelTextVerticalPosition.setLayout(new BoxLayout(jPanelTextVerticalPosition, BoxLayout.X_AXIS)); 
						jPanelTextVerticalPosition.setBackground(jPanelTextPosition.getBackground());
							//
							//"Vertical:" title
							JTextArea textAreaTextVertPosition = new JTextArea();
							textAreaTextVertPosition.setText("Vertical:");
							textAreaTextVertPosition.setAlignmentY(Component.CENTER_ALIGNMENT);
							textAreaTextVertPosition.setMinimumSize(textAreaTextVertPosition.getPreferredSize());
							textAreaTextVertPosition.setMaximumSize(textAreaTextVertPosition.getPreferredSize());
							textAreaTextVertPosition.setEditable(false);
							textAreaTextVertPosition.setFocusable(false);
							//
							//Top button
							buttonTextVertPositionTop = new JToggleButton();
							// The Top, Center and Bottom buttons are set to 1, 0 and 3 by the
							// listeners in getPropertyText.
							buttonTextVertPositionTop.setBackground(jPanelTextVerticalPosition.getBackground());
							buttonTextVertPositionTop.setToolTipText("Position at top");
							buttonTextVertPositionTop.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextVertPositionTopAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextVertPositionTop.doClick();
								}
							};
							buttonTextVertPositionTop.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textVertPositionTopAction");
							buttonTextVertPositionTop.getActionMap().put("textVertPositionTopAction", buttonTextVertPositionTopAction);
							//
							//Center button
							buttonTextVertPositionCenter = new JToggleButton();
							buttonTextVertPositionCenter.setBackground(jPanelTextVerticalPosition.getBackground());
							buttonTextVertPositionCenter.setToolTipText("Position in center");
							buttonTextVertPositionCenter.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextVertPositionCenterAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextVertPositionCenter.doClick();
								}
							};
							buttonTextVertPositionCenter.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textVertPositionCenterAction");
							buttonTextVertPositionCenter.getActionMap().put("textVertPositionCenterAction", buttonTextVertPositionCenterAction);
							//
							//Bottom button
							buttonTextVertPositionBottom = new JToggleButton();
							buttonTextVertPositionBottom.setBackground(jPanelTextVerticalPosition.getBackground());
							buttonTextVertPositionBottom.setToolTipText("Position at bottom");
							buttonTextVertPositionBottom.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextVertPositionBottomAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextVertPositionBottom.doClick();
								}
							};
							buttonTextVertPositionBottom.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textVertPositionBottomAction");
							buttonTextVertPositionBottom.getActionMap().put("textVertPositionBottomAction", buttonTextVertPositionBottomAction);
							//
							//Assign images
							try {
								//Images size
								Dimension iconSize = new Dimension(buttonSize.width, buttonSize.height);
								//
								ImageIcon iconTextVertPositionTop = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextVerticalAlignTop.png")), true, iconSize);
								ImageIcon iconTextVertPositionCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextVerticalAlignCenter.png")), true, iconSize);
								ImageIcon iconTextVertPositionBottom = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextVerticalAlignBottom.png")), true, iconSize);
								//
								buttonTextVertPositionTop.setIcon(iconTextVertPositionTop);
								// As with the alignment buttons, the icon and the button share the
								// same 25x25 size.
								buttonTextVertPositionTop.setPreferredSize(buttonSize);
								buttonTextVertPositionTop.setMinimumSize(buttonTextVertPositionTop.getPreferredSize());
								buttonTextVertPositionTop.setMaximumSize(buttonTextVertPositionTop.getPreferredSize());
								buttonTextVertPositionCenter.setIcon(iconTextVertPositionCenter);
								buttonTextVertPositionCenter.setPreferredSize(buttonSize);
								buttonTextVertPositionCenter.setMinimumSize(buttonTextVertPositionCenter.getPreferredSize());
								buttonTextVertPositionCenter.setMaximumSize(buttonTextVertPositionCenter.getPreferredSize());
								buttonTextVertPositionBottom.setIcon(iconTextVertPositionBottom);
								buttonTextVertPositionBottom.setPreferredSize(buttonSize);
								buttonTextVertPositionBottom.setMinimumSize(buttonTextVertPositionBottom.getPreferredSize());
								buttonTextVertPositionBottom.setMaximumSize(buttonTextVertPositionBottom.getPreferredSize());
								//
							}
							catch (IOException e) { 	
								//IOException if there is problem in the paths of the icons.
								throw e;
							}
							//
						jPanelTextVerticalPosition.add(GUI.createHorizontalSpacing());
						jPanelTextVerticalPosition.add(textAreaTextVertPosition);
						// The horizontal row reuses the Left button's parent for visibility in the
						// same way this row uses the Top button's parent.
						jPanelTextVerticalPosition.add(GUI.createCustomHorizontalSpacing(21));
						jPanelTextVerticalPosition.add(buttonTextVertPositionTop);
						jPanelTextVerticalPosition.add(GUI.createSmallHorizontalSpacing());
						jPanelTextVerticalPosition.add(buttonTextVertPositionCenter);
						jPanelTextVerticalPosition.add(GUI.createSmallHorizontalSpacing());
						jPanelTextVerticalPosition.add(buttonTextVertPositionBottom);
						jPanelTextVerticalPosition.setMinimumSize(jPanelTextVerticalPosition.getPreferredSize());
						//
						//Text Horizontal Position Panel
						JPanel jPanelTextHorizontalPosition = new JPanel();
						jPanelTextHorizontalPosition.setAlignmentX(Component.LEFT_ALIGNMENT);
						jPanelTextHorizontalPosition.setLayout(new BoxLayout(jPanelTextHorizontalPosition, BoxLayout.X_AXIS)); 
						jPanelTextHorizontalPosition.setBackground(jPanelTextPosition.getBackground());
							//
							//"Horizontal:" title
							JTextArea textAreaTextHorizPosition = new JTextArea();
							textAreaTextHorizPosition.setText("Horizontal:");
							textAreaTextHorizPosition.setAlignmentY(Component.CENTER_ALIGNMENT);
							textAreaTextHorizPosition.setMinimumSize(textAreaTextHorizPosition.getPreferredSize());
							textAreaTextHorizPosition.setMaximumSize(textAreaTextHorizPosition.getPreferredSize());
							textAreaTextHorizPosition.setEditable(false);
							textAreaTextHorizPosition.setFocusable(false);
							//
							//Left button
							buttonTextHorizPositionLeft = new JToggleButton();
							buttonTextHorizPositionLeft.setBackground(jPanelTextHorizontalPosition.getBackground());
							buttonTextHorizPositionLeft.setToolTipText("Position left");
							buttonTextHorizPositionLeft.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextHorizPositionLeftAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextHorizPositionLeft.doClick();
								}
							};
							buttonTextHorizPositionLeft.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizPositionLeftAction");
							buttonTextHorizPositionLeft.getActionMap().put("textHorizPositionLeftAction", buttonTextHorizPositionLeftAction);
							//
							//Center button
							buttonTextHorizPositionCenter = new JToggleButton();
							buttonTextHorizPositionCenter.setBackground(jPanelTextHorizontalPosition.getBackground());
							buttonTextHorizPositionCenter.setToolTipText("Position in center");
							buttonTextHorizPositionCenter.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextHorizPositionCenterAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextHorizPositionCenter.doClick();
								}
							};
							buttonTextHorizPositionCenter.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizPositionCenterAction");
							buttonTextHorizPositionCenter.getActionMap().put("textHorizPositionCenterAction", buttonTextHorizPositionCenterAction);
							//
							//Right button
							buttonTextHorizPositionRight = new JToggleButton();
							buttonTextHorizPositionRight.setBackground(jPanelTextHorizontalPosition.getBackground());
							buttonTextHorizPositionRight.setToolTipText("Position right");
							buttonTextHorizPositionRight.setEnabled(true);
							//This action handles the "enter" key to activate the button
							Action buttonTextHorizPositionRightAction = new AbstractAction() {
								private static final long serialVersionUID = 1L;

								@Override
								public void actionPerformed(ActionEvent e) {
									buttonTextHorizPositionRight.doClick();
								}
							};
							buttonTextHorizPositionRight.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"textHorizPositionRightAction");
							buttonTextHorizPositionRight.getActionMap().put("textHorizPositionRightAction", buttonTextHorizPositionRightAction);
							//
							//Assign images
							try {
								//Images size
								Dimension iconSize = new Dimension(buttonSize.width, buttonSize.height);
								//
								ImageIcon iconTextHorizPositionLeft = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignLeft.png")), true, iconSize);
								ImageIcon iconTextHorizPositionCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignCenter.png")), true, iconSize);
								ImageIcon iconTextHorizPositionRight = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/TextHorizontalAlignRight.png")), true, iconSize);
								//
								buttonTextHorizPositionLeft.setIcon(iconTextHorizPositionLeft);
								// The Left, Center and Right position buttons are set to 10, 0 and
								// 11 by the listeners in getPropertyText.
								buttonTextHorizPositionLeft.setPreferredSize(buttonSize);
								buttonTextHorizPositionLeft.setMinimumSize(buttonTextHorizPositionLeft.getPreferredSize());
								buttonTextHorizPositionLeft.setMaximumSize(buttonTextHorizPositionLeft.getPreferredSize());
								buttonTextHorizPositionCenter.setIcon(iconTextHorizPositionCenter);
								buttonTextHorizPositionCenter.setPreferredSize(buttonSize);
								buttonTextHorizPositionCenter.setMinimumSize(buttonTextHorizPositionCenter.getPreferredSize());
								buttonTextHorizPositionCenter.setMaximumSize(buttonTextHorizPositionCenter.getPreferredSize());
								buttonTextHorizPositionRight.setIcon(iconTextHorizPositionRight);
								buttonTextHorizPositionRight.setPreferredSize(buttonSize);
								buttonTextHorizPositionRight.setMinimumSize(buttonTextHorizPositionRight.getPreferredSize());
								buttonTextHorizPositionRight.setMaximumSize(buttonTextHorizPositionRight.getPreferredSize());
								//
							}
							catch (IOException e) { 	
								//IOException if there is problem in the paths of the icons.
								throw e;
							}
							//
						jPanelTextHorizontalPosition.add(GUI.createHorizontalSpacing());
						jPanelTextHorizontalPosition.add(textAreaTextHorizPosition);
						jPanelTextHorizontalPosition.add(GUI.createSmallHorizontalSpacing());
						jPanelTextHorizontalPosition.add(buttonTextHorizPositionLeft);
						jPanelTextHorizontalPosition.add(GUI.createSmallHorizontalSpacing());
						jPanelTextHorizontalPosition.add(buttonTextHorizPositionCenter);
						jPanelTextHorizontalPosition.add(GUI.createSmallHorizontalSpacing());
						jPanelTextHorizontalPosition.add(buttonTextHorizPositionRight);
						jPanelTextHorizontalPosition.setMinimumSize(jPanelTextHorizontalPosition.getPreferredSize());
						//
					jPanelTextPosition.add(textAreaTextPosition);
					jPanelTextPosition.add(GUI.createVerySmallVerticalSpacing());
					jPanelTextPosition.add(jPanelTextVerticalPosition);
					jPanelTextPosition.add(GUI.createVerySmallVerticalSpacing());
					jPanelTextPosition.add(jPanelTextHorizontalPosition);
					// Pinning the block's minimum after both rows are added keeps it from
					// shrinking below the space the two rows need.
					jPanelTextPosition.setMinimumSize(jPanelTextPosition.getPreferredSize());
					//
					//
				//
				jPanelTextSettings.add(textFieldText);
				// The order of the adds below fixes the top-to-bottom order of the settings on
				// screen.
				jPanelTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelTextSettings.add(uriExpressTextSubPanel);
				jPanelTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelTextSettings.add(jPanelFont);
				jPanelTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelTextSettings.add(jPanelColor);
				jPanelTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelTextSettings.add(jPanelTextAlignment);
				jPanelTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelTextSettings.add(jPanelTextPosition);
				jPanelTextSettings.setMinimumSize(jPanelTextSettings.getPreferredSize());
				//
			jSubPanelText.add(GUI.createHorizontalSpacing());
			jSubPanelText.add(jPanelTextSettings);
			// The sub-panel adds a horizontal spacing before the settings, which indents them
			// under the "Text:" title.
			jSubPanelText.setMinimumSize(jSubPanelText.getPreferredSize());
			//
		jPanelText.add(textAreaText); 
		jPanelText.add(GUI.createVerySmallVerticalSpacing());
		jPanelText.add(jSubPanelText);
		jPanelText.add(GUI.createSmallVerticalSpacing());
		// Only the structure is built here; getPropertyText fills it for one item and returns
		// jPanelText.
		jPanelText.setMinimumSize(jPanelText.getPreferredSize());
		//
		
	}
	
	/**
	 * Create, edit and return the Panel to show the properties of the Text of a URI Item. See the method
	 * buildPropertyText() to visualize the whole panel.
	 * @param bTextFieldPresent indicates if this property appear in the built GUI, and the text is fill
	 * @param contribution
	 * 
	 * @return jPanelText
	 */
	protected JPanel getPropertyText(boolean bTextFieldPresent, URI_Builder_contribution contribution){
		
		//Remove all previous listeners for prevention
		for (MouseListener listener_i : uriExpressTextField.getMouseListeners()) {uriExpressTextField.removeMouseListener(listener_i);}
		// The widgets are static and shared, so listeners added for the previously shown item are
		// still attached; removing them all first makes every change below edit only this item.
		// The document listener, the Enter bindings and the size field's focus listener stay,
		// since they do not refer to any item.
		for (ItemListener listener_i : comboboxFontFamily.getItemListeners()) {comboboxFontFamily.removeItemListener(listener_i);}
		for (ActionListener listener_i: buttonBoldStyle.getActionListeners()) {buttonBoldStyle.removeActionListener(listener_i);}
		for (ActionListener listener_i: buttonItalicStyle.getActionListeners()) {buttonItalicStyle.removeActionListener(listener_i);}
		for (ActionListener listener_i: buttonUnderlineStyle.getActionListeners()) {buttonUnderlineStyle.removeActionListener(listener_i);}
		for (ActionListener listener_i : textFieldFontSize.getActionListeners()) {textFieldFontSize.removeActionListener(listener_i);}
		for (MouseListener listener_i : panelSelectedColorView.getMouseListeners()) {panelSelectedColorView.removeMouseListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizAlignLeft.getActionListeners()) {buttonTextHorizAlignLeft.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizAlignCenter.getActionListeners()) {buttonTextHorizAlignCenter.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizAlignRight.getActionListeners()) {buttonTextHorizAlignRight.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextVertPositionTop.getActionListeners()) {buttonTextVertPositionTop.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextVertPositionCenter.getActionListeners()) {buttonTextVertPositionCenter.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextVertPositionBottom.getActionListeners()) {buttonTextVertPositionBottom.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizPositionLeft.getActionListeners()) {buttonTextHorizPositionLeft.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizPositionCenter.getActionListeners()) {buttonTextHorizPositionCenter.removeActionListener(listener_i);}
		for (ActionListener listener_i : buttonTextHorizPositionRight.getActionListeners()) {buttonTextHorizPositionRight.removeActionListener(listener_i);}
		//
		
		
		/*Text Field*/
		//Property Text
		textFieldText.setText(URIHTML.getTextInTextFormat(text));
		// When bTextFieldPresent is false, the text area and the expression row are hidden,
		// leaving only the font, color, alignment and position controls.
		textFieldText.setVisible(bTextFieldPresent);
		// New URI Expression. If the field is present, and the newText is different, store the previous element for undo/redo
		// Define an anonymous class to handle the action in the text field
		Action enterTextAction = new AbstractAction() {
			// A new action is built on every call so that it refers to this item; storing it under
			// "enterText" replaces the one bound for the previously shown item.
			private static final long serialVersionUID = 5762378867814829063L;

			@Override
			public void actionPerformed(ActionEvent e) {
				
				String oldText = text;
				// setTextInFormat keeps the formatting of oldText and swaps in only the typed
				// content, so font, color and alignment survive a text edit.
				String newText = URIHTML.setTextInTextFormat(textFieldText.getText(), oldText);
				//Compare Texts
				if(!newText.equals(oldText)) {
					//
					CompoundEdit allEdits = new CompoundEdit(); // to store the undo/redo actions
					// The text is applied first, and the expression is cleared afterwards, so a
					// typed text always wins over a bound expression.
					setNewText(newText);
					allEdits.addEdit(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
					//
					//New Expression
					URIExpression oldExpression = new URIExpression(textURIExpress);
					// Both copies start equal, and only the new one has its object and type
					// cleared. If nothing was bound, the two stay equal and only the text edit is
					// recorded; if a variable was bound, the clearing is applied and recorded too.
					URIExpression newExpression = new URIExpression(textURIExpress);
					newExpression.setObject(null);
					newExpression.setObjectType(null);
					//Compare Expressions
					if(!oldExpression.equals(newExpression)) {
						//Update URI expression
						setNewURIExpression(newExpression, textURIExpress);
						//URI Expression undo/redo stored
						allEdits.addEdit(new UndoableURIExpressionEdit(URI_TextItem.this, textURIExpress, oldExpression, newExpression, true, null));
					}
					//
					//End compound edit to store
					allEdits.end();
					// Both edits go into one CompoundEdit, so a single undo restores the text and
					// the expression together; end() closes it before it is registered.
					contribution.registerNewUndoEvent(allEdits);
					//
					//Reload the property panel
					contribution.loadProperties();
					//
				}
				else {
					//Reload the property panel if the insert text is different to the current text, to clear wrong values
					if(!newText.equals(textFieldText.getText())) {contribution.loadProperties();}
				}
			}
		};
		// Add action in the text field map
		textFieldText.getActionMap().put("enterText", enterTextAction);
		//
		//
		/*URI Expression*/
		uriExpressText.setVisible(bTextFieldPresent);
		// An empty expression string shows "Press to edit"; otherwise the field and its tooltip
		// show, for example, "valueOf(X)" for an expression whose toString is X, the same wrapper
		// that triggerSetTextToComponent puts on the component.
		String sExpressionTextFieldText = (textURIExpress.toString().isEmpty()) ? "Press to edit" : "valueOf(" + textURIExpress.toString() + ")";
		uriExpressTextField.setText(sExpressionTextFieldText);
		uriExpressTextField.setToolTipText(sExpressionTextFieldText);
		uriExpressTextField.setVisible(bTextFieldPresent);
		uriExpressTextField.addMouseListener(
				new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						// The editor receives the live textURIExpress together with the callback
						// from callBackFunction, which applies whatever object, type and value are
						// submitted.
						contribution.openURIExpressionEditor("Value of:", null, id, textURIExpress, callBackFunction(contribution));
					}
				}
		);
		//
		//
		/*Font Family */
		String fontFamily = URIHTML.getTextFormatFontFamily(text);
		// A family found among the available fonts is selected with no tooltip; any other family
		// selects "Unknown" and the tooltip names the unrecognized family. Both cases run before
		// the item listener is added, so neither one records an edit.
		if(Arrays.asList(URIFont.getAvailableFonts()).contains(fontFamily)) {
			//Set the appropriate item
			fontFamilyModel.setSelectedItem(fontFamily);
			comboboxFontFamily.setToolTipText(null);
		}
		else {
			//Set Unknown item
			fontFamilyModel.setSelectedItem("Unknown");
			comboboxFontFamily.setToolTipText("Unrecognized font: "+fontFamily);
		}
		comboboxFontFamily.addItemListener(
				new ItemListener() {
					// A selection change fires DESELECTED for the old item and SELECTED for the
					// new one; only SELECTED is handled, so one user choice produces one edit.
					@Override
					public void itemStateChanged(ItemEvent e) {
						//If one item is unselected and another one is selected, a StateChange is triggered. In this case
						//The one of interest is the selected one. (The one to be unselected is not taken into account)
						if (e.getStateChange() == ItemEvent.SELECTED) { //SELECTED StateChange
							//Selected item
							String newFontFamily = (String) ((JComboBox<?>) e.getSource()).getSelectedItem();
							//Get previous text
							String oldText = text;
							//Create the new text
							String newText = URIHTML.setTextFormatFontFamily(newFontFamily, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
						    //
						}
					}
				}
		);
		//
		//
		/*Font Style*/
		//Bold
		buttonBoldStyle.setSelected(URIHTML.isTextFormatFontBold(text));
		// The content area is filled only while the button is selected, so its look shows whether
		// bold is on; every toggle button below follows the same rule.
		buttonBoldStyle.setContentAreaFilled(buttonBoldStyle.isSelected());
		buttonBoldStyle.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						boolean bOldBold = URIHTML.isTextFormatFontBold(oldText);
						boolean bNewBold = ((JToggleButton) e.getSource()).isSelected();
						// The new state is the button's state after the click and is compared with
						// the bold flag in the text; if they match, nothing is recorded, so no
						// undo entry is ever empty.
						if(bOldBold!=bNewBold) {
							//Create the new text
							String newText = URIHTML.setTextFormatFontBold(bNewBold, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Italic
		buttonItalicStyle.setSelected(URIHTML.isTextFormatFontItalic(text));
		buttonItalicStyle.setContentAreaFilled(buttonItalicStyle.isSelected());
		buttonItalicStyle.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						// Same compare-then-edit steps as bold; only the italic flag in the
						// formatting changes.
						boolean bOldItalic = URIHTML.isTextFormatFontItalic(oldText);
						boolean bNewItalic = ((JToggleButton) e.getSource()).isSelected();
						if(bOldItalic!=bNewItalic) {
							//Create the new text
							String newText = URIHTML.setTextFormatFontItalic(bNewItalic, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Underline
		buttonUnderlineStyle.setSelected(URIHTML.isTextFormatFontUnderline(text));
		buttonUnderlineStyle.setContentAreaFilled(buttonUnderlineStyle.isSelected());
		buttonUnderlineStyle.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						// Same again for underline; each of these toggles registers its own single
						// UndoableTextEdit.
						boolean bOldUnderline = URIHTML.isTextFormatFontUnderline(oldText);
						boolean bNewUnderline = ((JToggleButton) e.getSource()).isSelected();
						if(bOldUnderline!=bNewUnderline) {
							//Create the new text
							String newText = URIHTML.setTextFormatFontUnderline(bNewUnderline, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//
		//
		/*Font Size*/
		textFieldFontSize.setText(Integer.toString(URIHTML.getTextFormatFontSize(text)));
		textFieldFontSize.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// text is read when the event fires, not when the listener was created, so
						// the baseline includes every edit made since the panel was loaded.
						String oldText = text;
						int oldFontSize = URIHTML.getTextFormatFontSize(oldText);
						int newFontSize = oldFontSize;
				        try {
				        	// Example with 12 stored: typing "abc" throws, the field is reset to
				        	// "12" and nothing is recorded. Typing "14" gives 14, which differs
				        	// from 12, so the text is updated and one undo edit is added. Typing
				        	// "12" again changes nothing.
				        	newFontSize = Integer.parseInt(((JTextField) e.getSource()).getText());
				        }
				        catch (NumberFormatException exception) { //The inserted text cannot be parsed as an Integer value.
							textFieldFontSize.setText(Integer.toString(oldFontSize));
							return;
						}
						if(oldFontSize != newFontSize){
							//Create the new text
							String newText = URIHTML.setTextFormatFontSize(newFontSize, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//
		//
		/*Font Color*/
		panelSelectedColorView.setBackground(URIHTML.getTextFormatColor(text));
		panelSelectedColorView.addMouseListener(
				new MouseAdapter() {
					
					@Override
					public void mousePressed(MouseEvent e) {
						
						//
						//create auxiliary components (to show preview of color changes and update the new color chooser actuation after each color modification)
						JComponent compCopyOriginal = null;
						JComponent compCopyPreview = null;
						try {
							// Two copies are made: one stays as the original and the other is
							// repainted by the preview callback. If copying throws, the stack
							// trace is printed and the copies that failed are passed on as null.
							compCopyOriginal = getCopyOfComponent(contribution); //Copy of this component with its final size
							compCopyPreview = getCopyOfComponent(contribution);	 //Copy of this component with its final size, but used to preview the changes
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						//
						String oldText = text;
						Color oldColor = URIHTML.getTextFormatColor(oldText);
						// The chooser opens at three quarters of the main frame's size using
						// integer division; for example, a 1200x800 frame gives 900x600.
						Dimension initialSize = new Dimension((URI_Builder_view.getFrame().getSize().width*3)/4,(URI_Builder_view.getFrame().getSize().height*3)/4);
						Color selectedColor = URIColorChooser.openColorChooser(
								URI_TextItem.panelSelectedColorView, 
								URI_Builder_view.getFrame().getLocationOnScreen(), 
								initialSize, 
								"Change text color", 
								oldColor, 
								compCopyOriginal, 
								compCopyPreview, 
								false, 
								new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
									@Override
									public void setColorToPreview(Color color, JComponent compPreview) {
										String newText = URIHTML.setTextFormatColor(color, oldText);
										// The preview paints only the copy, using the candidate
										// color on oldText; this item's text stays unchanged until
										// the chooser returns.
										triggerSetTextToComponent(newText, compPreview);
									}
								}
						);
						// A null result (nothing chosen) or the same color records nothing;
						// otherwise one edit changes only the color in the formatting.
						if(selectedColor!=null && !selectedColor.equals(oldColor)) {
							//Create the new text
							String newText = URIHTML.setTextFormatColor(selectedColor, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
						
					}
					
				}
		);
		//
		//
		/*Text Alignment*/
		//AlignLeft
		//Text alignment applies only to multi-lines
		buttonTextHorizAlignLeft.getParent().setVisible(text.contains("<br>")); 
		// At most one alignment button is selected, and only when the stored alignment is LEFT,
		// CENTER or RIGHT; any other value leaves all three unselected.
		buttonTextHorizAlignLeft.setSelected(URIHTML.getTextFormatTextAlignment(text)==SwingConstants.LEFT);
		buttonTextHorizAlignLeft.setContentAreaFilled(buttonTextHorizAlignLeft.isSelected());
		buttonTextHorizAlignLeft.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						int oldAlignment = URIHTML.getTextFormatTextAlignment(oldText);
						int newAlignment = SwingConstants.LEFT;
						// The target is fixed for each button, so clicking the button that is
						// already active is a no-op and adds no undo entry.
						if(oldAlignment!=newAlignment) {
							//Create the new text
							String newText = URIHTML.setTextFormatTextAlignment(newAlignment, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//AlignCenter
		buttonTextHorizAlignCenter.setSelected(URIHTML.getTextFormatTextAlignment(text)== SwingConstants.CENTER);
		buttonTextHorizAlignCenter.setContentAreaFilled(buttonTextHorizAlignCenter.isSelected());
		buttonTextHorizAlignCenter.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						int oldAlignment = URIHTML.getTextFormatTextAlignment(oldText);
						int newAlignment = SwingConstants.CENTER;
						if(oldAlignment!=newAlignment) {
							//Create the new text
							String newText = URIHTML.setTextFormatTextAlignment(newAlignment, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//AlignRight
		buttonTextHorizAlignRight.setSelected(URIHTML.getTextFormatTextAlignment(text)==SwingConstants.RIGHT);
		buttonTextHorizAlignRight.setContentAreaFilled(buttonTextHorizAlignRight.isSelected());
		buttonTextHorizAlignRight.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//Get previous text
						String oldText = text;
						int oldAlignment = URIHTML.getTextFormatTextAlignment(oldText);
						int newAlignment = SwingConstants.RIGHT;
						if(oldAlignment!=newAlignment) {
							//Create the new text
							String newText = URIHTML.setTextFormatTextAlignment(newAlignment, oldText);
							//Establish the new text
							setNewText(newText);
							//Store the text modification
							contribution.registerNewUndoEvent(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//
		//
		/*Text Vertical Position*/
		//The controller for the Vertical and Horizontal parent panels must be the same
		buttonTextVertPositionTop.getParent().getParent().setVisible((getTextVerticalPosition() != -1) || (getTextHorizontalPosition() != -1)); //"-1" value means that it does not apply to this object. Default is visible.
		//The controller for the Vertical parent panel
		buttonTextVertPositionTop.getParent().setVisible(getTextVerticalPosition() != -1);
		//
		//Top button
		buttonTextVertPositionTop.setSelected(getTextVerticalPosition()==1);
		// The block above shows the whole position area if either axis applies, and each row only
		// when its own getter is not -1. Here Top matches 1; any other value, including -1, leaves
		// it unselected.
		buttonTextVertPositionTop.setContentAreaFilled(buttonTextVertPositionTop.isSelected());
		buttonTextVertPositionTop.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The old value is read from the component through the getter rather than
						// from the field, because the field is refreshed only at load and save
						// time.
						int oldTextVertPosition = getTextVerticalPosition();
						int newTextVertPosition = 1;
						if(oldTextVertPosition!=newTextVertPosition) {
							//Establish the new Text Vertical Position
							setTextVerticalPosition(newTextVertPosition);
							//Store the Text Vertical Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Vertical, oldTextVertPosition, newTextVertPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Center button
		buttonTextVertPositionCenter.setSelected(getTextVerticalPosition()==0);
		// Center on the vertical axis is 0, the same value the constructor uses as the default.
		buttonTextVertPositionCenter.setContentAreaFilled(buttonTextVertPositionCenter.isSelected());
		buttonTextVertPositionCenter.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldTextVertPosition = getTextVerticalPosition();
						int newTextVertPosition = 0;
						if(oldTextVertPosition!=newTextVertPosition) {
							//Establish the new Text Vertical Position
							setTextVerticalPosition(newTextVertPosition);
							//Store the Text Vertical Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Vertical, oldTextVertPosition, newTextVertPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Bottom button
		buttonTextVertPositionBottom.setSelected(getTextVerticalPosition()==3);
		buttonTextVertPositionBottom.setContentAreaFilled(buttonTextVertPositionBottom.isSelected());
		buttonTextVertPositionBottom.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldTextVertPosition = getTextVerticalPosition();
						// Bottom is 3; the edit records the axis with the old and new values, so
						// undo can restore whichever value the component reported before.
						int newTextVertPosition = 3;
						if(oldTextVertPosition!=newTextVertPosition) {
							//Establish the new Text Vertical Position
							setTextVerticalPosition(newTextVertPosition);
							//Store the Text Vertical Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Vertical, oldTextVertPosition, newTextVertPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//
		//
		/*Text Horizontal Position*/
		//The controller for the Horizontal parent panel
		buttonTextHorizPositionLeft.getParent().setVisible(getTextHorizontalPosition() != -1);
		//
		//Left button
		buttonTextHorizPositionLeft.setSelected(getTextHorizontalPosition()==10);
		// Horizontal values are Left 10, Center 0 and Right 11; as on the vertical axis, any other
		// value leaves all three buttons unselected.
		buttonTextHorizPositionLeft.setContentAreaFilled(buttonTextHorizPositionLeft.isSelected());
		buttonTextHorizPositionLeft.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldTextHorizPosition = getTextHorizontalPosition();
						int newTextHorizPosition = 10;
						if(oldTextHorizPosition!=newTextHorizPosition) {
							//Establish the new Text Horizontal Position
							setTextHorizontalPosition(newTextHorizPosition);
							//Store the Text Horizontal Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Horizontal, oldTextHorizPosition, newTextHorizPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Center button
		buttonTextHorizPositionCenter.setSelected(getTextHorizontalPosition()==0);
		buttonTextHorizPositionCenter.setContentAreaFilled(buttonTextHorizPositionCenter.isSelected());
		buttonTextHorizPositionCenter.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldTextHorizPosition = getTextHorizontalPosition();
						// Same steps as the vertical buttons, but the edit is tagged with the
						// Horizontal property so undo calls the horizontal setter.
						int newTextHorizPosition = 0;
						if(oldTextHorizPosition!=newTextHorizPosition) {
							//Establish the new Text Horizontal Position
							setTextHorizontalPosition(newTextHorizPosition);
							//Store the Text Horizontal Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Horizontal, oldTextHorizPosition, newTextHorizPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//Right button
		buttonTextHorizPositionRight.setSelected(getTextHorizontalPosition()==11);
		buttonTextHorizPositionRight.setContentAreaFilled(buttonTextHorizPositionRight.isSelected());
		buttonTextHorizPositionRight.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldTextHorizPosition = getTextHorizontalPosition();
						int newTextHorizPosition = 11;
						if(oldTextHorizPosition!=newTextHorizPosition) {
							//Establish the new Text Horizontal Position
							setTextHorizontalPosition(newTextHorizPosition);
							//Store the Text Horizontal Position modification
							contribution.registerNewUndoEvent(new UndoableTextPositionEdit(URI_TextItem.this, TextPositionProperty.Horizontal, oldTextHorizPosition, newTextHorizPosition, true));
							//Reload the property panel
							contribution.loadProperties();
							//
						}
					}
				}
		);
		//
		
		return jPanelText;
		
	}

	/**
	 * Create the callback that applies the expression submitted in the URI Expression editor.
	 * @param contribution
	 * @return the submit callback
	 */
	private URIExpressionSubmitCallback callBackFunction(URI_Builder_contribution contribution) {
		// The callback is created per call and bound to this item; the editor passes the chosen
		// object, its type and its value to onSubmit.
		return new URIExpressionSubmitCallback(contribution) {
			@Override
			public void onSubmit(Object object, ObjectTypes objectType, Object value) {
				String oldText = text;
				String newText = text;
				// The copy is taken before the changes below, so oldExpression is a fixed snapshot
				// for undo while newExpression gets the submitted state.
				URIExpression oldExpression = new URIExpression(textURIExpress);
				URIExpression newExpression = new URIExpression(textURIExpress);
				newExpression.setObject(object);
				newExpression.setObjectType(objectType);
				newExpression.setValue(value);
				// Binding an object empties the text content, and submitting no object sets it to
				// "Text". For example, choosing a variable turns "Hello" into an empty content
				// with the same formatting.
				newText = URIHTML.setTextInTextFormat((object!=null) ? "" : "Text", text);
				//Compare new Expression
				if(!oldExpression.equals(newExpression)) {
					//Create the compound edit
					CompoundEdit allEdits = new CompoundEdit();
					//Store the text modification
					if(!oldText.equals(newText)) {
						//Establish the new Value
						setNewText(newText);
						// The text edit is added only when the content really changes; switching
						// from one variable to another keeps the content empty and records only
						// the expression edit.
						allEdits.addEdit(new UndoableTextEdit(URI_TextItem.this, oldText, newText, true));
					}
					//Establish the new Expression
					setNewURIExpression(newExpression, textURIExpress);
					//Store the expression modification
					allEdits.addEdit(new UndoableURIExpressionEdit(URI_TextItem.this, textURIExpress, oldExpression, newExpression, true, null));
					//
					//End compound edit to store
					allEdits.end();
					// If the submitted expression equals the current one, the whole block is
					// skipped, so the text is not touched either, even when it differs from what
					// binding would have set.
					contribution.registerNewUndoEvent(allEdits);
					//
					//Reload the property panel
					contribution.loadProperties();
					//
				}
			}
		};
	}
	
	/*
	 * Other methods
	 */
	@Override
	protected void applyXML(Node xmlItemNode){
		
		//Apply xml super general properties
		super.applyXML(xmlItemNode);
		
		//Get other information attributes
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		// Only the direct children are scanned: one named Text goes to setTextInfo and one named
		// Position goes to setTextPositionInfo, while every other node, including whitespace text
		// nodes, is ignored. If a name appears twice, the later child wins.
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			
			Node attribute = listOfAttributes.item(i);
			
			//Text info
			if(ATTRIBUTE_TEXT.equals(attribute.getNodeName())) {
				setTextInfo(attribute);
			}
			
			//Position info
			else if(ATTRIBUTE_TEXT_POSITION.equals(attribute.getNodeName())) {
				setTextPositionInfo(attribute);
			}
			
		}
		
	}
	
	private void setTextInfo(Node textNode) {
		
		// The content is trimmed before use, and xmlToURIExpression always parses the plain
		// content, whether or not the marker check below matches.
		String newText = textNode.getTextContent().trim();
		//Text
		String formatTextContent = URIHTML.getTextInTextFormat(newText);
		
		//<FOR BACKCOMPATIBILITY>
		textURIExpress.xmlToURIExpression(formatTextContent);
		// Content holding the "URI_EXPR" marker is kept in sTextURIExpress, and the text keeps the
		// loaded formatting with empty content; any other content means the loaded string becomes
		// the text unchanged.
		if(formatTextContent.contains("URI_EXPR")){
			sTextURIExpress = formatTextContent;
			text = URIHTML.setTextInTextFormat("", newText);
		}
		//</FOR BACKCOMPATIBILITY>
		else{
			text = newText;
			sTextURIExpress = ""; //it must not be null, because this is used to verify if it is converting backcompatibility
		}
	}
 
	private void setTextPositionInfo(Node textPositionsNode) {
		
		NodeList textPositionNodes = textPositionsNode.getChildNodes();
		// A child that is missing leaves its field at the previous value; any other child name is
		// ignored.
		for (int j = 0; j < textPositionNodes.getLength(); j++) {
			
			Node textPositionNode = textPositionNodes.item(j);
			
			//Vertical text position
			if(ATTRIBUTE_TEXT_POSITION_VERTICAL.equals(textPositionNode.getNodeName())) {
				// Integer.parseInt on the trimmed content, so a value such as " -1 " loads as -1,
				// while a non-numeric value throws NumberFormatException out of applyXML.
				textVerticalPosition = Integer.parseInt(textPositionNode.getTextContent().trim());
			}
			
			//Horizontal text position
			else if(ATTRIBUTE_TEXT_POSITION_HORIZONTAL.equals(textPositionNode.getNodeName())) {
				textHorizontalPosition = Integer.parseInt(textPositionNode.getTextContent().trim());
			}
			
		}
		
	}
	
	/**
	 * A failure while building the Text element is caught and reported in listOfFailedWritings,
	 * and writing continues with the Position element.
	 */
	@Override
	protected void getGeneralURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings){
		
		//Get General URI xml properties
		super.getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		
		//Get URI Element xml properties
		try { //Try to get all writtable properties from this item
			
			//Text
			xmlURIComponent.appendChild(getURITextInfo(document));
			//
			
		}
		catch(Exception e){ //Catch any exception to avoid the crash of the program
			//
			listOfFailedWritings.add("Failed to write property 'Text' for item "+id);
		}
		
		//Position info
		//Text position properties need to be defined before getting the properties
		textVerticalPosition = getTextVerticalPosition();
		// The fields are refreshed from the component just before writing, so the saved positions
		// are the ones the component shows; the panel's position edits go through the abstract
		// setters instead of assigning these fields.
		textHorizontalPosition = getTextHorizontalPosition();
		//
		xmlURIComponent.appendChild(getURITextPositionInfo(document, listOfFailedWritings));
		
	}

	private Element getURITextInfo(Document document) {
		
		// When an expression object name is set, the written content is the expression's XML
		// inside the text's formatting, replacing the typed content; otherwise the text is written
		// as it is.
		Element textElement = document.createElement(ATTRIBUTE_TEXT); 
		//Text Expression
		String textToWrite = text;
		if(!textURIExpress.getObjectName().isEmpty()) {
			textToWrite = URIHTML.setTextInTextFormat(textURIExpress.toXML(), text);
		}
		// With a null text the Text element is still returned, but empty.
		if (textToWrite != null) {textElement.appendChild(document.createTextNode(textToWrite));}
		else {/*Do nothing. If a field is unfilled, it is not written.*/}
		
		return textElement;
		
	}
	
	/**
	 * Create and return the XML element with the vertical and horizontal text positions.
	 * @param document
	 * @param listOfFailedWritings list where the failed writings are reported (can be null)
	 * 
	 * @return textPositionElement, or null if it cannot be created
	 */
	private Element getURITextPositionInfo(Document document, ArrayList<String> listOfFailedWritings){
	
		// Returns null only when the container cannot be created. Each child failure is reported
		// on its own, the other child is still attempted, and a null list disables reporting.
		Element textPositionElement = null;
		
		/*Text Position*/
		try {
			textPositionElement = document.createElement(ATTRIBUTE_TEXT_POSITION);
		}
		catch (Exception e) {
			if(listOfFailedWritings!=null) {listOfFailedWritings.add("Failed to write property 'Text Position' for item "+id);}
			return null; //Without the position element, neither the vertical nor the horizontal position is written.
		}
		//
		try {
			//Text vertical position
			Element textVerticalPositionElement = document.createElement(ATTRIBUTE_TEXT_POSITION_VERTICAL); 
			// Integer.toString writes values such as "-1", "0" or "11", the same form that
			// setTextPositionInfo parses back.
			textVerticalPositionElement.appendChild(document.createTextNode(Integer.toString(textVerticalPosition)));
			textPositionElement.appendChild(textVerticalPositionElement);
		}
		catch (Exception e) {
			if(listOfFailedWritings!=null) {listOfFailedWritings.add("Failed to write property 'Text Position: vertical' for item "+id);}
		}
		//
		try {
			//Text horizontal position
			Element textHorizontalPositionElement = document.createElement(ATTRIBUTE_TEXT_POSITION_HORIZONTAL); 
			textHorizontalPositionElement.appendChild(document.createTextNode(Integer.toString(textHorizontalPosition)));
			textPositionElement.appendChild(textHorizontalPositionElement);
		}
		catch (Exception e) {
			if(listOfFailedWritings!=null) {listOfFailedWritings.add("Failed to write property 'Text Position: horizontal' for item "+id);}
		}
		//
		return textPositionElement;
		
	}
	
	@Override
	protected void copyGeneralProperties(URI_Item copyOfItem) {
		
		// The caller must pass a URI_TextItem, since the fields below are set through a cast. The
		// expression is copied so that editing the copy's expression leaves this one unchanged.
		super.copyGeneralProperties(copyOfItem);
		
		((URI_TextItem) copyOfItem).text = text;
		((URI_TextItem) copyOfItem).textURIExpress = new URIExpression(textURIExpress);
		((URI_TextItem) copyOfItem).sTextURIExpress = sTextURIExpress;
		((URI_TextItem) copyOfItem).textVerticalPosition = textVerticalPosition;
		((URI_TextItem) copyOfItem).textHorizontalPosition = textHorizontalPosition;
		
	}
	
	/**
	 * Acts only when the changed variable is the very object bound to this item's expression
	 * (compared by identity). If the variable still exists and its type is allowed, the text is
	 * only re-rendered to show the new value; otherwise the expression and the text are reset and
	 * a notification is built.
	 */
	@Override
	public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution) {
		
		//Verify if this variable is associated to this abstractText
		if(textURIExpress.getObject()==variable) {
			
			//Verify if the variable was not removed
			boolean bVariableExist = Variable.isVariableInList(variable);
			//Verify if the variable type is allowed
			boolean bTypeValid = false;
			if(bVariableExist) {
				VariableType variableType = variable.getType();
				// The allowed types are those given at construction; for example, a bound variable
				// whose type becomes one not among Boolean, Integer, Decimal or String makes
				// bTypeValid false.
				bTypeValid = Arrays.asList(textURIExpress.getVariableTypesAllowed()).contains(variableType);
			}
			//
			
			//If the variable still exist and the type has not changed update the item
			if(bVariableExist && bTypeValid) {triggerSetTextToComponent();}
			//Otherwise, remove the URI Expression
			else {
				//Remove old Expression
				URIExpression oldExpression = new URIExpression(textURIExpress);
				URIExpression newExpression = new URIExpression(textURIExpress);
				newExpression.setObjectType(null);
				// Clearing the object and type takes effect immediately, even when allEdits is
				// null, in the same way a typed text clears the expression in the panel.
				newExpression.setObject(null);
				//Establish the new Expression
				setNewURIExpression(newExpression, textURIExpress);
				//
				//Remove associated Text
				String oldText = text;
				// The content goes back to "Text" while the formatting is kept, matching what the
				// expression callback sets when no object is submitted.
				String newText = URIHTML.setTextInTextFormat("Text", text);
				//Establish the new Text
				setNewText(newText);
				//
				//Create the notification
				String notificationMessage = id + " has lost the iSee Ui expression for text";
				String notificationDescription = "The iSee Ui expression for text has been cleared because ";
				// Deletion is checked first, so a deleted variable is never reported as a type
				// change; the type message lists the allowed types through Arrays.toString.
				if(!bVariableExist) {notificationDescription += "the variable " + variable.getName() + " has been deleted";}
				else if(!bTypeValid) {notificationDescription += "the variable " + variable.getName() + " has a new type which is invalid for this expression.\nThe new selected type "+variable.getType()+" is not allowed. Allowed types are: "+Arrays.toString(textURIExpress.getVariableTypesAllowed()); }
				// When allEdits is null, this notification is built but neither posted nor
				// recorded, although the expression and text have already been reset above.
				URI_Notification nullExpressionNotification = new URI_Notification(
						notificationMessage,
						notificationDescription,
						new URI_Notification.CallbackGoToSource() {
							
							// Shared by onCancel, the mouse-release listener and the highlight
							// thread; clearing it stops the blinking at the next check in the
							// loop.
							private volatile boolean bRunThread;
							
							@Override
							public void onCancel() {
								bRunThread = false;
							}
							
							// Going to the source is offered only while the contribution still
							// contains this item.
							@Override
							public boolean isSourceExist() { return contribution.uriItemsExists(URI_TextItem.this); }

							// Selecting the item and reloading the properties rebuilds the panel
							// for it; the highlight runs later through invokeLater, so it starts
							// after that reload.
							@Override
							public void onGoToSource() {
								//Select source Node
								contribution.setSelectedURIItem(URI_TextItem.this);
								//Load properties
								contribution.loadProperties();
								//Highlight source element
								SwingUtilities.invokeLater(
										new Runnable() {
											@Override
											public void run() {
												//Create list of elements to change the background color
												ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
												// The highlighted set is the expression row and its
												// children minus the expression field itself, whose
												// background is left alone.
												JPanel expressionPanel = (JPanel) uriExpressTextField.getParent();
												componentsToChangeBackground.add(expressionPanel);
												componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
												componentsToChangeBackground.remove(uriExpressTextField); //uriExpressTextField is not included in the highlight
												//Highlight the expression panel
												Color originalColor = PANEL_BACKGROUND;
												// Each cycle shows this color for 200 ms and then
												// PANEL_BACKGROUND for 200 ms.
												Color yellowColor = new Color(255, 231, 153);
												bRunThread = true;
												// Releasing the mouse over the expression field
												// stops the blinking; the thread removes this
												// listener again when it ends.
												MouseListener stopThreadListener = new MouseAdapter() {
													@Override
												    public void mouseReleased(MouseEvent e) {
														bRunThread = false;
												    }
												};
												Thread threadHighlight = new Thread(
														new Runnable() {
															@Override
															public void run() {
																//Prevent infinite looping
																for(int i=0; i<25; i++) {
																	//Verify if the option is no longer selected or the thread must stop
																	if(!contribution.isURIItemSelected(URI_TextItem.this) || !bRunThread) {
																		// At most 25 cycles of 400 ms each, about 10 seconds
																		// in all. The loop stops earlier if another item is
																		// selected or bRunThread is cleared, and the
																		// original colors are then restored.
																		break;
																	}
																	//
																	setBackgroundLater(componentsToChangeBackground, yellowColor);
																	try {
																		// An interrupt only ends that sleep early; the loop
																		// keeps going.
																		Thread.sleep(200);
																	} catch (InterruptedException e) { }
																	setBackgroundLater(componentsToChangeBackground, originalColor);
																	try {
																		Thread.sleep(200);
																	} catch (InterruptedException e) { }
																}
																//End
																setBackgroundLater(componentsToChangeBackground, originalColor);
																//
																//Remove listener
																SwingUtilities.invokeLater(() -> uriExpressTextField.removeMouseListener(stopThreadListener));
																//
															}
														}
												);
												threadHighlight.start();
												// The stop listener is added right after the thread
												// starts and is removed by that thread once the
												// blinking ends.
												uriExpressTextField.addMouseListener(stopThreadListener);
											}
										}
								);
							}
						}
				);
				
				//allEdits can be null when the call to this method is for project opening
				if(allEdits!=null) {
					//Add the notification
					URI_Notifier_2.addNotification(nullExpressionNotification);
					//
					//Add new Expression
					allEdits.addEdit(new UndoableURIExpressionEdit(this, textURIExpress, oldExpression, newExpression, true, nullExpressionNotification));
					//Store associated Text
					allEdits.addEdit(new UndoableTextEdit(this, oldText, newText, true));
					//
				}
				//
			}
			
		}
		
	}
	
	/**
	 * Stores the formatted text and re-renders it at once; every text edit in this class and the
	 * undo edits created here go through this method, which keeps the field and the component in
	 * step.
	 */
	public void setNewText(String newText) {
		text = newText;
		triggerSetTextToComponent();
	}
	
	/**
	 * While an expression object is bound, the component shows "valueOf(...)" inside the stored
	 * text's formatting instead of the stored content; for example, an expression whose toString
	 * is X appears as "valueOf(X)" with the same font and color.
	 */
	private void triggerSetTextToComponent(){
		
		//Mark the text as an expression
		if(textURIExpress.getObject()!=null) {
			setNewTextToComponent(URIHTML.setTextInTextFormat("valueOf("+textURIExpress.toString()+")", text));
		}
		else {
			//Create the new text
			setNewTextToComponent(text);
		}
		//
		
	}
	
	/**
	 * The same choice, but for a text and component given by the caller; the color preview uses it
	 * to paint a copy without changing this item.
	 */
	private void triggerSetTextToComponent(String newText, JComponent comp){
		
		//Mark the text as an expression
		if(textURIExpress.getObject()!=null) {
			setNewTextToComponent(URIHTML.setTextInTextFormat("valueOf("+textURIExpress.toString()+")", newText), comp);
		}
		else {
			//Create the new text
			setNewTextToComponent(newText, comp);
		}
		//
		
	}
	
	/**
	 * Subclasses put the formatted text into their own component.
	 */
	protected abstract void setNewTextToComponent(String newText);
	
	/**
	 * Subclasses put the formatted text into the given component, which may be a copy such as the
	 * color preview.
	 */
	protected abstract void setNewTextToComponent(String newText, JComponent comp);
	
	public abstract void setTextVerticalPosition(int position);
	/**
	 * Must return -1 when vertical position does not apply to the component, which hides the
	 * vertical row in the panel.
	 */
	protected abstract int getTextVerticalPosition();
	
	public abstract void setTextHorizontalPosition(int position);
	/**
	 * Must return -1 when horizontal position does not apply; if both getters return -1, the whole
	 * position block is hidden.
	 */
	protected abstract int getTextHorizontalPosition();
	
	@Override
	public void setNewURIExpression(URIExpression newExpression, URIExpression source) {
		
		// Applies only when source is this item's own expression object (compared by identity);
		// the existing object is updated through setURIExpression and the field is never replaced,
		// so other holders of that object see the change.
		if(source==textURIExpress) {
			textURIExpress.setURIExpression(newExpression);
			triggerSetTextToComponent();
		}
		
	}
	
	/*
	 * Back-compatibility methods
	 */
	public String bcGetText() {
		// The bc getters return the fields as stored, which is what
		// convertOldVersionGeneralProperties reads through methods with these names.
		return text;
	}
	
	public String bcGetTextURIExpression() {
		return sTextURIExpress;
	}
	
	public int bcGetTextVerticalPosition() {
		return textVerticalPosition;
	}
	
	public int bcGetTextHorizontalPosition() {
		return textHorizontalPosition;
	}
	
	@Override
	protected void convertOldVersionGeneralProperties(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		/**
		URI Text
		*/
		//Get previous variables
		Method bcGetText_method = oldURI_Items_class.getMethod("bcGetText");
		// Each property is read by reflection using only the method name; a missing method throws
		// NoSuchMethodException out of this method. The text content, then the expression string,
		// then the font, the color and left alignment are layered onto text in that order, each
		// step keeping what the earlier ones set.
		String oldURI_text = (String) bcGetText_method.invoke(old_uri_item);
		//Convert property
		text = URIHTML.setTextInTextFormat(oldURI_text, text);
		//
		
		/**
		URI Text Expression
		*/
		//Get previous variables
		Method bcGetTextURIExpr_method = oldURI_Items_class.getMethod("bcGetTextURIExpression");
		// The expression string is converted and kept in sTextURIExpress rather than parsed into
		// textURIExpress; bcGetGeneralURIXMLInfo later folds it into the text.
		String oldURI_textURIXMLExpr = (String) bcGetTextURIExpr_method.invoke(old_uri_item);
		//Get new format
		sTextURIExpress = convertXMLOfOldExpression(oldURI_textURIXMLExpr);
		//
		
		/*
		 * Back-compatibility between old and new versions with Font as property.
		 */
		if(!"1.6".equals("1.6")) {System.out.println("remove code in URI_TextItem.convertOldVersionGeneralProperties for conversion of font to HTML tags");}
		
		/**
		URI Font
		*/
		//Get previous variables
		Method bcGetFont_method = oldURI_Items_class.getMethod("bcGetFont");
		// The font and the color read here change only the formatting of text; the content set
		// above is kept.
		Font oldURI_font = (Font) bcGetFont_method.invoke(old_uri_item);
		//Convert property
		text = URIHTML.setTextFormatFont(oldURI_font, text);
		//
		
		/**
		URI Foreground Color
		*/
		//Get previous variables
		Method bcGetForegroundColor_method = oldURI_Items_class.getMethod("bcGetForegroundColor");
		Color oldURI_foregroundColor = (Color) bcGetForegroundColor_method.invoke(old_uri_item);
		//Convert property
		text = URIHTML.setTextFormatColor(oldURI_foregroundColor, text);
		//
		
		/**
		URI ALign Text
		*/
		//Set the new property
		//Align text to left is the default in java, but it only applies to multi-line.
		text = URIHTML.setTextFormatTextAlignment(SwingConstants.LEFT, text);
		//
		
		/*
		 * End code
		 */
		
	}
	
	@Override
	protected void bcGetGeneralURIXMLInfo(Element xmlURIComponent, Document document) {
		
		// The parent's XML is written first, then the Text element and the Position element are
		// appended in that order.
		super.bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		
		//Get URI Text xml properties
		//Text info
		if(sTextURIExpress!=null && !sTextURIExpress.isEmpty() && sTextURIExpress.contains(URIExpression.uriExprStart)) {
			// A stored expression string holding URIExpression.uriExprStart replaces the text
			// content before writing, so the written Text carries that expression; otherwise the
			// text is written unchanged.
			text = URIHTML.setTextInTextFormat(sTextURIExpress, text);
		}
		// Unlike getGeneralURIXMLInfo, positions are written from the fields without reading the
		// component first, and a null list means failures are not reported.
		xmlURIComponent.appendChild(getURITextInfo(document));
		//
		
		//Position info
		xmlURIComponent.appendChild(getURITextPositionInfo(document, null));
		//
		
	}
	
}
