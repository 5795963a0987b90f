/*
 * Reverts or replays grouping or ungrouping a set of items through URI_Group. bGrouped records
 * which of the two actions was taken. Redo applies that action again and undo applies its
 * opposite, so a grouping undoes to an ungroup and an ungrouping undoes to a group.
 */
package UndoRedo;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Selector.URI_Group;
import java.util.ArrayList;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes grouping (bGrouped) or ungrouping items. */
public class UndoableGroupEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final ArrayList<URI_Item> items;
	private final boolean bGrouped;
	private final boolean bSignificant;

	public UndoableGroupEdit(ArrayList<URI_Item> items, boolean bGrouped, boolean bSignificant) {
		// Copies the list, so later changes to the caller's list do not alter which items are
		// regrouped.
		this.items = new ArrayList<>(items);
		this.bGrouped = bGrouped;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(!bGrouped);
	}

	@Override
	public void redo() {
		super.redo();
		apply(bGrouped);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Group";
	}

	private void apply(boolean bGroup) {
		if (bGroup) {
			URI_Group.group(items);
		} else {
			// Ungrouping reaches the group through the first item, so the list must not be empty
			// and that item must be in the group at this point.
			URI_Group.ungroup(items.get(0).getGroup());
		}
	}
}
