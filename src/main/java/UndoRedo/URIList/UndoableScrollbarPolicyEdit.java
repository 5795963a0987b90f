package UndoRedo.URIList;

import PrivaVex.URIList;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the scrollbar policy. */
public class UndoableScrollbarPolicyEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URIList item;
	private final int oldValue;
	private final int newValue;
	private final boolean bSignificant;

	public UndoableScrollbarPolicyEdit(URIList item, int oldValue, int newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewScrollbarPolicy(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewScrollbarPolicy(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Scrollbar policy";
	}
}
