package UndoRedo.URI_ContentItem;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the content type. */
public class UndoableContentTypeEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_ContentItem item;
	private final String oldValue;
	private final String newValue;
	private final boolean bSignificant;

	public UndoableContentTypeEdit(URI_ContentItem item, String oldValue, String newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewContentType(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewContentType(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Content type";
	}
}
