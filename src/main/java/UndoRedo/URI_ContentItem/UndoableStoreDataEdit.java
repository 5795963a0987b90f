package UndoRedo.URI_ContentItem;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the store data. */
public class UndoableStoreDataEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_ContentItem item;
	private final boolean oldValue;
	private final boolean newValue;
	private final boolean bSignificant;

	public UndoableStoreDataEdit(URI_ContentItem item, boolean oldValue, boolean newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewStoreData(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewStoreData(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Store data";
	}
}
