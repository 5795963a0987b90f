package UndoRedo;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes adding (bAdded) or deleting an item of the screen. */
public class UndoableURIItemAddRemoveEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final boolean bAdded;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableURIItemAddRemoveEdit(URI_Item item, boolean bAdded, boolean bSignificant, URI_Builder_contribution contribution) {
		this.item = item;
		this.bAdded = bAdded;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(!bAdded);
	}

	@Override
	public void redo() {
		super.redo();
		apply(bAdded);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Item";
	}

	private void apply(boolean bAdd) {
		if (bAdd) {
			contribution.addComponentToURI(item);
			contribution.initializeURIComponent(item);
		} else {
			contribution.deleteComponentFromURI(item, null);
		}
	}
}
