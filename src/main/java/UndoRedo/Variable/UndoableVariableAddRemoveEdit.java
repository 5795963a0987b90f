package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes adding (bAdded) or removing a variable. */
public class UndoableVariableAddRemoveEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final boolean bAdded;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableVariableAddRemoveEdit(Variable variable, boolean bAdded, boolean bSignificant, URI_Builder_contribution contribution) {
		this.variable = variable;
		this.bAdded = bAdded;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(!bAdded);
	}

	@Override
	public void redo() {
		super.redo();
		apply(bAdded);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Variable";
	}

	private void apply(boolean bAdd) {
		if (bAdd) {
			Variable.addVariable(variable);
		} else {
			Variable.removeVariable(variable);
		}
		contribution.updateVariablesPanel();
	}
}
