package UndoRedo.URISlider;

import PrivaVex.URISlider;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of a slider's minimum or maximum. */
public class UndoableRangeEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final RangeElement element;
	private final int oldValue;
	private final int newValue;
	private final boolean bSignificant;

	public UndoableRangeEdit(URISlider item, RangeElement element, int oldValue, int newValue, boolean bSignificant) {
		this.item = item;
		this.element = element;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Range";
	}
	public enum RangeElement { MIN, MAX }

	private void apply(int value) {
		if (element == RangeElement.MIN) {
			item.setNewMinValue(value);
		} else {
			item.setNewMaxValue(value);
		}
	}
}
