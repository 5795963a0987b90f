package UndoRedo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The editor's undo history. It also remembers the step at which the file was last saved, so the
 * editor can tell whether there are unsaved changes.
 */
public class AppUndoManager extends UndoManager {
	private static final long serialVersionUID = 1L;

	private UndoableEdit savedEdit = null;

	public synchronized void updateSavedState() {
		savedEdit = editToBeUndone();
	}

	public synchronized boolean isInSavedState() {
		return editToBeUndone() == savedEdit;
	}

	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		savedEdit = null;
	}
}
