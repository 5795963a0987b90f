package UndoRedo.URISlider;

import PrivaVex.URISlider;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the inverted. */
public class UndoableInvertedEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final boolean oldValue;
	private final boolean newValue;
	private final boolean bSignificant;

	public UndoableInvertedEdit(URISlider item, boolean oldValue, boolean newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewInverted(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewInverted(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Inverted";
	}
}
