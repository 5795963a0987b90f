/*
 * Reverts or replays a change of an item's expression through setNewURIExpression, which requires
 * the item to be an IURIExpressionItem. Each call passes either the old or the new expression,
 * together with expression, which is the same in both directions. A notification given with the
 * change is removed from URI_Notifier_2 on undo and added again on redo. When the notification is
 * null, the notifier is not called.
 */
package UndoRedo;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Expression.URIExpression;
import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;
import PrivaVex.Interfaces.IURIExpressionItem;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of an item's expression; a notification that came with the change goes and comes back with it. */
public class UndoableURIExpressionEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final URIExpression expression;
	private final URIExpression oldExpression;
	private final URIExpression newExpression;
	private final URI_Notification notification;
	private final boolean bSignificant;

	/**
	 * expression goes unchanged into both calls; only oldExpression and newExpression differ
	 * between undo and redo.
	 */
	public UndoableURIExpressionEdit(URI_Item item, URIExpression expression, URIExpression oldExpression, URIExpression newExpression, boolean bSignificant, URI_Notification notification) {
		this.item = item;
		this.expression = expression;
		this.oldExpression = oldExpression;
		this.newExpression = newExpression;
		this.notification = notification;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		// After the canUndo check, the item is cast to IURIExpressionItem, which throws
		// ClassCastException if it is not one.
		super.undo();
		((IURIExpressionItem) item).setNewURIExpression(oldExpression, expression);
		// The notification leaves with the change it came with, so it is present only while the
		// change is in effect.
		if (notification != null) {
			URI_Notifier_2.removeNotification(notification);
		}
	}

	@Override
	public void redo() {
		super.redo();
		((IURIExpressionItem) item).setNewURIExpression(newExpression, expression);
		if (notification != null) {
			URI_Notifier_2.addNotification(notification);
		}
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Expression";
	}
}
