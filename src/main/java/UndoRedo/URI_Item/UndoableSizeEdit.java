/*
 * Holds an item's previous and new size for UndoableValueEdit, under the name "Size". setValue
 * passes a given dimension to the item's setNewSize.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Dimension;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the size. */
public class UndoableSizeEdit extends UndoableValueEdit<Dimension> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;

	public UndoableSizeEdit(URI_Item item, Dimension oldValue, Dimension newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Size");
		this.item = item;
	}

	@Override
	protected void setValue(Dimension value) {
		item.setNewSize(value);
	}
}
