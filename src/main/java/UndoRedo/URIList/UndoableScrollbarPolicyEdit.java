/*
 * Holds a list's previous and new scrollbar policy as Integers for UndoableValueEdit, under the
 * name "Scrollbar policy". setValue passes a given policy to the list's setNewScrollbarPolicy.
 */
package UndoRedo.URIList;

import PrivaVex.URIList;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of the scrollbar policy. */
public class UndoableScrollbarPolicyEdit extends UndoableValueEdit<Integer> {
	private static final long serialVersionUID = 1L;

	private final URIList item;

	public UndoableScrollbarPolicyEdit(URIList item, int oldValue, int newValue, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Scrollbar policy");
		this.item = item;
	}

	@Override
	protected void setValue(Integer value) {
		item.setNewScrollbarPolicy(value);
	}
}
