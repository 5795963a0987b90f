package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import javax.swing.border.Border;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the border. */
public class UndoableBorderEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final Border oldValue;
	private final Border newValue;
	private final boolean bSignificant;

	public UndoableBorderEdit(URI_Item item, Border oldValue, Border newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewBorder(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewBorder(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Border";
	}
}
