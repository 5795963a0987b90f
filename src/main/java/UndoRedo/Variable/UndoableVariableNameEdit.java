/*
 * Records a variable rename as an undoable edit: undo and redo pass the old or new name to
 * setValue, which renames the variable and refreshes the variables panel so it shows the current
 * name.
 */
package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes renaming a variable. */
public class UndoableVariableNameEdit extends UndoableValueEdit<String> {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final URI_Builder_contribution contribution;

	public UndoableVariableNameEdit(Variable variable, String oldValue, String newValue, boolean bSignificant, URI_Builder_contribution contribution) {
		super(oldValue, newValue, bSignificant, "Variable name");
		this.variable = variable;
		this.contribution = contribution;
	}

	@Override
	protected void setValue(String value) {
		variable.setName(value);
		contribution.updateVariablesPanel();
	}
}
