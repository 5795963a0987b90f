/*
 * Holds a slider's previous and new paint-track flags for UndoableValueEdit, under the name "Paint
 * track". setValue passes a given flag to the slider's setNewPaintTrack.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the paint track. */
public class UndoablePaintTrackEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final URISlider item;

	public UndoablePaintTrackEdit(URISlider item, boolean oldValue, boolean newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Paint track");
		this.item = item;
	}

	@Override
	protected void setValue(Boolean value) {
		item.setNewPaintTrack(value);
	}
}
