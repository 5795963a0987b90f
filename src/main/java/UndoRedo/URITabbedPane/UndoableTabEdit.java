package UndoRedo.URITabbedPane;

import PrivaVex.URITabbedPane;
import java.awt.Component;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes renaming a tab or changing the tab placement. */
public class UndoableTabEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URITabbedPane item;
	private final TabProperty property;
	private final Object oldValue;
	private final Object newValue;
	private final Component tabComponent;
	private final boolean bSignificant;

	public UndoableTabEdit(URITabbedPane item, TabProperty property, Object oldValue, Object newValue, Component tabComponent, boolean bSignificant) {
		this.item = item;
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.tabComponent = tabComponent;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Tab";
	}
	public enum TabProperty { TabName, TabPlacement }

	private void apply(Object value) {
		if (property == TabProperty.TabName) {
			tabComponent.setName((String) value);
			item.setComponentTitle(tabComponent, (String) value);
		} else {
			item.setNewTabPlacement((Integer) value);
		}
	}
}
