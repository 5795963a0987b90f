/*
 * Reverts or replays one change to a DefaultComboBoxModel of strings, chosen by ModelEditTypes, by
 * editing the model directly. undo and redo each switch on the type and do the inverse step of one
 * another. Add is undone by remove, a rename swaps the old name and the new one at the same index,
 * and a move goes one step in either direction.
 */
package UndoRedo.URI_ContentItem;

import javax.swing.DefaultComboBoxModel;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes adding, removing, renaming or moving an entry of a fixed content list. */
public class UndoableModelEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final DefaultComboBoxModel<String> model;
	private final String element;
	private final int index;
	private final String oldElement;
	private final ModelEditTypes type;
	private final boolean bSignificant;

	/**
	 * element is the entry added, removed or given as the new name. index is its position, or, for
	 * a move, the position before the move. oldElement is read only for Rename.
	 */
	public UndoableModelEdit(DefaultComboBoxModel<String> model, String element, int index, String oldElement, ModelEditTypes type, boolean bSignificant) {
		this.model = model;
		this.element = element;
		this.index = index;
		this.oldElement = oldElement;
		this.type = type;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		switch (type) {
		case Add:
			model.removeElementAt(index);
			break;
		case Remove:
			model.insertElementAt(element, index);
			break;
		// A rename is done as a removal followed by an insertion at the same index.
		case Rename:
			model.removeElementAt(index);
			model.insertElementAt(oldElement, index);
			break;
		case MoveUp:
			// For example, MoveUp with index 3: redo moves the entry at 3 to 2, and undo moves it
			// from 2 back to 3.
			move(index - 1, index);
			break;
		// The default branch is MoveDown.
		default:
			move(index + 1, index);
		}
	}

	@Override
	public void redo() {
		super.redo();
		switch (type) {
		case Add:
			model.insertElementAt(element, index);
			break;
		case Remove:
			model.removeElementAt(index);
			break;
		case Rename:
			model.removeElementAt(index);
			model.insertElementAt(element, index);
			break;
		case MoveUp:
			move(index, index - 1);
			break;
		default:
			move(index, index + 1);
		}
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "List entries";
	}
	public enum ModelEditTypes { Add, Remove, Rename, MoveUp, MoveDown }

	/**
	 * For neighbouring indexes, removing and then inserting swaps the two entries, whichever way
	 * the move goes.
	 */
	private void move(int from, int to) {
		String moved = model.getElementAt(from);
		model.removeElementAt(from);
		model.insertElementAt(moved, to);
	}
}
