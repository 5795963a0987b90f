package UndoRedo.URI_TextItem;

import PrivaVex.Abstract_Classes.URI_TextItem;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the text. */
public class UndoableTextEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_TextItem item;
	private final String oldValue;
	private final String newValue;
	private final boolean bSignificant;

	public UndoableTextEdit(URI_TextItem item, String oldValue, String newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewText(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewText(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Text";
	}
}
