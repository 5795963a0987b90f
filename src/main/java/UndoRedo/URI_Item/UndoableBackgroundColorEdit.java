package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Color;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the background color. */
public class UndoableBackgroundColorEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final Color oldValue;
	private final Color newValue;
	private final boolean bSignificant;

	public UndoableBackgroundColorEdit(URI_Item item, Color oldValue, Color newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewBackgroundColor(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewBackgroundColor(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Background color";
	}
}
