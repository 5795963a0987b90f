package UndoRedo.URI_TextItem;

import PrivaVex.Abstract_Classes.URI_TextItem;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of the horizontal or vertical text position. */
public class UndoableTextPositionEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_TextItem item;
	private final TextPositionProperty property;
	private final int oldValue;
	private final int newValue;
	private final boolean bSignificant;

	public UndoableTextPositionEdit(URI_TextItem item, TextPositionProperty property, int oldValue, int newValue, boolean bSignificant) {
		this.item = item;
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Text position";
	}
	public enum TextPositionProperty { Horizontal, Vertical }

	private void apply(int value) {
		if (property == TextPositionProperty.Horizontal) {
			item.setTextHorizontalPosition(value);
		} else {
			item.setTextVerticalPosition(value);
		}
	}
}
