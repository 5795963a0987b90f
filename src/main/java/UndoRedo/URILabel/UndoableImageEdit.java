package UndoRedo.URILabel;

import PrivaVex.URILabel;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the image. */
public class UndoableImageEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URILabel item;
	private final String oldValue;
	private final String newValue;
	private final boolean bSignificant;

	public UndoableImageEdit(URILabel item, String oldValue, String newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewImageName(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewImageName(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Image";
	}
}
