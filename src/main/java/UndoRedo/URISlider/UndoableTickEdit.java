/*
 * Holds the old and new value of one of a slider's tick settings for UndoableValueEdit, under the
 * name "Ticks". TickProperty picks which of the slider's setters setValue calls.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of a slider's tick spacings, tick painting or snapping. */
public class UndoableTickEdit extends UndoableValueEdit<Object> {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final TickProperty property;

	public UndoableTickEdit(URISlider item, TickProperty property, Object oldValue, Object newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Ticks");
		this.item = item;
		this.property = property;
	}

	public enum TickProperty { MinorSpacing, MajorSpacing, PaintTicks, SnapToTicks }

	@Override
	protected void setValue(Object value) {
		// Spacings take Integer values and the flags take Boolean values; a value of the wrong
		// type makes the cast throw ClassCastException. The default branch covers SnapToTicks.
		switch (property) {
		case MinorSpacing:
			item.setNewMinorTickSpacing((Integer) value);
			break;
		case MajorSpacing:
			item.setNewMajorTickSpacing((Integer) value);
			break;
		case PaintTicks:
			item.setNewPaintTicks((Boolean) value);
			break;
		default:
			item.setNewSnapToTicks((Boolean) value);
		}
	}
}
