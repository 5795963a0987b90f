/*
 * Lets the user choose the object and, where needed, the value of one item's expression at a time.
 * build must run once before open, because open hides the value row through the value label's
 * parent. open keeps the item id, the expression and the callback, and update fills the choices
 * from the expression's allowed sources. On Submit the choice is parsed and checked; a bad value
 * turns the field red and keeps the panel open. Otherwise the panel closes and clears its state
 * before the callback runs. closeURIExpressionEditorForId and updateURIExpressionId keep the panel
 * in step when the edited item is removed or renamed.
 */
package URI_Expression;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Swing.Style.GUI;
import UR.IO;
import UR.Variable;
import URI_Expression.URIExpression.ObjectTypes;
import URI_Expression.URIExpression.ObjectTypesAllowed;
import URI_Expression.URIExpression.URIExpressionSubmitCallback;

/**
 * The expression panel of the main window: picks the variable or IO of an item's expression and,
 * where the expression sets one, the value; Submit hands them to the item's callback.
 */
public class URIExpressionEditor extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel sourceLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();
	private final JComboBox<Object> objectCombo = new JComboBox<Object>();
	private final JTextField valueField = new JTextField(12);
	private final JButton submitButton = new JButton("Submit");
	/**
	 * Id of the item being edited; null while the panel is closed.
	 */
	private String objectID;
	private URIExpression uriExpression;
	private URIExpressionSubmitCallback callback;

	public void build() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder("Expression"));
		JPanel objectRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		objectRow.setOpaque(false);
		objectRow.add(sourceLabel);
		objectRow.add(objectCombo);
		JPanel valueRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valueRow.setOpaque(false);
		valueRow.add(valueLabel);
		valueRow.add(valueField);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> closeURIExpressionEditor());
		submitButton.addActionListener(e -> submit());
		JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsRow.setOpaque(false);
		buttonsRow.add(submitButton);
		buttonsRow.add(cancelButton);
		add(objectRow);
		add(valueRow);
		add(buttonsRow);
		valueField.setMaximumSize(GUI.getSizeStringTextField());
		setVisible(false);
	}

	public void open(String uriExpressSourceText, String uriExpressValueText, String objectID, URIExpression currentURIExpr,
			URIExpressionSubmitCallback callBackFunction) {
		this.objectID = objectID;
		this.uriExpression = currentURIExpr;
		this.callback = callBackFunction;
		sourceLabel.setText(objectID + " - " + uriExpressSourceText);
		valueLabel.setText(uriExpressValueText);
		// Hides or shows the whole value row built in build.
		valueLabel.getParent().setVisible(currentURIExpr.isValueNeeded());
		update();
		// The value is shown through toString, so a String value appears without the quotes that
		// toXML adds.
		valueField.setText(currentURIExpr.getValue() == null ? "" : currentURIExpr.getValue().toString());
		setVisible(true);
		revalidate();
	}

	/** Refills the choices, since variables may have been added, renamed or retyped. */
	public void update() {
		if (uriExpression == null) {
			return;
		}
		ArrayList<Object> choices = new ArrayList<Object>();
		// The empty entry stands for "no object"; submit turns it back into null.
		choices.add("");
		for (ObjectTypesAllowed allowed : uriExpression.getObjectTypesAllowed()) {
			if (allowed == ObjectTypesAllowed.Variables) {
				for (int i = 0; i < Variable.getNumberOfVariables(); i++) {
					Variable variable = Variable.getVariableAtIndex(i);
					// Only variables whose type is among the allowed variable types are offered.
					if (Arrays.asList(uriExpression.getVariableTypesAllowed()).contains(variable.getType())) {
						choices.add(variable);
					}
				}
			} else if (allowed == ObjectTypesAllowed.IOInput) {
				choices.addAll(Arrays.asList(IO.digitalInputs));
				choices.addAll(Arrays.asList(IO.analogInputs));
			} else {
				choices.addAll(Arrays.asList(IO.digitalOutputs));
				choices.addAll(Arrays.asList(IO.analogOutputs));
			}
		}
		objectCombo.setModel(new DefaultComboBoxModel<Object>(choices.toArray()));
		objectCombo.setSelectedItem(uriExpression.getObject() == null ? "" : uriExpression.getObject());
	}

	private void submit() {
		Object object = objectCombo.getSelectedItem();
		if ("".equals(object)) {
			object = null;
		}
		// A Variable choice counts as Variable; any other entry from the list counts as IO.
		ObjectTypes objectType = (object == null) ? null : (object instanceof Variable) ? ObjectTypes.Variable : ObjectTypes.IO;
		Object value = null;
		if (uriExpression.isValueNeeded()) {
			value = parseValue(valueField.getText().trim(), object);
			// A chosen variable is checked against its own type; an IO or no object is checked
			// against the allowed types. Example: an Integer variable with "1.5" gives a Double,
			// which fails, so the field turns red.
			boolean bValid = (object instanceof Variable) ? URIExpression.isValueValidForVariableType(value, ((Variable) object).getType())
					: URIExpression.isValueValidForVariableTypes(value, uriExpression.getVariableTypesAllowed());
			if (!bValid) {
				valueField.setBackground(GUI.INVALID_RED);
				return;
			}
		}
		// Clears the red left by an earlier failed try.
		valueField.setBackground(javax.swing.UIManager.getColor("TextField.background"));
		// Kept in a local because closeURIExpressionEditor sets the field to null before the
		// callback runs.
		URIExpressionSubmitCallback submitCallback = callback;
		closeURIExpressionEditor();
		submitCallback.onSubmit(object, objectType, value);
	}

	private static Object parseValue(String text, Object object) {
		if (text.isEmpty()) {
			return null;
		}
		// Types whose names end in "String" take the text as typed, so "12" stays text and doesn't
		// become the Integer 12.
		if (object instanceof Variable && ((Variable) object).getType().name().endsWith("String")) {
			return text;
		}
		// Accepts any case, unlike convertStringToValueObject, which knows only "True" and
		// "False"; "true" gives Boolean.TRUE.
		if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
			return Boolean.valueOf(text);
		}
		return URIExpression.convertStringToValueObject(text);
	}

	public void closeURIExpressionEditor() {
		uriExpression = null;
		callback = null;
		objectID = null;
		setVisible(false);
	}

	/**
	 * Closes only when the given id is the item now being edited.
	 */
	public void closeURIExpressionEditorForId(String id) {
		if (id != null && id.equals(objectID)) {
			closeURIExpressionEditor();
		}
	}

	public void updateURIExpressionId(String oldId, String newId) {
		if (oldId != null && oldId.equals(objectID)) {
			// Quoting makes regex characters in either id count literally. Only the first match is
			// replaced, which is the id that open put at the start. Example: "Btn1 - Value" with
			// Btn1 renamed to Btn2 gives "Btn2 - Value".
			sourceLabel.setText(sourceLabel.getText().replaceFirst(java.util.regex.Pattern.quote(oldId), java.util.regex.Matcher.quoteReplacement(newId)));
			objectID = newId;
		}
	}
}
