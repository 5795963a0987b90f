/*
 * Holds a slider's previous and new inverted flags for UndoableValueEdit, under the name
 * "Inverted". setValue passes a given flag to the slider's setNewInverted.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the inverted. */
public class UndoableInvertedEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final URISlider item;

	public UndoableInvertedEdit(URISlider item, boolean oldValue, boolean newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Inverted");
		this.item = item;
	}

	@Override
	protected void setValue(Boolean value) {
		item.setNewInverted(value);
	}
}
