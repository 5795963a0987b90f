package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the visible. */
public class UndoableVisibleEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final boolean oldValue;
	private final boolean newValue;
	private final boolean bSignificant;

	public UndoableVisibleEdit(URI_Item item, boolean oldValue, boolean newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewVisible(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewVisible(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Visible";
	}
}
