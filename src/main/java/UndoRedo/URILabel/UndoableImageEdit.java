/*
 * Holds a label's previous and new image names for UndoableValueEdit, under the name "Image".
 * setValue hands a given name to the label through setNewImageName.
 */
package UndoRedo.URILabel;

import PrivaVex.URILabel;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the image. */
public class UndoableImageEdit extends UndoableValueEdit<String> {
	private static final long serialVersionUID = 1L;

	private final URILabel item;

	public UndoableImageEdit(URILabel item, String oldValue, String newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Image");
		this.item = item;
	}

	@Override
	protected void setValue(String value) {
		item.setNewImageName(value);
	}
}
