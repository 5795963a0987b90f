/*
 * Holds an item's previous and new borders for UndoableValueEdit, under the name "Border".
 * setValue passes a given border to the item's setNewBorder.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import javax.swing.border.Border;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the border. */
public class UndoableBorderEdit extends UndoableValueEdit<Border> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;

	public UndoableBorderEdit(URI_Item item, Border oldValue, Border newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Border");
		this.item = item;
	}

	@Override
	protected void setValue(Border value) {
		item.setNewBorder(value);
	}
}
