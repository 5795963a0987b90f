/*
 * Tests the editing jobs through the one running editor: a variable is added, renamed, retyped and
 * removed through the variables panel, and a rename, an item alignment, a fixed-ratio resize and
 * grouping are each undone and redone. Editor.newFile runs before each test, so each test begins
 * on an empty screen. The panel's controls are private view fields read by reflection. Every
 * action runs on the event thread through Editor.onEdt, which waits for the queue to settle before
 * the assertions run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import PrivaVex.URIPanel;
import PrivaVex.URIPushButton;
import PrivaVex.Abstract_Classes.URI_Item;
import UR.Variable;

/** The editing jobs, each through the running editor as a user starts them. */
class EditorJobsTest {

	@BeforeAll
	static void startEditor() throws Exception {
		// Editor.start returns at once once the contribution exists, so every test class shares
		// one window.
		Editor.start();
	}

	@BeforeEach
	void emptyScreen() throws Exception {
		Editor.newFile();
	}

	@Test
	void variablesPanelAddsRenamesRetypesAndRemovesAVariable() throws Exception {
		Editor.onEdt(() -> Editor.contribution.setVariablesPanelVisible(true));
		Editor.onEdt(() -> Editor.button((java.awt.Container) field("variablesPanel"), "Add").doClick());
		// On an empty file, Add gives exactly one variable, which is then found at index 0.
		assertEquals(1, Variable.getNumberOfVariables());
		Variable variable = Variable.getVariableAtIndex(0);

		JTextField nameField = (JTextField) field("variableNameTextField");
		Editor.enter(nameField, "speed");
		assertEquals("speed", variable.getName());

		@SuppressWarnings("unchecked")
		JComboBox<Variable.VariableType> typeBox = (JComboBox<Variable.VariableType>) field("variableTypeComboBox");
		// Picks a type other than the current one so that the selection is a real change: String
		// gives Integer, and any other type gives String.
		Variable.VariableType otherType = variable.getType() == Variable.VariableType.String ? Variable.VariableType.Integer : Variable.VariableType.String;
		Editor.onEdt(() -> typeBox.setSelectedItem(otherType));
		assertEquals(otherType, variable.getType());

		Editor.onEdt(() -> Editor.button((java.awt.Container) field("variablesPanel"), "Remove").doClick());
		assertEquals(0, Variable.getNumberOfVariables());
	}

	@Test
	void undoAndRedoAVariableRename() throws Exception {
		Editor.onEdt(() -> Editor.contribution.setVariablesPanelVisible(true));
		Editor.onEdt(() -> Editor.button((java.awt.Container) field("variablesPanel"), "Add").doClick());
		Variable variable = Variable.getVariableAtIndex(0);
		String oldName = variable.getName();
		JTextField nameField = (JTextField) field("variableNameTextField");
		Editor.enter(nameField, "target");
		// Undo must restore the name that Add gave the variable, and redo must bring back
		// "target".
		Editor.onEdt(() -> Editor.contribution.undo());
		assertEquals(oldName, variable.getName());
		Editor.onEdt(() -> Editor.contribution.redo());
		assertEquals("target", variable.getName());
	}

	@Test
	void undoAndRedoAnItemMoveAndAFixedRatioResize() throws Exception {
		URI_Item button = Editor.drop(URIPushButton.class, 100, 100);
		// A copy of the location, so the value compared after undo is the one from before the
		// alignment.
		Point before = new Point(button.getLocation());
		Editor.onEdt(() -> {
			Editor.contribution.setSelectedURIItem(button);
			// Leading alignment to the main screen puts the item's left edge at x 0, which the
			// next assertion checks.
			Editor.contribution.alignSelectedItems(URI_Item.AlignTypes.Leading, URI_Item.AlignToType.MainScreen);
		});
		assertEquals(0, button.getLocation().x);
		Editor.onEdt(() -> Editor.contribution.undo());
		assertEquals(before, button.getLocation());
		Editor.onEdt(() -> Editor.contribution.redo());
		assertEquals(0, button.getLocation().x);

		URI_Item label = Editor.drop(PrivaVex.URILabel.class, 200, 200);
		Editor.showProperties(label);
		// The owner is null because textFieldSizeWidth is a static field of URI_Item.
		JTextField widthField = (JTextField) Editor.field(URI_Item.class, null, "textFieldSizeWidth");
		Editor.enter(widthField, "140");
		// The dropped label is 60 by 60; entering width 140 with its ratio kept gives 140 by 140,
		// and undo must return it to 60 by 60.
		assertEquals(new java.awt.Dimension(140, 140), label.getComponent().getSize(), "the label keeps its ratio");
		Editor.onEdt(() -> Editor.contribution.undo());
		assertEquals(new java.awt.Dimension(60, 60), label.getComponent().getSize());
		Editor.onEdt(() -> Editor.contribution.redo());
		assertEquals(new java.awt.Dimension(140, 140), label.getComponent().getSize());
	}

	@Test
	void groupAndUngroupSelectedItemsWithUndo() throws Exception {
		URI_Item first = Editor.drop(URIPushButton.class, 50, 50);
		URI_Item second = Editor.drop(URIPanel.class, 250, 250);
		Editor.onEdt(() -> {
			Editor.contribution.setSelectedURIItem(first);
			Editor.contribution.addURIItemToSelection(second);
			// Grouping works on the selection: the first item replaces it and the second is added,
			// so both end up in the same group.
			Editor.contribution.groupSelectedItems();
		});
		assertTrue(first.isInGroup());
		assertEquals(first.getGroup(), second.getGroup());
		Editor.onEdt(() -> Editor.contribution.undo());
		assertFalse(first.isInGroup());
		Editor.onEdt(() -> Editor.contribution.redo());
		assertTrue(first.isInGroup());
		Editor.onEdt(() -> {
			Editor.contribution.setSelectedURIItem(first);
			// Only the first member is selected, yet the second leaving its group shows that the
			// whole group was dissolved.
			Editor.contribution.ungroupSelectedItems();
		});
		assertFalse(second.isInGroup());
	}

	private static Object field(String name) throws Exception {
		// Reads a private field of the shared view by name through Editor.field.
		return Editor.field(URI_Builder.URI_Builder_view.class, Editor.view, name);
	}
}
