/*
 * Tests the editor through the shared running window: each library type can be dropped and shows,
 * and an expression submitted in the expression editor lands on a button. A later variable type
 * change must raise notifications. The selection jobs are covered too (align, distribute, copy and
 * paste, and an ID rename with undo), along with how a text area renders and a slider's label
 * table. Each test starts on a new file, and select builds a selection by replacing it with the
 * first item and adding the rest.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.undo.CompoundEdit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import PrivaVex.*;
import PrivaVex.Abstract_Classes.URI_Item;
import UR.Variable;
import URI_Expression.URIExpression;
import URI_Expression.URIExpressionEditor;
import URI_Notifier.URI_Notifier_2;

/** Creating each item type from the library, expressions and their notifications, and the selection jobs. */
class ItemsAndSelectionTest {

	@BeforeAll
	static void startEditor() throws Exception {
		Editor.start();
	}

	@BeforeEach
	void emptyScreen() throws Exception {
		Editor.newFile();
	}

	@Test
	void libraryCreatesEachItemType() throws Exception {
		// The types come in two batches of seven, and each batch is dropped onto a new file at the
		// same point.
		Class<?>[][] batches = { { URIPushButton.class, URIToggleButton.class, URIRadioButton.class, URICheckBox.class, URITextArea.class,
				URITextField.class, URIPasswordField.class }, { URICombobox.class, URILabel.class, URIPanel.class, URILayeredPane.class,
				URITabbedPane.class, URIList.class, URISlider.class } };
		for (Class<?>[] batch : batches) {
			Editor.newFile();
			for (Class<?> itemClass : batch) {
				URI_Item item = Editor.drop(itemClass, 200, 200);
				// drop returns the item that appeared, so its class must be exactly the dropped
				// type, and its component must be showing.
				assertSame(itemClass, item.getClass());
				assertTrue(item.getComponent().isShowing(), itemClass.getSimpleName());
			}
		}
	}

	@Test
	void submittedExpressionReachesTheItemAndAWrongVariableTypeIsNotified() throws Exception {
		URI_Item button = Editor.drop(URIPushButton.class, 100, 100);
		// The variable is made a Boolean named run so that "true" is a fitting value for it in the
		// expression editor.
		Variable variable = Variable.addNewVariable();
		Editor.onEdt(() -> {
			variable.setName("run");
			variable.setType(Variable.VariableType.Boolean);
			Editor.contribution.setSelectedURIItem(button);
			Editor.contribution.loadProperties();
		});
		// The owner is null because the expression field is a static field of URIPushButton.
		JTextField expressionField = (JTextField) Editor.field(URIPushButton.class, null, "uriExpressMousePressedTextField");
		Editor.onEdt(() -> {
			MouseEvent press = new MouseEvent(expressionField, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
			// The field's last mouse listener is called directly with a press, which must open the
			// expression editor found next.
			expressionField.getMouseListeners()[expressionField.getMouseListeners().length - 1].mousePressed(press);
		});
		// Searches from the frame for the first visible URIExpressionEditor.
		URIExpressionEditor editor = Editor.find(Editor.view.getResultPanel().getTopLevelAncestor(), URIExpressionEditor.class, shown -> shown.isVisible());
		assertNotNull(editor);
		Editor.onEdt(() -> {
			// The editor's first combo box takes the variable and its first text field takes the
			// value before Submit is clicked.
			Editor.find(editor, JComboBox.class, box -> true).setSelectedItem(variable);
			Editor.find(editor, JTextField.class, field -> true).setText("true");
			Editor.button(editor, "Submit").doClick();
		});
		// The submitted expression is read from the button's private field: its object must be the
		// variable and its value Boolean TRUE.
		URIExpression expression = (URIExpression) Editor.field(URIPushButton.class, button, "mousePressedURIExpr");
		assertSame(variable, expression.getObject());
		assertEquals(Boolean.TRUE, expression.getValue());

		// The count is taken before the variable becomes a String, so the assertion shows that
		// fireVariableChanged added notifications for the Boolean expression that no longer fits.
		int notifications = URI_Notifier_2.getNumberOfNotifications();
		Editor.onEdt(() -> {
			variable.setType(Variable.VariableType.String);
			CompoundEdit edits = new CompoundEdit();
			Editor.contribution.fireVariableChanged(variable, edits);
			edits.end();
		});
		assertTrue(URI_Notifier_2.getNumberOfNotifications() > notifications);
	}

	@Test
	void alignMovesTheSelectionToItsLeftEdge() throws Exception {
		URI_Item left = Editor.drop(URIPushButton.class, 60, 50);
		URI_Item right = Editor.drop(URIPushButton.class, 400, 250);
		select(left, right);
		// Leading alignment to the selection moves the right item to the left item's x.
		Editor.onEdt(() -> Editor.contribution.alignSelectedItems(URI_Item.AlignTypes.Leading, URI_Item.AlignToType.Selection));
		assertEquals(left.getLocation().x, right.getLocation().x);
	}

	@Test
	void distributeSpacesLeftEdgesEqually() throws Exception {
		URI_Item first = Editor.drop(URIPushButton.class, 60, 50);
		URI_Item middle = Editor.drop(URIPushButton.class, 100, 150);
		URI_Item last = Editor.drop(URIPushButton.class, 500, 250);
		select(first, middle, last);
		Editor.onEdt(() -> Editor.contribution.distributeSelectedItems(URI_Item.DistributeTypes.LeftEdge));
		// The gaps between left edges may differ by 1 pixel, allowing for integer rounding.
		assertEquals(middle.getLocation().x - first.getLocation().x, last.getLocation().x - middle.getLocation().x, 1);
	}

	@Test
	void copyAndPasteAddsAnItemWithItsOwnId() throws Exception {
		URI_Item original = Editor.drop(URILabel.class, 100, 100);
		select(original);
		Editor.onEdt(() -> {
			Editor.contribution.copySelectedComponents();
			Editor.contribution.pasteCopiedComponents();
		});
		List<URI_Item> items = Editor.items();
		// Paste adds a second item of the same class whose ID differs from the original's.
		assertEquals(2, items.size());
		assertSame(items.get(0).getClass(), items.get(1).getClass());
		assertNotEquals(items.get(0).getID(), items.get(1).getID());
	}

	@Test
	void idChangedInThePropertiesPanelRenamesTheItemAndCanBeUndone() throws Exception {
		URI_Item item = Editor.drop(URIPanel.class, 100, 100);
		String oldId = item.getID();
		Editor.showProperties(item);
		JTextField idField = (JTextField) Editor.field(URI_Item.class, null, "textFieldID");
		Editor.enter(idField, "StartPanel");
		assertEquals("StartPanel", item.getID());
		// The item is found under its new ID, so the ID lookup follows the rename.
		assertSame(item, Editor.contribution.getURIItemOnID("StartPanel"));
		Editor.onEdt(() -> Editor.contribution.undo());
		assertEquals(oldId, item.getID());
	}

	@Test
	void textAreaShowsItsFormattedTextNotTheMarkup() throws Exception {
		URI_Item item = Editor.drop(PrivaVex.URITextArea.class, 100, 100);
		javax.swing.JLabel area = (javax.swing.JLabel) item.getComponent();
		assertTrue(area.getText().startsWith("<html>"), area.getText());
		// Swing keeps the rendered HTML view in the BasicHTML client property, and its document
		// holds the visible text without tags.
		javax.swing.text.View view = (javax.swing.text.View) area.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey);
		assertNotNull(view, "the markup is rendered, not shown");
		javax.swing.text.Document shown = view.getDocument();
		// The rendered text is trimmed of surrounding whitespace before it is compared with
		// "Text".
		assertEquals("Text", shown.getText(0, shown.getLength()).trim());
	}

	@Test
	void deleteOnTheAddRowOfTheSliderLabelsRemovesNothing() throws Exception {
		Editor.showProperties(Editor.drop(URISlider.class, 200, 200));
		JTable labelTable = (JTable) Editor.field(URISlider.class, null, "labelTable");
		int rows = labelTable.getRowCount();
		Editor.onEdt(() -> {
			// Selects the last row, which the test treats as the add row; running the delete
			// action on it must keep the row count unchanged.
			labelTable.setRowSelectionInterval(rows - 1, rows - 1);
			labelTable.getActionMap().get("deleteLabelAction").actionPerformed(null);
		});
		assertEquals(rows, labelTable.getRowCount());
	}

	private static void select(URI_Item... items) throws Exception {
		Editor.onEdt(() -> {
			// The first item replaces the selection and the rest are added to it, so at least one
			// item must be passed.
			Editor.contribution.setSelectedURIItem(items[0]);
			for (int i = 1; i < items.length; i++)
				Editor.contribution.addURIItemToSelection(items[i]);
		});
	}

}
