/*
 * Holds a content item's previous and new content type for UndoableValueEdit, under the name
 * "Content type". setValue passes a given type to the item's setNewContentType.
 */
package UndoRedo.URI_ContentItem;

import PrivaVex.Abstract_Classes.URI_ContentItem;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the content type. */
public class UndoableContentTypeEdit extends UndoableValueEdit<String> {
	private static final long serialVersionUID = 1L;

	private final URI_ContentItem item;

	public UndoableContentTypeEdit(URI_ContentItem item, String oldValue, String newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Content type");
		this.item = item;
	}

	@Override
	protected void setValue(String value) {
		item.setNewContentType(value);
	}
}
