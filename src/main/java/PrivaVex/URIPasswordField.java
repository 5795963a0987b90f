/*
 * Defines a builder item that shows a read-only password-style field whose text summarises one On
 * OK expression, which sets an Integer or String variable. The item holds that expression in
 * mousePressedOnOKURIExpr; the editor's submit callback and variable changes both replace it
 * through setNewURIExpression, which also refreshes the field text. The expression row of the
 * property panel is static and shared by every instance, so buildItemSpecificPropertyPanel must
 * run before getProperties, and each getPropertyMousePressed call rebinds the row to the current
 * item. XML is read and written as Actions > OnMousePressed > OnOK. The bc methods and
 * sMousePressedOnOKURIExpr carry the old-format string through convertOldVersion.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URPasswordField;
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

/**
 * The only custom state is the expression; the inherited text field keeps only format information,
 * because setNewTextToComponent replaces the shown text with one derived from the expression.
 */
public class URIPasswordField extends URI_TextItem implements IURIExpressionItem {
	// Graphical attributes
	private URPasswordField passwordField;
	// Custom attributes
	private URIExpression mousePressedOnOKURIExpr;

	private String sMousePressedOnOKURIExpr; // Keeps old expression info. Only
												// used to convert old
												// versions.

	// Properties attributes
	private static JPanel mousePressedPanel;
	/**
	 * Read-only display of the current expression; a press on it edits the item that last called
	 * getPropertyMousePressed, and the go-to-source blink finds its row through its parent.
	 */
	private static JTextField uriExpressTextField;

	// XMLs
	private static final String LIB_TEXT = "PasswordField";
	// Event attributes
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	/**
	 * Nesting is Actions > OnMousePressed > OnOK or OnCancel; OnCancel is recognised on reading
	 * but never written.
	 */
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private static final String ATTRIBUTE_ACTIONS_ONOK = "OnOK";
	private static final String ATTRIBUTE_ACTIONS_ONCANCEL = "OnCancel";

	/**
	 * Must be called before any instance's getProperties, otherwise the static panel and field are
	 * still null when getPropertyMousePressed uses them.
	 */
	public static void buildItemSpecificPropertyPanel() {
		buildPropertyMousePressed();
	}

	public URIPasswordField(String id, JComponent rootPanelComp) {
		super(id, rootPanelComp);
		// Keeps only the formatting of the inherited text, with an empty string as content; the
		// visible content comes from the expression.
		text = URIHTML.setTextInTextFormat("", text);

		// The expression may target only variables of type Integer or String; fireVariableChanged
		// checks this same list when a variable's type changes.
		Variable.VariableType[] variableTypesAllowed = { Variable.VariableType.Integer, Variable.VariableType.String };
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = { URIExpression.ObjectTypesAllowed.Variables };
		mousePressedOnOKURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowed,
				objectTypesAllowed, false);
		sMousePressedOnOKURIExpr = null; // Null means that there is no old
											// expression

		passwordField = new URPasswordField();
		passwordField.setEchoChar('\0');
		// Not editable and with no highlighter, so on the canvas the field acts as a display of
		// the expression summary, not as an input.
		passwordField.setEditable(false);
		passwordField.setHighlighter(null);

		initializeProperties();
	}

	@Override
	public String[] getCustomizableAttributes() {
		// Text is not among these names, since the field's text is produced from the expression.
		return new String[] { "Parent", "Visible", "Enabled", "Location", "Size", "BackgroundColor" };
	}

	@Override
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		// Only listeners on the canvas component are removed; the shared property field keeps its
		// listener until the next getPropertyMousePressed call.
		deleteListeners(passwordField);
	}

	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// The component is set up first so the move listener is attached to a ready component.
		initializeComponent();
		setMouseListenerMoveComponent(passwordField, contribution);
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
	}

	/**
	 * Builds the palette entry: a caption above a sample field that carries the contribution's
	 * press listener for this class and a motion listener for the sample itself.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libPasswordFieldText = new JTextArea();
		libPasswordFieldText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libPasswordFieldText.setText(LIB_TEXT);
		libPasswordFieldText.setEditable(false);
		libPasswordFieldText.setHighlighter(null);
		libPasswordFieldText.setFocusable(false);
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the
		// caption across the palette width.
		libPasswordFieldText.setMaximumSize(libPasswordFieldText.getPreferredSize());

		URPasswordField libPasswordField = new URPasswordField();
		libPasswordField.setText("Text");
		libPasswordField.setFocusable(false);
		libPasswordField.setAlignmentX(Component.LEFT_ALIGNMENT);
		libPasswordField.setPreferredSize(LIBOBJECTSIZE);
		libPasswordField.setEditable(false);
		libPasswordField.setHighlighter(null);
		libPasswordField.addMouseListener(contribution.getLibComponentMouseListener(URIPasswordField.class));
		libPasswordField
				.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libPasswordField));

		panel.add(libPasswordFieldText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libPasswordField);
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}

	@Override
	public JComponent getComponent() {
		return passwordField;
	}

	@Override
	protected JPanel getProperties(final URI_Builder_contribution contribution) {
		// Rows are added top to bottom in this order; the last is the shared expression panel,
		// which Swing detaches from any previous parent when it is added here.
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
		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(getPropertyText(false, contribution));
		propPanel.add(getPropertyMousePressed(contribution));
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	@Override
	protected void clearProperties() {
		//Nothing to do
	}

	/**
	 * Lays out once a caption row and a second row holding spacing, the 'On OK:' label and the
	 * expression field; getPropertyMousePressed only refills the field's text and listener.
	 */
	private static void buildPropertyMousePressed() {
		mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));
		mousePressedPanel.setBackground(PANEL_BACKGROUND);

		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());

		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		mousePressedTextArea.setFocusable(false);

		JTextArea uriExpressOnOKTextArea = new JTextArea();
		uriExpressOnOKTextArea.setText("On OK:");
		uriExpressOnOKTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressOnOKTextArea.setMinimumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setMaximumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setEditable(false);
		uriExpressOnOKTextArea.setFocusable(false);

		uriExpressTextField = new JTextField();
		uriExpressTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
		// The field cannot be typed into; the expression changes only through the editor opened by
		// a mouse press.
		uriExpressTextField.setEditable(false);
		uriExpressTextField.setFocusable(false);

		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressOnOKTextArea);
		uriExpressPanel.add(GUI.createSmallHorizontalSpacing());
		uriExpressPanel.add(uriExpressTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());

		mousePressedPanel.add(mousePressedTextArea);
		mousePressedPanel.add(GUI.createVerySmallVerticalSpacing());
		mousePressedPanel.add(uriExpressPanel);
		mousePressedPanel.add(GUI.createSmallVerticalSpacing());
		mousePressedPanel.setMinimumSize(mousePressedPanel.getPreferredSize());
	}

	private JPanel getPropertyMousePressed(final URI_Builder_contribution contribution) {
		// Drops the listener left by the item that used the shared field before, so a press edits
		// only this item's expression; any blink-stop listener still attached is dropped too.
		for (MouseListener listener_i : uriExpressTextField.getMouseListeners()) {
			uriExpressTextField.removeMouseListener(listener_i);
		}

		String uriExpressStr = mousePressedOnOKURIExpr.toString();
		// When the expression's toString returns an empty string, the field prompts 'Press to
		// edit' instead of staying blank.
		String textFieldText = (uriExpressStr.isEmpty() == true) ? "Press to edit" : uriExpressStr;
		uriExpressTextField.setText(textFieldText);
		uriExpressTextField.setToolTipText(textFieldText);

		uriExpressTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Passes the live expression object together with a callback bound to the same
				// contribution, which applies whatever the editor submits.
				contribution.openURIExpressionEditor("On mouse pressed:", null, id, mousePressedOnOKURIExpr,
						callBackFunction(contribution));
			}
		});

		return mousePressedPanel;
	}

	private URIExpression.URIExpressionSubmitCallback callBackFunction(final URI_Builder_contribution contribution) {
		return new URIExpression.URIExpressionSubmitCallback(contribution) {
			@Override
			public void onSubmit(Object object, URIExpression.ObjectTypes objectType, Object value) {
				// Two copies are taken: one keeps the state before the edit for undo, the other
				// receives the submitted object, type and value, so the two can be compared before
				// anything changes.
				URIExpression oldExpression = new URIExpression(mousePressedOnOKURIExpr);
				URIExpression newExpression = new URIExpression(mousePressedOnOKURIExpr);

				newExpression.setObject(object);
				newExpression.setObjectType(objectType);
				newExpression.setValue(value);

				// Submitting an expression equal to the current one leaves the item untouched and
				// registers no undo entry.
				if (!oldExpression.equals(newExpression)) { // Only if expression
														// is different
					URIPasswordField.this.setNewURIExpression(newExpression, mousePressedOnOKURIExpr);
					contribution.registerNewUndoEvent(new UndoableURIExpressionEdit(URIPasswordField.this,
							mousePressedOnOKURIExpr, oldExpression, newExpression, true, null));
					// Reloading rebuilds the property panel so the shared field shows the new
					// expression string.
					contribution.loadProperties();
				}
			}
		};
	}

	@Override
	public void refresh() {
		passwordField.repaint();
	}

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// General properties are applied first; the loop then looks only at direct children named
		// Actions.
		super.applyXML(componentXMLNode);

		NodeList listOfAttributes = componentXMLNode.getChildNodes();
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) { // Actions
				setActionsInfo(attribute);
			}
		}
	}

	/**
	 * Walks Actions > OnMousePressed > OnOK; if several OnOK nodes appear, the last one read wins,
	 * since each overwrites both the string and the parsed expression.
	 */
	private void setActionsInfo(Node actionsNode) {
		NodeList actionNodes = actionsNode.getChildNodes();
		for (int j = 0; j < actionNodes.getLength(); j++) {
			Node actionValueNode = actionNodes.item(j);
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) { // OnMousePressed

				NodeList actionOnMousePressedNodes = actionValueNode.getChildNodes();
				for (int l = 0; l < actionOnMousePressedNodes.getLength(); l++) {
					Node onMousePressedNode = actionOnMousePressedNodes.item(l);
					if (ATTRIBUTE_ACTIONS_ONOK.equals(onMousePressedNode.getNodeName())) { // On OK

						// Storing the trimmed text makes sMousePressedOnOKURIExpr non-null after
						// loading, so bcGetURIXMLInfo writes this same string back.
						sMousePressedOnOKURIExpr = onMousePressedNode.getTextContent().trim();
						mousePressedOnOKURIExpr.xmlToURIExpression(sMousePressedOnOKURIExpr);

					} else if (ATTRIBUTE_ACTIONS_ONCANCEL.equals(onMousePressedNode.getNodeName())) { // On Cancel
						// On Cancel is not handled
					}
				}

			}
		}
	}

	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
		// General data is written first; if building the Actions part throws, the failure is added
		// to listOfFailedWritings instead of propagating, and the general data stays in place.
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		try {
			xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property '" + "On OK" + "' for item " + id);
		}
	}

	/**
	 * Produces Actions > OnMousePressed > OnOK with the expression's XML as text, the same nesting
	 * setActionsInfo reads; no OnCancel element is written.
	 */
	private Element getURIActionsInfo(Element xmlURIComponent, Document document) {
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);

		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);

		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		onOK.appendChild(document.createTextNode(mousePressedOnOKURIExpr.toXML()));
		onMousePressedActionElement.appendChild(onOK);

		actionsElement.appendChild(onMousePressedActionElement);

		return actionsElement;
	}

	@Override
	public URI_Item getCopy() {
		// The copy gets the id 'copy' and the same parent; copyGeneralProperties then fills in the
		// properties common to all items.
		URIPasswordField copyOfItem = new URIPasswordField("copy", parentComp);

		copyGeneralProperties(copyOfItem);

		// The copy gets its own URIExpression object, so setNewURIExpression on one item does not
		// change the other's instance; the copy's old-format string stays null as the constructor
		// set it.
		copyOfItem.mousePressedOnOKURIExpr = new URIExpression(mousePressedOnOKURIExpr);

		return copyOfItem;
	}

	@Override
	public void fireVariableChanged(Variable variable, CompoundEdit allEdits, final URI_Builder_contribution contribution) {
		super.fireVariableChanged(variable, allEdits, contribution);

		// Reacts only when the expression refers to this exact Variable object; changes to other
		// variables stop after the superclass handling.
		if (mousePressedOnOKURIExpr.getObject() == variable) {
			// Revise that is still in the list of variables and that can be used in this URIExpr
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType = variable.getType();
				// Example: a variable retyped from String to Integer stays valid, while a new type
				// outside {Integer, String} makes bTypeValid false and clears the expression
				// below.
				bTypeValid = Arrays.asList(mousePressedOnOKURIExpr.getVariableTypesAllowed()).contains(variableType);
			}

			if (bVariableExist && (bTypeValid == true)) {
				// The variable is still usable, so only the shown text is rebuilt from the
				// expression's current string.
				setNewTextToComponent(text); // To update GUI text
			} else {
				// Clear the variable of the expression and create undo action
				URIExpression oldExpression = new URIExpression(mousePressedOnOKURIExpr);
				URIExpression newExpression = new URIExpression(mousePressedOnOKURIExpr);
				// Only the object type and object are cleared; the action and allowed types stay,
				// so a new variable can be picked. The clearing happens even when allEdits is
				// null.
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				setNewURIExpression(newExpression, mousePressedOnOKURIExpr);

				// Create new alert notification, connected to the undo edit.

				String notificationMessage = "PasswordField " + id + " has lost the iSee Ui expression for OnMousePressed";
				String notificationDescription = "The iSee Ui expression for OnMousePressed has been cleared because the variable "
						+ variable.getName();
				// Deletion is checked first, so a deleted variable never gets the invalid-type
				// description.
				if (bVariableExist == false) {
					notificationDescription += " has been deleted";
				} else if (bTypeValid == false) {
					notificationDescription += " has a new type which is invalid for this expression.\n"
							+ "The new selected type " + variable.getType() + " is not allowed. " + "Allowed types are: "
							+ Arrays.toString(mousePressedOnOKURIExpr.getVariableTypesAllowed());
				}

				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage,
						notificationDescription, new URI_Notification.CallbackGoToSource() {
					// Set by onGoToSource before blinking and reset by onCancel or a mouse release
					// on the expression field; the blink loop reads it each round.
					private volatile boolean bRunThread;

					@Override
					public void onCancel() {
						bRunThread = false;
					}

					@Override
					public boolean isSourceExist() {
						// Lets the notifier check whether this item still exists before offering
						// to jump to it.
						return contribution.uriItemsExists(URIPasswordField.this);
					}

					@Override
					public void onGoToSource() {
						// Selecting the item and reloading properties puts the shared expression
						// panel on screen for this item before the deferred blink runs.
						contribution.setSelectedURIItem(URIPasswordField.this);
						contribution.loadProperties();
						// Wait for properties to be loaded
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// The row and its children other than the field itself are
								// blinked; the field keeps its own colour.
								final ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
								// The field's parent is the row built in
								// buildPropertyMousePressed.
								JPanel expressionPanel = (JPanel) uriExpressTextField.getParent();
								componentsToChangeBackground.add(expressionPanel);
								componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
								componentsToChangeBackground.remove(uriExpressTextField);

								// Colours are restored to PANEL_BACKGROUND, the colour the row was
								// built with.
								final Color originalColor = PANEL_BACKGROUND;
								final Color yellowColor = new Color(255, 231, 153);

								bRunThread = true;
								final MouseListener stopThreadListener = new MouseAdapter() {
									@Override
									public void mouseReleased(MouseEvent e) {
										bRunThread = false;
									}
								};

								// Blink the expression panel while the item stays selected
								Thread threadHighlight = new Thread(new Runnable() {
									@Override
									public void run() {
										// Up to 25 rounds of 200 ms yellow plus 200 ms normal, so
										// 25 × 400 ms = 10 s at most; it ends early once the item
										// is deselected, the notification is cancelled or the
										// mouse is released on the field.
										for (int i = 0; i < 25
												&& (contribution.isURIItemSelected(URIPasswordField.this) == true) && (bRunThread == true); i++) {
											setBackgroundLater(componentsToChangeBackground, yellowColor);
											try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
											}

											setBackgroundLater(componentsToChangeBackground, originalColor);
											try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
											}
										}

										// Restore color
										// Colours are reset after the loop whichever condition
										// ended it, and the stop listener is removed so
										// listeners do not accumulate on the shared field.
										setBackgroundLater(componentsToChangeBackground, originalColor);
										SwingUtilities.invokeLater(() -> uriExpressTextField.removeMouseListener(stopThreadListener));
									}
								});
								threadHighlight.start();
								uriExpressTextField.addMouseListener(stopThreadListener);

							}
						});
					}
				});

				// Without a compound edit the notification is neither posted nor linked to an undo
				// entry; with one, the undo edit carries the notification so the two stay
				// connected.
				if (allEdits != null) { // add edit only if not null
					URI_Notifier_2.addNotification(nullExpressionNotification);
					// Create undo edit
					allEdits.addEdit(new UndoableURIExpressionEdit(this, mousePressedOnOKURIExpr, oldExpression,
							newExpression, true, nullExpressionNotification));
				}

			}
		}
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		// The Swing component's name follows the item id.
		passwordField.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		passwordField.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		passwordField.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		passwordField.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		passwordField.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		passwordField.setBackground(newColor);
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		passwordField.setOpaque(bOpaque);
	}

	@Override
	protected void setNewBorderToComponent(Border border) {
		//Nothing to do
	}

	@Override
	protected void setNewTextToComponent(String newText) {
		setNewTextToComponent(newText, passwordField);
	}

	@Override
	protected void setNewTextToComponent(String newText, JComponent comp) {
		String text = "";
		// Only the font and colour of newText are used, never its content. Example: if the
		// expression's toString gives X the field shows 'writeTo(X)', and an empty string gives
		// 'Incomplete'.
		if (mousePressedOnOKURIExpr.toString().isEmpty()) {
			text = "Incomplete";
		} else {
			text = "writeTo(" + mousePressedOnOKURIExpr.toString() + ")";
		}
		Font font = URIHTML.getTextFormatFont(newText);
		Color color = URIHTML.getTextFormatColor(newText);

		((URPasswordField) comp).setText(text);
		((URPasswordField) comp).setFont(font);
		((URPasswordField) comp).setForeground(color);
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		//Nothing to do
	}

	@Override
	protected int getTextVerticalPosition() {
		// -1 marks that this item has no vertical text position; setTextVerticalPosition ignores
		// any value.
		return -1;
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		passwordField.setHorizontalAlignment(horizontalPosition);
	}

	@Override
	protected int getTextHorizontalPosition() {
		return passwordField.getHorizontalAlignment();
	}

	@Override
	public void setNewURIExpression(URIExpression newExpression, URIExpression source) {
		// Identity, not equals: only the item's own expression object is updated here; any other
		// source goes to the superclass.
		if (mousePressedOnOKURIExpr == source) {
			// Changed in place, so references held elsewhere, such as in undo edits, see the new
			// state.
			mousePressedOnOKURIExpr.setURIExpression(newExpression);
			setNewTextToComponent(text);
		} else {
			super.setNewURIExpression(newExpression, source);
		}
	}

	/**
	 * Get for "On OK URIExpression" for backward compatibility.
	 * 
	 * @return On OK URIExpression in XML format
	 */
	public String bcGetOnOkURIExpression() {
		// Null unless setActionsInfo loaded an OnOK text or convertOldVersion set it.
		return sMousePressedOnOKURIExpr;
	}

	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The border is saved before the general conversion and restored after it, so the
		// converted item keeps its current border instead of the old one.
		Border oldBorder = border;
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		border = oldBorder; // Keep the current border

		if (!"1.6".equals("1.6")) {
			System.out.println("delete and uncomment code in URIPasswordField.convertOldVersion.");
		}

		text = URIHTML.setTextInTextFormat("", text); // Text only keeps the format; the expression is shown instead

		// Read the old On OK expression by reflection and convert it
		Method bcGetOnOkURIExpr_method = oldURI_Items_class.getMethod("bcGetOnOkURIExpression");
		String oldURI_onOkURIXMLExpr = (String) bcGetOnOkURIExpr_method.invoke(old_uri_item);

		// Only the converted string is stored; it is not parsed into mousePressedOnOKURIExpr here.
		sMousePressedOnOKURIExpr = convertXMLOfOldExpression(oldURI_onOkURIXMLExpr);
	}

	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes the stored old-format string in the same Actions > OnMousePressed > OnOK nesting;
		// each element is attached to its parent before it is filled.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);

		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		xmlURIComponent.appendChild(actionsElement);

		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		actionsElement.appendChild(onMousePressedActionElement);

		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		onMousePressedActionElement.appendChild(onOK);
		// With no old expression the OnOK element is left empty.
		if (sMousePressedOnOKURIExpr != null) {
			onOK.appendChild(document.createTextNode(sMousePressedOnOKURIExpr));
		}
	}
}
