/*
 * Models a push-button item for a GUI builder. It wraps a URButton shown on the canvas and keeps
 * two Set actions, one for mouse pressed and one for mouse released, each a URIExpression that
 * targets a variable or an IO output. Property editing runs through two static panels shared by
 * all instances: buildItemSpecificPropertyPanel must create them before getProperties is called,
 * and the per-item methods then rewrite the shared text fields and attach a click listener that
 * opens the expression editor with a callback. That callback and fireVariableChanged both change
 * an action the same way: they copy it, edit the copy, pass it to setNewURIExpression (which finds
 * the live field by identity), and record the before and after copies as an undoable edit. The
 * actions are read from and written to an Actions element with OnMousePressed and OnMouseReleased
 * children, while convertOldVersion and the bc methods move raw expression strings between item
 * versions.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URButton;
import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import URI_Expression.URIExpression;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_TextItem;
import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIPushButton extends URI_TextItem implements IURIExpressionItem{

    //panel
	private URButton pushButton;
	
	//eerste actie: onMousePressed
	private URIExpression mousePressedURIExpr;
	/**
	 * Raw XML text of the OnMousePressed action, as last read from a URI file or produced by
	 * convertOldVersion. It is kept apart from mousePressedURIExpr, and it is what
	 * bcGetMousePressedURIExpression and bcGetURIXMLInfo hand on. Edits made through the
	 * expression editor change only the parsed expression, never this string.
	 */
	private String sMousePressedURIExpr;
	/**
	 * Static, so one panel is shared by every push button. buildPropertyOnMousePressed creates it
	 * and getPropertyOnMousePressed refills it for whichever item is being shown.
	 */
	private static JPanel mousePressedPanel;
	/**
	 * Shared read-only field that shows the current item's OnMousePressed expression. Its mouse
	 * listeners are swapped on each property load so that a click edits the item now shown.
	 */
	private static JTextField uriExpressMousePressedTextField;
	
	//tweede actie: onMouseReleased
	private URIExpression mouseReleasedURIExpr;
	/**
	 * Raw XML text of the OnMouseReleased action. convertOldVersion sets it to null, and like the
	 * pressed string it is not touched by edits made in the builder.
	 */
	private String sMouseReleasedURIExpr;
	/**
	 * Static panel shared by all push buttons, created by buildPropertyOnMouseReleased and
	 * refilled by getPropertyOnMouseReleased.
	 */
	private static JPanel mouseReleasedPanel;
	/**
	 * Shared read-only field for the OnMouseReleased expression; its listeners are replaced each
	 * time the properties are loaded.
	 */
	private static JTextField uriExpressMouseReleasedTextField;
	
    
	//texts for uri-file
	private final static String LIB_TEXT = "PushButton";
	/**
	 * These element names are used both when writing (getURIActionsInfo, bcGetURIXMLInfo) and when
	 * reading (setActionsInfo), so changing one breaks loading of files written with the old name.
	 */
	private final static String ATTRIBUTE_ACTIONS = "Actions";
	private final static String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private final static String ATTRIBUTE_ACTIONS_ONMOUSERELEASED = "OnMouseReleased";

	
	
	//===================================================================================================
	//=== store/load Panel with model-specification for item AND create this panel ======================
	//===================================================================================================	
	    
	//builds the shared property panels for the actions
	public static void buildItemSpecificPropertyPanel(){					
		// Must run before any getProperties call, because getPropertyOnMousePressed and
		// getPropertyOnMouseReleased dereference the static text fields created here; until then
		// those fields are null. Calling it again replaces both shared panels with new ones.
		buildPropertyOnMousePressed();
		buildPropertyOnMouseReleased();	
	}
	
	
	//===================================================================================================
	//==== constructor ==================================================================================
	//===================================================================================================	
	
	
	public URIPushButton(String uniqueID, JComponent rootPanelComp){
		
		// Both actions below use the Set action type and allow Boolean, Integer, Decimal and
		// String variables with IOOutput or variable objects. fireVariableChanged later checks a
		// changed variable's type against this same allowed list, so narrowing it here can clear
		// existing actions on the next variable change.
		super(uniqueID, rootPanelComp);
	
		//OnMousePressed
		//-----------------------------------------
		//define the types of variables that can be used in the expression
		Variable.VariableType[] variableTypesAllowedMousePressed = new Variable.VariableType[]{Variable.VariableType.Boolean, Variable.VariableType.Integer, Variable.VariableType.Decimal, Variable.VariableType.String};
		//define the types of objects that can be used in the expression
		URIExpression.ObjectTypesAllowed[] objectTypesAllowedMousePressed = new URIExpression.ObjectTypesAllowed[]{URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables};
		//build the uriExpression
		mousePressedURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowedMousePressed, objectTypesAllowedMousePressed, true);
		// The raw string starts as null. Only a loaded file or an old-version conversion gives it
		// a value; while it is null, bcGetURIXMLInfo writes an empty OnMousePressed element.
		sMousePressedURIExpr = null;
		
		//OnMouseReleased
		//-----------------------------------------
		//define the types of variables that can be used in the expression
		Variable.VariableType[] variableTypesAllowedMouseReleased = new Variable.VariableType[]{Variable.VariableType.Boolean, Variable.VariableType.Integer, Variable.VariableType.Decimal, Variable.VariableType.String};
		//define the types of objects that can be used in the expression
		URIExpression.ObjectTypesAllowed[] objectTypesAllowedMouseReleased = new URIExpression.ObjectTypesAllowed[]{URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables};
		//build the uriExpression
		mouseReleasedURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowedMouseReleased, objectTypesAllowedMouseReleased, true);
		// Same default for the released action: an empty parsed expression and no raw string.
		sMouseReleasedURIExpr = null;
		
		//build button
		//-----------------------------------------
		pushButton = new URButton();
		
		//remove default listeners
		for(MouseListener listener: pushButton.getMouseListeners()){
			// Every mouse listener the URButton has after construction is removed, so a click on
			// the canvas does not act as a normal button press; initialize later attaches the
			// contribution's move listener. getMouseListeners returns an array, so removing
			// listeners inside the loop does not disturb the iteration.
			pushButton.removeMouseListener(listener);
		}
		
		//initialize the default properties
		initializeProperties();
		
		
	}//constructor
	
	
	
	//===================================================================================================
	//==== methods for item build in GUI builder ========================================================
	//===================================================================================================	
	

	
	@Override
	public String[] getCustomizableAttributes(){
		// The six names are the general attributes this item offers as customizable. The list is
		// fixed for the class and does not depend on the item's state.
		return new String[]{"Parent", "Visible", "Enabled", "Location", "Size", "BackgroundColor"};
	}
	
	
	//--------------------------------------------------------------------------------------
	//-- methods call from Controller							    					  --
	//--------------------------------------------------------------------------------------	

	
	
	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits){
		// Deleting only detaches the listeners from the button. The expressions are left as they
		// are and nothing is added to allEdits, so this method contributes no undo step of its
		// own.
		deleteListeners(pushButton);
	}
	
	
	
	@Override
	public void initialize(URI_Builder_contribution contribution){
		// The base component setup runs first, then the contribution's move listener is attached
		// to pushButton, the component this item shows on the canvas.
		initializeComponent();
		setMouseListenerMoveComponent(pushButton, contribution);
	}
	
	@Override
	protected void initializeComponent(){
		// Only delegates to the base class; the push button needs no setup of its own here.
		super.initializeComponent();		
	}
	
	
	//builds the library entry for a push button
	public static JPanel getLibComponent(URI_Builder_contribution contribution){
		
		//panel
		//=====
		JPanel panel = new JPanel();
		// Builds the palette entry: a read-only label with LIB_TEXT above a sample button, stacked
		// vertically. Each part is capped at its preferred size so the BoxLayout does not stretch
		// it.
		panel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		//library title
		//=============
		JTextArea libButtonText = new JTextArea();
		libButtonText.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		libButtonText.setText(LIB_TEXT);
		libButtonText.setEditable(false);
		libButtonText.setHighlighter(null);
		libButtonText.setFocusable(false);
		// Without the maximum size, the Y_AXIS BoxLayout would widen the label to the full width
		// of the library panel.
		libButtonText.setMaximumSize(libButtonText.getPreferredSize());
		
		
		//library panel
		//=============
		URButton libButton = new URButton("Text");
		libButton.setFocusable(false);
		libButton.setAlignmentX(URButton.LEFT_ALIGNMENT);
		libButton.setMinimumSize(libButton.getPreferredSize());
		libButton.setMaximumSize(libButton.getPreferredSize());

		//remove default mouselistener
		for(MouseListener listener: libButton.getMouseListeners()){
			// The sample button's own listeners are removed so a press only reaches the
			// contribution's library listener, which receives URIPushButton.class as the item
			// type. A motion listener from the contribution is added next for the same sample
			// button.
			libButton.removeMouseListener(listener);
		}
		//set mouse listener
		libButton.addMouseListener(contribution.getLibComponentMouseListener(URIPushButton.class));		
		//set mouse motion listener
		libButton.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libButton));
	
		
		//add components to panel
		//=======================
		panel.add(libButtonText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libButton);	
		
		// Caps the whole entry so neighbouring library entries keep their own height.
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}
	

	
	
	//--------------------------------------------------------------------------------------
	//-- getters/setters																	  --
	//--------------------------------------------------------------------------------------	
	
	
	public JComponent getComponent(){
		// Returns the URButton itself; every setNew...ToComponent method below writes to this same
		// instance.
		return pushButton;
	}

	
	
	//--------------------------------------------------------------------------------------
	//-- property panel																	  --
	//--------------------------------------------------------------------------------------	
	
	
	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution){
		
		// The property panel stacks the general rows from the base class, then the text row, then
		// the two action panels. The order of the add calls is the order in which the rows appear
		// on screen.
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		//add the general properties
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
		
		//add the specific properties for this item
		propPanel.add(getPropertyText(true, contribution));			
		
		// These methods return the static shared panels. Adding a Swing component to a container
		// removes it from any earlier parent, so each property load moves the same two panels into
		// the new propPanel.
		propPanel.add(getPropertyOnMousePressed(contribution));
		propPanel.add(getPropertyOnMouseReleased(contribution));
		
		// The minimum size is fixed at the preferred size so the property area does not shrink the
		// rows below their content.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}
	
	
	/**
	 * Nothing to clear here, because the shared action panels are reset by the next
	 * getPropertyOn... call, which replaces both the text and the listeners.
	 */
	@Override
	protected void clearProperties(){
	}//clearproperties

	
	
	//====================================================================================================
	
	
	//builds the shared OnMousePressed panel
	private static void buildPropertyOnMousePressed(){
		
		
		//panel
		//=====
		mousePressedPanel = new JPanel();
		// Created once for all items. The label, a very small spacing, the field row and a small
		// spacing are added below, in that top-to-bottom order.
		mousePressedPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));
		mousePressedPanel.setBackground(PANEL_BACKGROUND);
		
		//uriExpression panel
		//===================
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		// The row copies the outer panel's background so the highlight in fireVariableChanged can
		// recolour the panel without the row standing out.
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());
			
		//MousePressedt
		//=============
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		mousePressedTextArea.setFocusable(false);
		
		//uriExpression textfield
		//=======================
		uriExpressMousePressedTextField = new JTextField();
		uriExpressMousePressedTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		// Minimum, preferred and maximum sizes all use the same GUI size, so the X_AXIS row keeps
		// the field at a fixed width.
		uriExpressMousePressedTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressMousePressedTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressMousePressedTextField.setMaximumSize(GUI.getSizeStringTextField());
		// Not editable or focusable: the expression changes only through the editor opened by the
		// click listener added in getPropertyOnMousePressed.
		uriExpressMousePressedTextField.setEditable(false);
		uriExpressMousePressedTextField.setFocusable(false);
		
		//add components to uriExpression panel
		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressMousePressedTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
		
		//add components to panel
		//=======================
		mousePressedPanel.add(mousePressedTextArea);
		mousePressedPanel.add(GUI.createVerySmallVerticalSpacing());
		mousePressedPanel.add(uriExpressPanel);
		mousePressedPanel.add(GUI.createSmallVerticalSpacing());
		
		// The minimum size is set after all children are added, so the preferred size it captures
		// includes them.
		mousePressedPanel.setMinimumSize(mousePressedPanel.getPreferredSize());

	}//buildPropertyOnMousePressed
	
	
	//fills the shared OnMousePressed panel for this item
	private JPanel getPropertyOnMousePressed(URI_Builder_contribution contribution){

		
		//uriExpressionTextField
		//----------------------
		
		//remove old listeners
		for (MouseListener listener_i: uriExpressMousePressedTextField.getMouseListeners()){
			// The field is shared by every push button, so the listener left by the previously
			// shown item is removed first. Otherwise a single click would also open the editor for
			// that earlier item's expression.
			uriExpressMousePressedTextField.removeMouseListener(listener_i);
		}
				
		//set text
		//--------
		String here = "wanneer value == null, wordt toStrng gewoon enkel naam van object!maar dit willen we NIET!Moet het dan tonen: var_1 = null  ??of:var_1 = ???  ??Zie ook comment bij metgode URIExpression.toString(String format)!Of, laten we wel toe dat expressionEditor een object en value terug stuurt die == null (behalve als value niet gegeven moet worden)? Want als we dit niet zouden toelaten, moet value wel correct zijn, en dus altijd een waarde hebben=> als value nog null is, plaats dan ??? in textField. Maar wanneer user opslaat, maak opsomming in notification window met melding dat de expression nog niet compleet is en verloren zal gaan";
		//first get text from expression
		String uriExpressStr = mousePressedURIExpr.toString("#obj := #val", "???");
		//show text when expression is not empty
		String textFieldText;
		// toString fills the pattern "#obj := #val" from the expression, with ??? as the second
		// argument. The result is shown only when it is non-empty and no longer holds the literal
		// #obj; an empty result, or one that still contains #obj, shows the prompt Press to edit
		// instead.
		if(!uriExpressStr.isEmpty() && !uriExpressStr.contains("#obj")){
			textFieldText = uriExpressStr;
		}
		//show default text when expression is empty 
		else{
			textFieldText = "Press to edit";
		}
		// The tooltip repeats the same text, so a long expression that is cut off in the
		// fixed-width field can still be read in full.
		uriExpressMousePressedTextField.setText(textFieldText);
		//set tooltip text
		uriExpressMousePressedTextField.setToolTipText(textFieldText);
		
		
		//add listener
		//------------
		uriExpressMousePressedTextField.addMouseListener(new MouseAdapter(){
		
			@Override
			public void mousePressed(MouseEvent e) {
				
				//open the uri expression editor
				//------------------------------
				contribution.openURIExpressionEditor("On mouse pressed:", "Set value to:", id, mousePressedURIExpr, callBackFunction(mousePressedURIExpr ,contribution));
				
			}//mousePressed
			
		});
			
	
		// Returns the static panel; the this qualifier on a static field still refers to the
		// single shared instance.
		return this.mousePressedPanel;
	}//getPropertyOnMousePressed
	
	
	
	//===============================================================================================
	
	
	//builds the shared OnMouseReleased panel
	private static void buildPropertyOnMouseReleased(){
		
		//panel
		//=====
		mouseReleasedPanel = new JPanel();
		// Built exactly like the OnMousePressed panel, with its own label and field, so the two
		// actions never share a component.
		mouseReleasedPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		mouseReleasedPanel.setLayout(new BoxLayout(mouseReleasedPanel, BoxLayout.Y_AXIS));
		mouseReleasedPanel.setBackground(PANEL_BACKGROUND);
		
		//uriExpression panel
		//===================
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mouseReleasedPanel.getBackground());
			
		//MouseReleased
		//=============
		JTextArea mouseReleasedTextArea = new JTextArea();
		mouseReleasedTextArea.setText("OnMouseReleased:");
		mouseReleasedTextArea.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		mouseReleasedTextArea.setMinimumSize(mouseReleasedTextArea.getPreferredSize());
		mouseReleasedTextArea.setMaximumSize(mouseReleasedTextArea.getPreferredSize());
		mouseReleasedTextArea.setEditable(false);
		mouseReleasedTextArea.setFocusable(false);
		
		//uriExpression textfield
		//=======================
		uriExpressMouseReleasedTextField = new JTextField();
		// A fixed-size, read-only field; the expression is changed only through the editor opened
		// from getPropertyOnMouseReleased.
		uriExpressMouseReleasedTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		uriExpressMouseReleasedTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setEditable(false);
		uriExpressMouseReleasedTextField.setFocusable(false);
		
		//add components to uriExpression panel
		//====================================
		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressMouseReleasedTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
		
		//add components to panel
		//=======================
		mouseReleasedPanel.add(mouseReleasedTextArea);
		mouseReleasedPanel.add(GUI.createVerySmallVerticalSpacing());
		mouseReleasedPanel.add(uriExpressPanel);
		mouseReleasedPanel.add(GUI.createSmallVerticalSpacing());

		// As with the pressed panel, the minimum size is captured only after every child has been
		// added.
		mouseReleasedPanel.setMinimumSize(mouseReleasedPanel.getPreferredSize());

		
	}//buildPropertyOnMouseReleased
	
	
	//fills the shared OnMouseReleased panel for this item
	private JPanel getPropertyOnMouseReleased(URI_Builder_contribution contribution){
		
		//uriExpressionTextField
		//----------------------
		
		//remove old listeners
		for (MouseListener listener_i: uriExpressMouseReleasedTextField.getMouseListeners()){
			// The listener left by the previously shown push button is removed so a click edits
			// only the current item's released action.
			uriExpressMouseReleasedTextField.removeMouseListener(listener_i);
		}
				
		//set text
		//--------
		//first get text from expression
		String uriExpressStr = mouseReleasedURIExpr.toString("#obj := #val", "???");
		//show text when expression is not empty
		String textFieldText;
		// Same rule as for OnMousePressed: an empty result, or one still containing #obj, shows
		// Press to edit.
		if(!uriExpressStr.isEmpty() && !uriExpressStr.contains("#obj")){
			textFieldText = uriExpressStr;
		}
		//show default text when expression is empty 
		else{
			textFieldText = "Press to edit";
		}
		uriExpressMouseReleasedTextField.setText(textFieldText);
		//set tooltip text
		uriExpressMouseReleasedTextField.setToolTipText(textFieldText);
		
		
		//add listener
		//------------
		uriExpressMouseReleasedTextField.addMouseListener(new MouseAdapter(){
		
			@Override
			public void mousePressed(MouseEvent e) {
				
				//open the uri expression editor
				//------------------------------
				contribution.openURIExpressionEditor("On mouse released:", "Set value to:", id, mouseReleasedURIExpr, callBackFunction(mouseReleasedURIExpr ,contribution));
				
			}//mousePressed
			
		});
			
		
		
		// Returns the shared static panel, now showing this item's text and listener.
		return this.mouseReleasedPanel;
	}//getPropertyOnMouseReleased
	

	
	//call back function 
	//------------------
	
	//this call back method is used by several getProperty-methods!
	private URIExpression.URIExpressionSubmitCallback callBackFunction(URIExpression uriExpression, URI_Builder_contribution contribution){
		
		// Returns a callback that applies a submitted object, object type and value to the given
		// expression as one undoable step. The callback keeps a reference to the exact expression
		// instance it was built for, which is what lets one method serve both actions.
		return new URIExpression.URIExpressionSubmitCallback(contribution){
			
			// Both copies start from the current expression, so oldExpression keeps the state
			// before the edit while newExpression receives the submitted parts. If they compare
			// equal, for example when the same variable and value are submitted again, nothing
			// happens: there is no undo entry and no reload. Otherwise the live object is updated
			// through setNewURIExpression, an edit holding both copies is registered, and
			// loadProperties rebuilds the panel so the field shows the new text.
			public void onSubmit(Object object, URIExpression.ObjectTypes objectType, Object value){
				
				//make a copy of the old expression
				URIExpression oldExpression = new URIExpression(uriExpression);
				URIExpression newExpression = new URIExpression(uriExpression);
				newExpression.setObject(object);
				newExpression.setObjectType(objectType);
				newExpression.setValue(value);
				
				//only make a new UndoableEdit when changes have been made to the expression
				if(!oldExpression.equals(newExpression)){
				
					//set the new expression
					setNewURIExpression(newExpression, uriExpression);
						
					//add undoableEdit to the contribution
					contribution.registerNewUndoEvent(new UndoableURIExpressionEdit(URIPushButton.this, uriExpression, oldExpression, newExpression, true, null));
					
					//when done submitting : update properties-panel
					contribution.loadProperties();
				}
			}//onSubmit
			
		};
	
	}//callBackFunction
	
	//===============================================================================================
	
		
	@Override
	public void refresh(){
		// Only repaints; the button's state is already set through the setNew...ToComponent
		// methods.
		pushButton.repaint();
	}
	

	//===================================================================================================
	//==== methods to build item from URI-file ==========================================================
	//===================================================================================================
	
	
	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		
		//do general work: build moel-item from xml-file
		super.applyXML(componentXMLNode);
		
		//do specific work for this model-item
		//------------------------------------
		NodeList listOfAttributes = componentXMLNode.getChildNodes();

		// The base applyXML handles the general attributes first. This loop then looks only at
		// direct children named Actions, so if none is present both expressions keep their
		// constructor state.
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);

			if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
				setActionsInfo(attribute);
			}
		}

	}
	
	
	private void setActionsInfo(Node actionsNode){
		
		// Each child whose name matches overwrites both the raw string and the parsed expression,
		// so if an action element appears twice the last one wins. Children with any other name,
		// including whitespace text nodes, are skipped.
		NodeList actionNodes = actionsNode.getChildNodes(); 
		
		for(int j=0; j< actionNodes.getLength(); j++){
   		
			Node actionNode = actionNodes.item(j);
   		                 				
			if(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionNode.getNodeName())){
				// The text is trimmed before parsing, so indentation whitespace from a
				// pretty-printed file is not passed to xmlToURIExpression.
				sMousePressedURIExpr = actionNode.getTextContent().trim();	
				mousePressedURIExpr.xmlToURIExpression(sMousePressedURIExpr);				
			}
			else if(ATTRIBUTE_ACTIONS_ONMOUSERELEASED.equals(actionNode.getNodeName())){
				sMouseReleasedURIExpr = actionNode.getTextContent().trim();			
				mouseReleasedURIExpr.xmlToURIExpression(sMouseReleasedURIExpr);				
			}
			
		}
		
	}
	
	//===================================================================================================
	//==== methods to build URI-file with model-items ===================================================
	//===================================================================================================
	
	
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings){
		
		//do general work
		//---------------
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
	
		
		//do specific work for component
		//------------------------------

		//get actions
		try{
			
			// Both actions go into a single Actions element. If building it throws, no Actions
			// element is appended and one message naming OnMousePressed and the item id is added
			// to listOfFailedWritings; the general attributes already written stay in place.
			Element actionsElement = getURIActionsInfo(xmlURIComponent, document);
			xmlURIComponent.appendChild(actionsElement);
			
		}catch(Exception e){
			//add 'property' to list of failed writings.
			listOfFailedWritings.add("Failed to write property 'OnMousePressed' for item "+id);
		}
				
	}
	
	
	private Element getURIActionsInfo(Element xmlURIComponent, Document document){
		
		// Both child elements are always written, even for an empty expression. Their text comes
		// from toXML of the live expressions, not from the raw strings, and setActionsInfo reads
		// back this same structure.
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		//OnMousePressed action info
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		onMousePressedActionElement.appendChild(document.createTextNode(mousePressedURIExpr.toXML()));
		actionsElement.appendChild(onMousePressedActionElement);
		
		//OnMouseReleased action info
		Element onMouseReleasedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSERELEASED);
		onMouseReleasedActionElement.appendChild(document.createTextNode(mouseReleasedURIExpr.toXML()));
		actionsElement.appendChild(onMouseReleasedActionElement);

		return actionsElement;
	}
	
	
	//===================================================================================================
	//==== copy item ====================================================================================
	//===================================================================================================
	

	@Override
	public URI_Item getCopy(){
		
		// The copy is built through the normal constructor with the id copy and the same parent
		// component, so it gets its own button with the default listeners already removed;
		// copyGeneralProperties then transfers the shared attributes.
		URIPushButton copyOfItem = new URIPushButton("copy", parentComp);
		
		//copy general properties
		copyGeneralProperties(copyOfItem);
		
		//copy specific for push button
		//-----------------------------
		
		//copy the mousePressedURIExpr
		copyOfItem.mousePressedURIExpr = new URIExpression(mousePressedURIExpr);
				
		//copy the mouseReleasedURIExpr
		copyOfItem.mouseReleasedURIExpr = new URIExpression(mouseReleasedURIExpr);
		
		// The copy holds new URIExpression objects built from the originals. Because
		// setNewURIExpression matches by identity, a change applied to one item's action never
		// reaches the other item. The raw strings are not copied and stay null in the copy.
		return copyOfItem;
	}
	
	
	//===================================================================================================
	//==== variable changed =============================================================================
	//===================================================================================================
	
    @Override
	public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution) {	
    	
    	// The base class handles its own references first. Each action is then checked only if its
    	// object is this very variable, compared with ==, so an equal but different Variable
    	// instance does not trigger anything.
    	super.fireVariableChanged(variable, allEdits, contribution);

    	//push button pressed
    	//-------------------
		if(mousePressedURIExpr.getObject() == variable){
			
			//************
			//** delete **
			//************
			
			//check if the uriExpression should be deleted
			//--------------------------------------------
			//(1) check if variable has been deleted
			boolean bVariableExist = Variable.isVariableInList(variable);
			//(2) check if the new type is allowed
			boolean bTypeValid = false;
			//(3) check if the value is valid
			boolean bValueValid = false;
			// Three checks apply: the variable is still in the list, its current type is among the
			// types allowed in the constructor, and the stored value is valid for that type. The
			// type and value checks run only when the variable still exists, so a deleted variable
			// fails the first check alone.
			if(bVariableExist){
				Variable.VariableType variableType = variable.getType();
				bTypeValid = Arrays.asList(mousePressedURIExpr.getVariableTypesAllowed()).contains(variableType);
				bValueValid = URIExpression.isValueValidForVariableType(mousePressedURIExpr.getValue(), variableType);
			}
		
			
			// Any failed check empties the object, object type and value of the live expression at
			// once, even when allEdits is null. Only the notification and the undo record depend
			// on allEdits.
			if(!bVariableExist || !bTypeValid || !bValueValid){
			
				//make a copy of the old expression
				URIExpression oldExpression = new URIExpression(mousePressedURIExpr);
				//new expression = empty => (objectType = null; object = null; value = null)
				URIExpression newExpression = new URIExpression(mousePressedURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				newExpression.setValue(null);
				
				//set the new expression
				setNewURIExpression(newExpression, mousePressedURIExpr);
				
								
				//add notification
				//----------------------
				String notificationMessage = "PushButton "+id+" has lost the iSee Ui expression for OnMousePressed";
				// The description gives one reason only, the first failed check in the order
				// deleted, invalid type, invalid value.
				String notificationDescription = "The iSee Ui expression for OnMousePressed has been cleared because ";
				if(!bVariableExist){
					notificationDescription = notificationDescription + "the variable "+variable.getName()+" has been deleted";
				}
				else if(!bTypeValid){
					notificationDescription = notificationDescription + "the variable "+variable.getName()+" has a new type which is invalid for this expression.\n" +
																	"The new selected type "+variable.getType()+" is not allowed. " +
																	"Allowed types are: "+Arrays.toString(mousePressedURIExpr.getVariableTypesAllowed());
				}
				else if(!bValueValid){
					// The value is read from oldExpression because the live expression was already
					// cleared above.
					notificationDescription = notificationDescription + "the value "+URIExpression.convertValueObjectToString(oldExpression.getValue())+
					                               " is not valid for a variable of type "+variable.getType();
				}
				
				//create a notification with a callback to go to the source
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription,
						new URI_Notification.CallbackGoToSource(){
					
							//keeps the highlight thread running
							private volatile boolean bRunThread;
							
							// Clearing the flag ends a running highlight loop at its next check.
							public void onCancel(){
								bRunThread = false;
							}
							
							public boolean isSourceExist(){
								// Lets the notification check whether this button still belongs to
								// the contribution before it offers to navigate to it.
								return contribution.uriItemsExists(URIPushButton.this);
							}
							
							public void onGoToSource(){
								// Selecting the item and reloading its properties puts the shared
								// OnMousePressed panel on screen for this button. invokeLater then
								// runs the highlight after the current event, once the reloaded
								// panel is in place.
								contribution.setSelectedURIItem(URIPushButton.this);
								contribution.loadProperties();
								//highlight changed item/field when properties are loaded (=> wait with highlight until properties are loaded)
								SwingUtilities.invokeLater(new Runnable(){
				                    public void run(){
				                    	//panels for OnMousePressed
										ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
										// The blinking set is the shared panel plus its direct
										// children: the label, the spacings and the field row.
										componentsToChangeBackground.add(mousePressedPanel);
										componentsToChangeBackground.addAll(Arrays.asList(mousePressedPanel.getComponents()));
										componentsToChangeBackground.remove(uriExpressMousePressedTextField); //TODO: uriExpressionTextField ipv panel onthighlighten
										final Color originalColor = PANEL_BACKGROUND;
										// The blink colour, a pale yellow given as RGB;
										// originalColor is the panel background the loop restores
										// afterwards.
										final Color yellowColor = new Color(255, 231, 153);
										//start highlighter
				                    	bRunThread = true;
				                    
				                    	//listener that stops the running thread when the mouse has been released on the textfield
				                    	final MouseListener stopThreadListener = new MouseAdapter(){
				                    		// Releasing the mouse on the expression field clears
				                    		// the flag, so clicking the field to edit it stops the
				                    		// blinking.
				                    		public void mouseReleased(MouseEvent e){
				                    			bRunThread = false;
				                    		}
				                    	};
				                    	
				                    	//start a runnable thread to highlight the selection
				                    	Thread threadHighlight = new Thread(new Runnable(){
				                    		// The loop runs at most 25 times, each pass a 200 ms
				                    		// yellow phase and a 200 ms normal phase, so 25 × 400
				                    		// ms = 10 s. It stops early once the item is no longer
				                    		// selected or the flag is cleared. Afterwards every
				                    		// component is reset to PANEL_BACKGROUND and the stop
				                    		// listener is removed, so the shared field does not
				                    		// collect these listeners across notifications.
				                    		public void run(){
				                    			//turn on/off 25 times = 10 seconds (or until user clicks on the textfield)
				                    			for(int i=0; i < 25 && contribution.isURIItemSelected(URIPushButton.this) && bRunThread ; i++){
				                    				//make yellow
													setBackgroundLater(componentsToChangeBackground, yellowColor);
					                    			// An interrupt only cuts this sleep short; the loop
					                    			// carries on with its next step.
					                    			try {Thread.sleep(200);} catch (InterruptedException e) {}
					                    			//make grey
					                    			setBackgroundLater(componentsToChangeBackground, originalColor);
					                    			try {Thread.sleep(200);} catch (InterruptedException e) {}
				                    			}
				                    			//restore grey
				                    			setBackgroundLater(componentsToChangeBackground, originalColor);
				                    			
				                    			//remove mouse listener from the textfield to edit source
				                    			SwingUtilities.invokeLater(() -> uriExpressMousePressedTextField.removeMouseListener(stopThreadListener));
				                    		}
				                    	});
				                    	// The blinking runs on its own thread so the sleeps do not
				                    	// block the event thread. The stop listener is added right
				                    	// after the thread starts.
				                    	threadHighlight.start();
				                    	
				                    	//add the listener that stops the running thread to the textfield
				                    	uriExpressMousePressedTextField.addMouseListener(stopThreadListener);
				                    }
				                });
								
							}
						});
					                    
				// When allEdits is null the expression is still cleared, but the notification is
				// not posted and no undo edit is recorded. When allEdits is present, the edit
				// receives the notification as its last argument.
				if(allEdits != null){
				
					//add notification to Notification Manager
					URI_Notifier_2.addNotification(nullExpressionNotification);
					
					//add undoableEdit to the contribution
					allEdits.addEdit(new UndoableURIExpressionEdit(this, mousePressedURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
					
				}
			}
			
				
		}
		
		
		//push button released
    	//--------------------
		if(mouseReleasedURIExpr.getObject() == variable){
			
			//************
			//** delete **
			//************
			
			//check if the uriExpression should be deleted
			//--------------------------------------------
			//(1) check if variable has been deleted
			boolean bVariableExist = Variable.isVariableInList(variable);
			//(2) check if the new type is allowed
			boolean bTypeValid = false;
			//(3) check if the value is valid
			boolean bValueValid = false;
			// The same three checks as for OnMousePressed, this time against the released action's
			// allowed types and stored value.
			if(bVariableExist){
				Variable.VariableType variableType = variable.getType();
				bTypeValid = Arrays.asList(mouseReleasedURIExpr.getVariableTypesAllowed()).contains(variableType);
				bValueValid = URIExpression.isValueValidForVariableType(mouseReleasedURIExpr.getValue(), variableType);
			}
			
			// A failure clears the live released expression immediately, whatever allEdits is.
			if(!bVariableExist || !bTypeValid || !bValueValid){
				
				//make a copy of the old expression
				URIExpression oldExpression = new URIExpression(mouseReleasedURIExpr);
				//new expression = empty => (objectType = null; object = null; value = null)
				URIExpression newExpression = new URIExpression(mouseReleasedURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				newExpression.setValue(null);
				
				//set the new expression
				setNewURIExpression(newExpression, mouseReleasedURIExpr);
				
				
				//add notification
				//----------------------
				String notificationMessage = "PushButton "+id+" has lost the iSee Ui expression for OnMouseReleased";
				// The reason text follows the same order as above: deleted, then invalid type,
				// then invalid value.
				String notificationDescription = "The iSee Ui expression for OnMouseReleased has been cleared because ";
				if(!bVariableExist){
					notificationDescription = notificationDescription + "the variable "+variable.getName()+" has been deleted";
				}
				else if(!bTypeValid){
					notificationDescription = notificationDescription + "the variable "+variable.getName()+" has a new type which is invalid for this expression.\n" +
																	"The new selected type "+variable.getType()+" is not allowed. " +
																	"Allowed types are: "+Arrays.toString(mouseReleasedURIExpr.getVariableTypesAllowed());
				}
				else if(!bValueValid){
					// Uses oldExpression for the value because the live released expression is
					// already empty at this point.
					notificationDescription = notificationDescription + "the value "+URIExpression.convertValueObjectToString(oldExpression.getValue())+
					                               " is not valid for a variable of type "+variable.getType();
				}
				
				//create a notification with a callback to go to the source
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription,
						new URI_Notification.CallbackGoToSource(){
							
							//keeps the highlight thread running
							private volatile boolean bRunThread;
							
							// Stops the released-panel highlight loop by clearing its flag.
							public void onCancel(){
								bRunThread = false;
							}
							
							public boolean isSourceExist(){
								return contribution.uriItemsExists(URIPushButton.this);
							}
							
							public void onGoToSource(){
								// Shows this button's properties so the shared OnMouseReleased
								// panel is on screen before the deferred highlight starts.
								contribution.setSelectedURIItem(URIPushButton.this);
								contribution.loadProperties();
								//highlight changed item/field when properties are loaded (=> wait with highlight until properties are loaded)
								SwingUtilities.invokeLater(new Runnable(){
				                    public void run(){
				                    	//panels for OnMouseReleased
										ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
										componentsToChangeBackground.add(mouseReleasedPanel);
										componentsToChangeBackground.addAll(Arrays.asList(mouseReleasedPanel.getComponents()));
										componentsToChangeBackground.remove(uriExpressMouseReleasedTextField); //TODO: uriExpressionTextField ipv panel onthighlighten
										final Color originalColor = PANEL_BACKGROUND;
										final Color yellowColor = new Color(255, 231, 153);
										// The flag is set before the thread starts, so the first
										// check in the loop already sees it as true.
										bRunThread = true;
										//listener that stops the running thread when the mouse has been released on the textfield
										final MouseListener stopThreadListener = new MouseAdapter(){
				                    		public void mouseReleased(MouseEvent e){
				                    			bRunThread = false;
				                    		}
				                    	};
										
				                    	//start a runnable thread to highlight the panel/field
				                    	Thread threadHighlight = new Thread(new Runnable(){
				                    		// At most 25 × (200 ms + 200 ms) = 10 s of blinking,
				                    		// ending early on deselection, cancel or a mouse
				                    		// release on the field. The colours and the stop
				                    		// listener are then restored and removed as in the
				                    		// pressed case.
				                    		public void run(){
				                    			//turn on/off 25 times = 10 seconds (or until user clicks on the textfield to edit the source of the notification)
				                    			for(int i=0; i < 25 && contribution.isURIItemSelected(URIPushButton.this) && bRunThread ; i++){
				                    				//make yellow
													setBackgroundLater(componentsToChangeBackground, yellowColor);
					                    			try {Thread.sleep(200);} catch (InterruptedException e) {}
					                    			//make grey
					                    			setBackgroundLater(componentsToChangeBackground, originalColor);
					                    			try {Thread.sleep(200);} catch (InterruptedException e) {}
				                    			}
				                    			//restore grey
				                    			setBackgroundLater(componentsToChangeBackground, originalColor);
				                    			
				                    			//remove mouse listener from textfield to edit source
				                    			SwingUtilities.invokeLater(() -> uriExpressMouseReleasedTextField.removeMouseListener(stopThreadListener));
				                    		}
				                    	});
				                    	threadHighlight.start();
				                    	
				                    	//add the listener that stops the running thread to the textfield
				                    	uriExpressMouseReleasedTextField.addMouseListener(stopThreadListener);
				                    }
				                });
								
							}
						});
										
				
				// As for OnMousePressed, the notification and the undo edit are added only when a
				// compound edit was supplied.
				if(allEdits != null){
				
					//add notification to Notification Manager
					URI_Notifier_2.addNotification(nullExpressionNotification);
					
					//add undoableEdit to the contribution
					allEdits.addEdit(new UndoableURIExpressionEdit(this, mouseReleasedURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
					
				}
			}
			
		}
	}
	
	
	//===================================================================================================
	//==== set specific component properties ============================================================
	//===================================================================================================
	
	
	@Override
	protected void setNewIDToComponent(String newID) {
		// The new id is stored as the Swing component name of the button.
		pushButton.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		pushButton.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		pushButton.setEnabled(bEnabled);
	} 
	
	

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		pushButton.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		pushButton.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		pushButton.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		pushButton.setOpaque(bOpaque);
	}
	
	/**
	 * Border changes are ignored, so the button keeps its own look. convertOldVersion likewise
	 * restores the border field after converting the general properties.
	 */
	@Override
	protected void setNewBorderToComponent(Border border) {
		//do not allow user to change border
	}
	
	//=====
	
	@Override
	protected void setNewTextToComponent(String newText) {
		// Delegates to the two-argument form with pushButton as the target.
		setNewTextToComponent(newText, pushButton);
	}
	
	/**
	 * The cast requires comp to be a URButton; any other component type throws ClassCastException.
	 */
	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) {
		((URButton)comp).setText(newText);
	}
	
	
	//=====
	
	//position of text
	@Override
	public void setTextVerticalPosition(int verticalPosition){
		// The alignment is stored only on the button, so the getters below read it back from the
		// button rather than from a field of this item.
		pushButton.setVerticalAlignment(verticalPosition);
	}
	
	@Override
	protected int getTextVerticalPosition(){
		return pushButton.getVerticalAlignment();
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition){
		pushButton.setHorizontalAlignment(horizontalPosition);
	}
	
	@Override
	protected int getTextHorizontalPosition(){
		return pushButton.getHorizontalAlignment();
	}
	
	
	
	//overwrite
	@Override
	public void setNewURIExpression(URIExpression newExpression, URIExpression source){
	
		// Dispatch is by identity: the source must be the very URIExpression instance held in one
		// of the fields, which is what callBackFunction and fireVariableChanged pass and what the
		// undo edits receive. setURIExpression updates that instance in place, so every holder of
		// the reference sees the new content. Any other instance goes to the base class.
		if(source == mousePressedURIExpr){
			mousePressedURIExpr.setURIExpression(newExpression);
		}
		else if(source == mouseReleasedURIExpr){
			mouseReleasedURIExpr.setURIExpression(newExpression);
		}
		else{
			super.setNewURIExpression(newExpression, source);
		}
	}
	
	
	//===================================================================================================
	//==== expressions ==================================================================================
	//===================================================================================================
	
	
	public String bcGetMousePressedURIExpression(){
		// Returns the raw XML string, not the live expression; it is null until a file or a
		// conversion sets it. The name matches the method that convertOldVersion looks up by
		// reflection on an older item class.
		return sMousePressedURIExpr;
	}
	
	public String bcGetMouseReleasedURIExpression(){
		// Raw released-action string; null after convertOldVersion and in fresh or copied items.
		return sMouseReleasedURIExpr;
	}
		
	
	//===================================================================================================
	//==== convert old version ==========================================================================
	//===================================================================================================
	
	
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{

		//getters
		//-------
		
		//backup the border
		Border oldBorder = border;
		
		//1) general properties
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		//restore the border
		border = oldBorder;
		
		
		//2) specific properties
		
		//MousePressedExpression
		Method bcGetMousePressedURIExpr_method = oldURI_Items_class.getMethod("bcGetMousePressedURIExpression");
		// The border field is saved before the general conversion and put back after it, so this
		// item keeps its own border. The older item class must declare a public
		// bcGetMousePressedURIExpression returning a String; otherwise getMethod throws
		// NoSuchMethodException to the caller.
		String oldURI_mousePressedURIXMLExpr = (String) bcGetMousePressedURIExpr_method.invoke(old_uri_item);
		// The converted text goes only into the raw string; mousePressedURIExpr is not parsed
		// here. The released action is then set to null, because older items have no such field.
		sMousePressedURIExpr = convertXMLOfOldExpression(oldURI_mousePressedURIXMLExpr);
		
		//MouseReleasedExpression
		if(!"1.6".equals("1.6")){
			System.out.println("uncomment code in convertOldVersion for URIPushButton");
		}
		
		//-------------------------------------
		//new field in URI-version 1.6
		sMouseReleasedURIExpr = null;
		//-------------------------------------
		
	}//convertOldVersion
	
	
	/**
	 * Writes the raw strings rather than the live expressions, after the general part is written
	 * through bcGetGeneralURIXMLInfo.
	 */
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document){
		
		//do general work
		//---------------
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	
		
		//do specific work for component
		//------------------------------
		
		//Actions
		//-------
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		//OnMousePressed action info
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		// A null string gives an empty OnMousePressed element rather than no element, so the
		// Actions element always has both children.
		if(sMousePressedURIExpr != null){
			onMousePressedActionElement.appendChild(document.createTextNode(sMousePressedURIExpr));
		}
		actionsElement.appendChild(onMousePressedActionElement);
			
		//OnMouseReleased action info
		Element onMouseReleasedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSERELEASED);
		// The same handling applies to the released string, which is null after convertOldVersion.
		if(sMouseReleasedURIExpr != null){
			onMouseReleasedActionElement.appendChild(document.createTextNode(sMouseReleasedURIExpr));
		}
		actionsElement.appendChild(onMouseReleasedActionElement);
			
		// The Actions element is appended last, after the general attributes, as in getURIXMLInfo.
		xmlURIComponent.appendChild(actionsElement);
		
	}
}
