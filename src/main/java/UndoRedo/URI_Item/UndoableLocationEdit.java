package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Point;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the location. */
public class UndoableLocationEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final Point oldValue;
	private final Point newValue;
	private final boolean bSignificant;

	public UndoableLocationEdit(URI_Item item, Point oldValue, Point newValue, boolean bSignificant) {
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		item.setNewLocation(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewLocation(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Location";
	}
}
