/*
 * Turns adding or removing a variable into an undoable edit whose Boolean value means present or
 * absent. setValue changes the variable list through Variable's static methods and then refreshes
 * the variables panel.
 */
package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes adding (bAdded) or removing a variable. */
public class UndoableVariableAddRemoveEdit extends UndoableValueEdit<Boolean> {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final URI_Builder_contribution contribution;

	public UndoableVariableAddRemoveEdit(Variable variable, boolean bAdded, boolean bSignificant, URI_Builder_contribution contribution) {
		// The old value is !bAdded, so undoing an add passes false and removes the variable again.
		super(!bAdded, bAdded, bSignificant, "Variable");
		this.variable = variable;
		this.contribution = contribution;
	}

	@Override
	protected void setValue(Boolean bAdd) {
		if (bAdd) {
			Variable.addVariable(variable);
		} else {
			Variable.removeVariable(variable);
		}
		contribution.updateVariablesPanel();
	}
}
