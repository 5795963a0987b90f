/*
 * Holds an item's previous and new location for UndoableValueEdit, under the name "Location".
 * setValue passes a given point to the item's setNewLocation.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import java.awt.Point;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the location. */
public class UndoableLocationEdit extends UndoableValueEdit<Point> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;

	public UndoableLocationEdit(URI_Item item, Point oldValue, Point newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Location");
		this.item = item;
	}

	@Override
	protected void setValue(Point value) {
		item.setNewLocation(value);
	}
}
