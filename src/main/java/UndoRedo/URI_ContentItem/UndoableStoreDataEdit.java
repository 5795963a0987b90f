/*
 * Holds a content item's previous and new store-data flags for UndoableValueEdit, under the name
 * "Store data". setValue passes a given flag to the item's setNewStoreData.
 */
package UndoRedo.URI_ContentItem;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the store data. */
public class UndoableStoreDataEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final URI_ContentItem item;

	public UndoableStoreDataEdit(URI_ContentItem item, boolean oldValue, boolean newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Store data");
		this.item = item;
	}

	@Override
	protected void setValue(Boolean value) {
		item.setNewStoreData(value);
	}
}
