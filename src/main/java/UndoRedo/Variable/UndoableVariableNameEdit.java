package UndoRedo.Variable;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes renaming a variable. */
public class UndoableVariableNameEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final Variable variable;
	private final String oldName;
	private final String newName;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableVariableNameEdit(Variable variable, String oldName, String newName, boolean bSignificant, URI_Builder_contribution contribution) {
		this.variable = variable;
		this.oldName = oldName;
		this.newName = newName;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		variable.setName(oldName);
		contribution.updateVariablesPanel();
	}

	@Override
	public void redo() {
		super.redo();
		variable.setName(newName);
		contribution.updateVariablesPanel();
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Variable name";
	}
}
