/*
 * Reverts or replays a change of an item's id by calling applyObjectIDChange on the builder
 * contribution, rather than setting the id itself. Undo passes newId as the id to leave and oldId
 * as the one to take; redo passes them the other way. isSignificant returns the flag given at
 * construction.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of an item's id, through the contribution so the tree and expressions follow. */
public class UndoableIdEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final String oldId;
	private final String newId;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableIdEdit(URI_Item item, String oldId, String newId, boolean bSignificant, URI_Builder_contribution contribution) {
		this.item = item;
		this.oldId = oldId;
		this.newId = newId;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		contribution.applyObjectIDChange(item, newId, oldId);
	}

	@Override
	public void redo() {
		super.redo();
		contribution.applyObjectIDChange(item, oldId, newId);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Id";
	}
}
