package UndoRedo;

import javax.swing.undo.AbstractUndoableEdit;

/** An edit of one property: undo sets the old value back and redo sets the new value again. */
public abstract class UndoableValueEdit<V> extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final V oldValue;
	private final V newValue;
	private final boolean bSignificant;
	private final String presentationName;

	protected UndoableValueEdit(V oldValue, V newValue, boolean bSignificant, String presentationName) {
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
		this.presentationName = presentationName;
	}

	/** Sets the property to the value, through the item's own setter. */
	protected abstract void setValue(V value);

	@Override
	public void undo() {
		super.undo();
		setValue(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		setValue(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return presentationName;
	}
}
