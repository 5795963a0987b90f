package PrivaVex.Interfaces;

import javax.swing.undo.CompoundEdit;

import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import URI_Expression.URIExpression;

/** An item that holds expressions bound to variables. */
public interface IURIExpressionItem {
	/** Puts newExpression's values into the item's own expression source. */
	void setNewURIExpression(URIExpression newExpression, URIExpression source);

	/** Clears the item's expressions that a changed variable no longer fits, as undoable edits. */
	void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution);
}
