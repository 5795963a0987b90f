/*
 * Holds an item's previous and new background colors for UndoableValueEdit, under the name
 * "Background color". setValue passes a given color to the item's setNewBackgroundColor.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Color;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the background color. */
public class UndoableBackgroundColorEdit extends UndoableValueEdit<Color> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;

	public UndoableBackgroundColorEdit(URI_Item item, Color oldValue, Color newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Background color");
		this.item = item;
	}

	@Override
	protected void setValue(Color value) {
		item.setNewBackgroundColor(value);
	}
}
