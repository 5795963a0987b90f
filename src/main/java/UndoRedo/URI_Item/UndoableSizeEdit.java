package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Dimension;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the size. */
public class UndoableSizeEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final Dimension oldValue;
	private final Dimension newValue;
	private final boolean bSignificant;

	public UndoableSizeEdit(URI_Item item, Dimension oldValue, Dimension newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewSize(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewSize(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Size";
	}
}
