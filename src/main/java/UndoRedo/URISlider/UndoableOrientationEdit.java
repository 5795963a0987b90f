package UndoRedo.URISlider;

import PrivaVex.URISlider;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the orientation. */
public class UndoableOrientationEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final int oldValue;
	private final int newValue;
	private final boolean bSignificant;

	public UndoableOrientationEdit(URISlider item, int oldValue, int newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewOrientation(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewOrientation(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Orientation";
	}
}
