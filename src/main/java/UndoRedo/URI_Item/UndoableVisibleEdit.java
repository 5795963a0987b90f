/*
 * Holds an item's previous and new visible flags for UndoableValueEdit, under the name "Visible".
 * setValue passes a given flag to the item's setNewVisible.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the visible. */
public class UndoableVisibleEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;

	public UndoableVisibleEdit(URI_Item item, boolean oldValue, boolean newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Visible");
		this.item = item;
	}

	@Override
	protected void setValue(Boolean value) {
		item.setNewVisible(value);
	}
}
