/*
 * Reverts or replays a label's switch of its fixed image ratio, together with the size that came
 * with it. On undo it calls setNewFixedRatio and then setNewSize with the old values; on redo it
 * does the same with the new values. isSignificant returns the flag given at construction, so an
 * UndoManager can undo an insignificant edit together with a significant one.
 */
package UndoRedo.URILabel;

import PrivaVex.URILabel;
import java.awt.Dimension;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes switching a label's fixed image ratio, with the size it gave. */
public class UndoableFixedRatioEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URILabel item;
	private final boolean bOldFixedRatio;
	private final boolean bNewFixedRatio;
	private final Dimension oldSize;
	private final Dimension newSize;
	private final boolean bSignificant;

	public UndoableFixedRatioEdit(URILabel item, boolean bOldFixedRatio, boolean bNewFixedRatio, Dimension oldSize, Dimension newSize, boolean bSignificant) {
		this.item = item;
		this.bOldFixedRatio = bOldFixedRatio;
		this.bNewFixedRatio = bNewFixedRatio;
		this.oldSize = oldSize;
		this.newSize = newSize;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		// super.undo checks canUndo and throws CannotUndoException before the label is touched.
		super.undo();
		// The ratio is restored before the size, and redo keeps the same order.
		item.setNewFixedRatio(bOldFixedRatio);
		item.setNewSize(oldSize);
	}

	@Override
	public void redo() {
		super.redo();
		item.setNewFixedRatio(bNewFixedRatio);
		item.setNewSize(newSize);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Fixed ratio";
	}
}
