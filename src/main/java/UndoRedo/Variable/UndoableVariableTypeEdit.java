package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import UR.Variable.VariableType;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes changing a variable's type. */
public class UndoableVariableTypeEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final VariableType oldType;
	private final VariableType newType;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableVariableTypeEdit(Variable variable, VariableType oldType, VariableType newType, boolean bSignificant, URI_Builder_contribution contribution) {
		this.variable = variable;
		this.oldType = oldType;
		this.newType = newType;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		variable.setType(oldType);
		contribution.updateVariablesPanel();
	}

	@Override
	public void redo() {
		super.redo();
		variable.setType(newType);
		contribution.updateVariablesPanel();
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Variable type";
	}
}
