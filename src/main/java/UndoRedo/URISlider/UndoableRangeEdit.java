/*
 * Holds a slider's previous and new bound for UndoableValueEdit, under the name "Range". The
 * RangeElement chosen at construction decides whether setValue passes a value to setNewMinValue or
 * to setNewMaxValue.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of a slider's minimum or maximum. */
public class UndoableRangeEdit extends UndoableValueEdit<Integer> {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final RangeElement element;

	public UndoableRangeEdit(URISlider item, RangeElement element, int oldValue, int newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Range");
		this.item = item;
		this.element = element;
	}

	public enum RangeElement { MIN, MAX }

	@Override
	protected void setValue(Integer value) {
		// Anything other than MIN goes to the maximum.
		if (element == RangeElement.MIN) {
			item.setNewMinValue(value);
		} else {
			item.setNewMaxValue(value);
		}
	}
}
