/*
 * Holds a text item's old and new text position on one axis for UndoableValueEdit, under the name
 * "Text position".
 */
package UndoRedo.URI_TextItem;

import PrivaVex.Abstract_Classes.URI_TextItem;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the horizontal or vertical text position. */
public class UndoableTextPositionEdit extends UndoableValueEdit<Integer> {
	private static final long serialVersionUID = 1L;

	private final URI_TextItem item;
	private final TextPositionProperty property;

	public UndoableTextPositionEdit(URI_TextItem item, TextPositionProperty property, int oldValue, int newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Text position");
		this.item = item;
		this.property = property;
	}

	public enum TextPositionProperty { Horizontal, Vertical }

	@Override
	protected void setValue(Integer value) {
		// Horizontal goes to setTextHorizontalPosition; any other property, which here is
		// Vertical, goes to setTextVerticalPosition.
		if (property == TextPositionProperty.Horizontal) {
			item.setTextHorizontalPosition(value);
		} else {
			item.setTextVerticalPosition(value);
		}
	}
}
