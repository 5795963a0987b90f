/*
 * Holds a slider's previous and new orientation as Integers for UndoableValueEdit, under the name
 * "Orientation". setValue passes a given orientation to the slider's setNewOrientation.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the orientation. */
public class UndoableOrientationEdit extends UndoableValueEdit<Integer> {
	private static final long serialVersionUID = 1L;

	private final URISlider item;

	public UndoableOrientationEdit(URISlider item, int oldValue, int newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Orientation");
		this.item = item;
	}

	@Override
	protected void setValue(Integer value) {
		item.setNewOrientation(value);
	}
}
