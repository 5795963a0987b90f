/*
 * Models a builder item shown as a read-only text field, bound to one URIExpression that is run on
 * mouse press ("OnOK"). The field does not show user text: it shows "writeTo(expression)", or
 * "Incomplete" when the expression is empty, using only the font and colour kept in the stored
 * text format. All instances share one static property panel, so buildItemSpecificPropertyPanel
 * must run before getProperties. After that, getPropertyMousePressed rebinds the panel's field to
 * whichever item is being shown. Edits, XML loading and variable changes all update the live
 * expression in place through setNewURIExpression. XML is read and written as Actions >
 * OnMousePressed > OnOK.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URTextField;
import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import URI_Expression.URIExpression;

import URI_HTML.URIHTML;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_TextItem;
import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

public class URITextField extends URI_TextItem implements IURIExpressionItem {

	/**
	 * Canvas component for this item; the constructor makes it non-editable and removes its
	 * highlighter, so it only displays the rendered expression.
	 */
	private URTextField textField;
	/**
	 * Live expression for the OnMousePressed/OnOK action. It is updated in place, never swapped,
	 * because setNewURIExpression and fireVariableChanged recognise it by reference identity.
	 */
	private URIExpression mousePressedOnOKURIExpr;
	/**
	 * Raw XML text of the OnOK expression, as last read from a file or converted from an old item;
	 * null until one of those happens. Only the legacy writer bcGetURIXMLInfo reads it.
	 */
	private String sMousePressedOnOKURIExpr;

	private static final String LIB_TEXT = "TextField";
	/**
	 * Static, so one panel and one expression field serve every URITextField;
	 * buildPropertyMousePressed creates them.
	 */
	private static JPanel mousePressedPanel;
	private static JTextField uriExpressTextField;
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private static final String ATTRIBUTE_ACTIONS_ONOK = "OnOK";
	private static final String ATTRIBUTE_ACTIONS_ONCANCEL = "OnCancel";
	/**
	 * Has to be called before any instance's getProperties, because getPropertyMousePressed
	 * dereferences the static panel and field that this builds.
	 */
	public   static void buildItemSpecificPropertyPanel() {

		buildPropertyMousePressed();

	}

	public URITextField(String textFieldId, JComponent rootPanelComp) {
		super(textFieldId, rootPanelComp);

		// Resets the stored text to the text format with empty content. setNewTextToComponent
		// later takes only the font and colour from this value.
		text = URIHTML.setTextInTextFormat("", text);

		// The expression is a Set action that accepts Integer, Decimal or String variables and
		// IOOutput or Variables objects. fireVariableChanged checks variable types against this
		// same list.
		Variable.VariableType[] variableTypesAllowed = {Variable.VariableType.Integer, Variable.VariableType.Decimal, Variable.VariableType.String};
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = {URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables };
		mousePressedOnOKURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowed, objectTypesAllowed, false);

		sMousePressedOnOKURIExpr = null;

		// The component is created before initializeProperties, because the setNew*ToComponent
		// overrides all act on textField.
		textField = new URTextField();
		textField.setEditable(false);
		textField.setHighlighter(null);

		initializeProperties();
	}

	@Override
	public String[] getCustomizableAttributes() {
		// Text is not listed, since the displayed text always comes from the expression.
		String [] customizableAttributes = new String[]{"Parent", "Visible", "Enabled", "Location",
				"Size", "BackgroundColor"};
		return customizableAttributes;
	}

	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Only listeners are detached here; the expression and the undo edit set are not touched.
		deleteListeners(textField);
	}

	@Override
	public void initialize(URI_Builder_contribution contribution) {
		initializeComponent();
		// Runs after initializeComponent so the move listener is attached to the fully initialised
		// field.
		setMouseListenerMoveComponent(textField, contribution);
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
	}

	/**
	 * Builds the palette entry: a label above a non-focusable sample field. The mouse listener
	 * receives URITextField.class so the contribution knows which item type the sample represents.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution){

		JPanel panel = new JPanel();

		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libTextFieldText = new JTextArea();
		libTextFieldText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libTextFieldText.setText(LIB_TEXT);
		libTextFieldText.setEditable(false);
		libTextFieldText.setHighlighter(null);
		libTextFieldText.setFocusable(false);
		// Capping maximum size at preferred size stops BoxLayout from stretching the label across
		// the palette.
		libTextFieldText.setMaximumSize(libTextFieldText.getPreferredSize());

		URTextField libTextField = new URTextField();
		libTextField.setText("Input");
		libTextField.setFocusable(false);
		libTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		libTextField.setPreferredSize(LIBOBJECTSIZE);
		libTextField.setEditable(false);
		libTextField.setHighlighter(null);
		libTextField.addMouseListener(contribution.getLibComponentMouseListener(URITextField.class));
		libTextField.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libTextField));

		panel.add(libTextFieldText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libTextField);

		// Same cap for the whole entry, so it keeps its natural height inside the palette column.
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}

	@Override
	public JComponent getComponent() {
		return textField;
	}

	@Override
	protected JPanel getProperties(URI_Builder_contribution contribution) {

		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);

		// Rows are stacked top to bottom in this order; the mouse-pressed row is the shared static
		// panel.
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
		propPanel.add(getPropertyText(false, contribution));
		propPanel.add(getPropertyMousePressed(contribution));

		// Minimum size equals preferred size, so the properties panel is not squeezed below its
		// content.
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	@Override
	protected void clearProperties(){

	}


	/**
	 * Builds the static mouse-pressed panel: a caption row, then an "On OK:" label beside a
	 * fixed-size field. The field is non-editable and non-focusable, so a mouse press that opens
	 * the editor is the only way to change it.
	 */
	private static void buildPropertyMousePressed() {

		mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));
		mousePressedPanel.setBackground(PANEL_BACKGROUND);

		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());

		//mouse pressed
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		mousePressedTextArea.setFocusable(false);

		JTextArea uriExpressOnOKTextArea = new JTextArea();
		uriExpressOnOKTextArea.setText("On OK:");
		uriExpressOnOKTextArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		uriExpressOnOKTextArea.setMinimumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setMaximumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setEditable(false);
		uriExpressOnOKTextArea.setFocusable(false);

		uriExpressTextField = new JTextField();
		uriExpressTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setEditable(false);
		uriExpressTextField.setFocusable(false);

		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressOnOKTextArea);
		uriExpressPanel.add(GUI.createSmallHorizontalSpacing());
		uriExpressPanel.add(uriExpressTextField);

		// Freezing the row's minimum size keeps the label and field from collapsing when the
		// properties column narrows.
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());

		mousePressedPanel.add(mousePressedTextArea);
		mousePressedPanel.add(GUI.createVerySmallVerticalSpacing());
		mousePressedPanel.add(uriExpressPanel);
		mousePressedPanel.add(GUI.createSmallVerticalSpacing());

		mousePressedPanel.setMinimumSize(mousePressedPanel.getPreferredSize());
	}

	private JPanel getPropertyMousePressed(URI_Builder_contribution contribution){

		// The field is shared across items, so listeners left by a previously shown item are
		// removed first. Without this, one press would open editors for every item shown before.
		for (MouseListener listener_i : uriExpressTextField.getMouseListeners()) {
			uriExpressTextField.removeMouseListener(listener_i);
		}

		String uriExpressStr = mousePressedOnOKURIExpr.toString();

		// An empty expression string shows the placeholder "Press to edit" in both the field text
		// and its tooltip.
		String textFieldText = uriExpressStr.isEmpty()? "Press to edit" : uriExpressStr;

		uriExpressTextField.setText(textFieldText);
		uriExpressTextField.setToolTipText(textFieldText);

		uriExpressTextField.addMouseListener(new MouseAdapter() {
			@Override 
			public void mousePressed(MouseEvent e) {				
				// Opens the editor on the live expression and hands it the callback; the result
				// only comes back through onSubmit.
				contribution.openURIExpressionEditor("On mouse pressed:", null, id, mousePressedOnOKURIExpr, callBackFunction(contribution));
			}
		});

		return mousePressedPanel;
	}

	/**
	 * Builds the editor's submit callback. It applies a change and records undo only when the
	 * submitted object, type or value differ from the current ones. For example, resubmitting the
	 * same variable gives equal expressions, so nothing is registered.
	 */
	private URIExpression.URIExpressionSubmitCallback callBackFunction(URI_Builder_contribution contribution) {
		return new URIExpression.URIExpressionSubmitCallback(contribution) {

			@Override
			public void onSubmit(Object object, URIExpression.ObjectTypes objectType, Object value) {
				// Both copies start from the live expression; the old copy is taken before
				// setNewURIExpression mutates the live one, so it holds the pre-edit state for
				// undo.
				URIExpression oldExpression = new URIExpression(mousePressedOnOKURIExpr);
				URIExpression newExpression = new URIExpression(mousePressedOnOKURIExpr);
				newExpression.setObject(object);
				newExpression.setObjectType(objectType);
				newExpression.setValue(value);

				if (!oldExpression.equals(newExpression)) {
					setNewURIExpression(newExpression, mousePressedOnOKURIExpr);
					// The undo edit is registered after the change is applied and refers to the
					// live expression as its target.
					contribution.registerNewUndoEvent(new UndoableURIExpressionEdit(URITextField.this, mousePressedOnOKURIExpr, oldExpression, newExpression, true, null));
					// Reloads the properties so the shared field picks up the new expression text.
					contribution.loadProperties();
				}
			}

		};
	}


	@Override
	public void refresh() {
		textField.repaint();
	}

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// General attributes are applied first; then only child elements named Actions are handled
		// here.
		super.applyXML(componentXMLNode);

		NodeList listOfAttributes = componentXMLNode.getChildNodes();

		for(int i = 0; i < listOfAttributes.getLength(); i++){

			Node attribute = listOfAttributes.item(i);

			if(ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())){

				setActionsInfo(attribute);
			}
		}
	}

	/**
	 * Walks Actions > OnMousePressed > OnOK. The trimmed text is kept raw and also parsed into the
	 * live expression. OnCancel is recognised but ignored, and other names are skipped. If several
	 * OnOK elements exist, the last one wins.
	 */
	private void setActionsInfo(Node actionsNode){

		NodeList actionNodes = actionsNode.getChildNodes();

		for(int j = 0; j < actionNodes.getLength(); j++){

			Node actionValueNode = actionNodes.item(j);

			if(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())){

				NodeList actionOnMousePressedNodes = actionValueNode.getChildNodes();

				for(int l = 0; l < actionOnMousePressedNodes.getLength(); l++){

					Node onMousePressedNode = actionOnMousePressedNodes.item(l);

					if(ATTRIBUTE_ACTIONS_ONOK.equals(onMousePressedNode.getNodeName())){

						sMousePressedOnOKURIExpr = onMousePressedNode.getTextContent().trim();
						mousePressedOnOKURIExpr.xmlToURIExpression(sMousePressedOnOKURIExpr);

					}else if(ATTRIBUTE_ACTIONS_ONCANCEL.equals(onMousePressedNode.getNodeName())){

					}
				}
			} 
		}
	}


	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {

		// General info is written first. A failure while building the actions element is recorded
		// in listOfFailedWritings instead of being thrown, so the rest of the save continues.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);

		try {
			xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'On OK' for item " + id);
		}
	}

	private Element getURIActionsInfo(Element xmlURIComponent, Document document){

		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);

		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		// The OnOK element is always written, even when the expression is empty, with whatever
		// toXML returns.
		onOK.appendChild(document.createTextNode( mousePressedOnOKURIExpr.toXML()));
		onMousePressedActionElement.appendChild(onOK);
		actionsElement.appendChild(onMousePressedActionElement);

		return actionsElement;
	}

	@Override
	public URI_Item getCopy() {

		// The copy gets a fresh default expression from the constructor; it is replaced below with
		// one built from this item's expression.
		URITextField copyOfItem = new URITextField("copy", parentComp);

		copyGeneralProperties(copyOfItem);

		copyOfItem.mousePressedOnOKURIExpr = new URIExpression(mousePressedOnOKURIExpr);

		return copyOfItem;
	}

	@Override
	public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution) {
		super.fireVariableChanged(variable, allEdits, contribution);

		// Reference comparison: this method reacts only when the expression points at this exact
		// Variable object.
		if (mousePressedOnOKURIExpr.getObject() == variable) {
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType = variable.getType();
				bTypeValid = Arrays.asList(mousePressedOnOKURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			// The variable still exists with an allowed type, so only the displayed "writeTo(...)"
			// text is re-rendered.
			if (bVariableExist && bTypeValid) {
				setNewTextToComponent(text);
			} else {
				// Otherwise the object and object type are cleared and the rest of the expression
				// is kept. For example, a variable that is deleted or changed to a type outside
				// Integer/Decimal/String leaves the expression empty, and the field shows
				// "Incomplete".
				URIExpression oldExpression = new URIExpression(mousePressedOnOKURIExpr);
				URIExpression newExpression = new URIExpression(mousePressedOnOKURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				setNewURIExpression(newExpression, mousePressedOnOKURIExpr);

				String notificationMessage = "TextField " + id + " has lost the iSee Ui expression for OnMousePressed";
				String notificationDescription = "The iSee Ui expression for OnMousePressed has been cleared because the variable " + variable.getName();
				// The description's suffix names the reason: "has been deleted" when the variable
				// is gone, otherwise the rejected type and the allowed types.
				if (!bVariableExist) {
					notificationDescription += " has been deleted";
				} else if (!bTypeValid) {
					notificationDescription += " has a new type which is invalid for this expression.\nThe new selected type " + variable.getType() + " is not allowed. Allowed types are: "+ Arrays.toString(mousePressedOnOKURIExpr.getVariableTypesAllowed());
				}
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource() {
					// Flag shared by cancelling the notification, the mouse-release listener and
					// the highlight loop; clearing it from either place stops the flashing.
					private volatile boolean bRunThread;
					@Override
					public void onCancel() {
						bRunThread = false;
					}

					@Override
					public boolean isSourceExist() {
						return contribution.uriItemsExists(URITextField.this);
					}

					@Override
					public void onGoToSource() {
						// The item is selected and its properties loaded before the highlight is
						// scheduled, so the shared expression field is already in place when the
						// runnable runs.
						contribution.setSelectedURIItem(URITextField.this);
						contribution.loadProperties();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								ArrayList<Component> componentsToChangeBackground = new ArrayList<>();
								// The parent is the row panel built in buildPropertyMousePressed.
								// The row and its label and spacers flash, but the expression
								// field itself does not.
								JPanel expressionPanel = (JPanel)uriExpressTextField.getParent();
								componentsToChangeBackground.add(expressionPanel);
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriExpressTextField);
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(255, 231, 153);

								// set background color intermittently several times

								bRunThread = true;

								MouseListener stopThreadListener = new MouseAdapter() {
									@Override
									public void mouseReleased(MouseEvent e) {
										bRunThread = false;
									}
								};

								Thread threadHighlight = new Thread(new Runnable() {

									@Override
									public void run() {
										// Runs up to 25 cycles of 200 ms yellow and 200 ms normal,
										// about 10 seconds in total. It stops early if the item is
										// deselected, the notification is cancelled or the mouse
										// is released on the field.
										for (int i = 0; i < 25 && contribution.isURIItemSelected(URITextField.this) && bRunThread; i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) {
											}
											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) {
											}
										}
										// The original background is restored after the loop,
										// whichever condition ended it.
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriExpressTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();

								// The stop listener is attached after the thread starts and is
								// removed by the thread when it finishes.
								uriExpressTextField.addMouseListener(stopThreadListener);

							}
						});
					}
				});
				// Notification and undo are recorded only when a compound edit is supplied. With
				// null, the expression is still cleared but nothing is announced or undoable.
				if (allEdits != null) {
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(this, mousePressedOnOKURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
				}
			}
		}
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		textField.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		textField.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		textField.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		textField.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		textField.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		textField.setBackground(newColor);
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		textField.setOpaque(bOpaque);
	}

	@Override
	protected void setNewBorderToComponent(Border border) {
	}

	@Override
	protected void setNewTextToComponent(String newText){
		setNewTextToComponent(newText, textField);
	}

	@Override
	protected void setNewTextToComponent(String newText, JComponent comp){
		// The local text shadows the field. newText only supplies font and colour, so an
		// expression rendering as "x" displays as "writeTo(x)", and an empty one as "Incomplete".
		String text = "";

		if (mousePressedOnOKURIExpr.toString().isEmpty()) {
			text = "Incomplete";
		} else {
			text = "writeTo(" + mousePressedOnOKURIExpr.toString() + ")";
		}

		Font font = URIHTML.getTextFormatFont(newText);
		Color color = URIHTML.getTextFormatColor(newText);

		((URTextField)comp).setText(text);
		((URTextField)comp).setFont(font);
		((URTextField)comp).setForeground(color);
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		// TODO not settable for the moment
	}

	@Override
	protected int getTextVerticalPosition() {
		// -1 is returned because no vertical text position is kept for this field.
		return -1;
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		// The value is passed straight to the field's horizontal alignment and read back from it
		// by the getter below.
		textField.setHorizontalAlignment(horizontalPosition);
	}

	@Override
	protected int getTextHorizontalPosition() {
		return textField.getHorizontalAlignment();
	}



	///////////////////////////////////////////////////////////
	//////////////////// IURIEXPRESSONITEM ////////////////////
	///////////////////////////////////////////////////////////

	@Override
	public void setNewURIExpression(URIExpression newExpression, URIExpression source) {
		// Recognises its own expression by identity and copies the new state into it, keeping the
		// same object. Any other source is handled by the superclass.
		if (source == mousePressedOnOKURIExpr) {
			mousePressedOnOKURIExpr.setURIExpression(newExpression);
			// Re-renders with the stored text format, so the display follows the new expression.
			setNewTextToComponent(text);
		} else {
			super.setNewURIExpression(newExpression, source);
		}	
	}

	// old version function, looked up by name in convertOldVersion --> DO NOT DELETE
	public String bcGetOnOkURIExpression() {
		return sMousePressedOnOKURIExpr;
	}

	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// The border is saved and restored around the general conversion, so the border value
		// taken from the old item does not replace this item's border.
		Border oldBorder = border;
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		border = oldBorder;
		
		if (!"1.6".equals("1.6")) {
			System.out.println("delete code in URITextField.convertOldVersion.");
		}

		// Normalises the converted text the same way the constructor does, so only its font and
		// colour remain in use.
		text = URIHTML.setTextInTextFormat("", text);

		// Reflection requires the old class to expose a public bcGetOnOkURIExpression; otherwise
		// NoSuchMethodException propagates to the caller. The converted result is stored as the
		// raw string that bcGetURIXMLInfo writes.
		Method bcGetOnOkURIExpr_method = oldURI_Items_class.getMethod("bcGetOnOkURIExpression");
		String oldURI_onOkURIXMLExpr = (String)bcGetOnOkURIExpr_method.invoke(old_uri_item);
		sMousePressedOnOKURIExpr = convertXMLOfOldExpression(oldURI_onOkURIXMLExpr);
	}

	// old version function --> DO NOT DELETE
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Legacy writer: it appends Actions > OnMousePressed > OnOK directly to the component
		// element, and leaves OnOK empty when no raw string has been set.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);

		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		xmlURIComponent.appendChild(actionsElement);

		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		actionsElement.appendChild(onMousePressedActionElement);

		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		onMousePressedActionElement.appendChild(onOK);

		if (sMousePressedOnOKURIExpr != null)
			onOK.appendChild(document.createTextNode(sMousePressedOnOKURIExpr));
	}
}
