/*
 * Records a change of a variable's type as an undoable edit: undo and redo pass the old or new
 * VariableType to setValue, which sets it on the variable and then refreshes the variables panel.
 */
package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import UR.Variable.VariableType;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes changing a variable's type. */
public class UndoableVariableTypeEdit extends UndoableValueEdit<VariableType> {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final URI_Builder_contribution contribution;

	public UndoableVariableTypeEdit(Variable variable, VariableType oldValue, VariableType newValue, boolean bSignificant, URI_Builder_contribution contribution) {
		super(oldValue, newValue, bSignificant, "Variable type");
		this.variable = variable;
		this.contribution = contribution;
	}

	@Override
	protected void setValue(VariableType value) {
		variable.setType(value);
		contribution.updateVariablesPanel();
	}
}
