/*
 * Turns adding or deleting one screen item into an undoable edit whose Boolean value means present
 * or absent. setValue either adds the item through the contribution and initializes it, or deletes
 * it.
 */
package UndoRedo;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;

/** Undoes and redoes adding (bAdded) or deleting an item of the screen. */
public class UndoableURIItemAddRemoveEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final URI_Builder_contribution contribution;

	public UndoableURIItemAddRemoveEdit(URI_Item item, boolean bAdded, boolean bSignificant, URI_Builder_contribution contribution) {
		// The old value is !bAdded, so undoing an add passes false and deletes the item, and
		// redoing it passes true and adds the item back.
		super(!bAdded, bAdded, bSignificant, "Item");
		this.item = item;
		this.contribution = contribution;
	}

	@Override
	protected void setValue(Boolean bAdd) {
		if (bAdd) {
			contribution.addComponentToURI(item);
			contribution.initializeURIComponent(item);
		} else {
			contribution.deleteComponentFromURI(item, null);
		}
	}
}
