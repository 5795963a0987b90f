/*
 * Holds a text item's previous and new text for UndoableValueEdit, under the name "Text". setValue
 * passes a given string to the item's setNewText.
 */
package UndoRedo.URI_TextItem;

import PrivaVex.Abstract_Classes.URI_TextItem;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the text. */
public class UndoableTextEdit extends UndoableValueEdit<String> {
	private static final long serialVersionUID = 1L;

	private final URI_TextItem item;

	public UndoableTextEdit(URI_TextItem item, String oldValue, String newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Text");
		this.item = item;
	}

	@Override
	protected void setValue(String value) {
		item.setNewText(value);
	}
}
