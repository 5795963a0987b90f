/*
 * Holds a tabbed pane's old and new tab title, or its old and new tab placement, for
 * UndoableValueEdit under the name "Tab". TabProperty decides how setValue applies a value.
 */
package UndoRedo.URITabbedPane;

import PrivaVex.URITabbedPane;
import java.awt.Component;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes renaming a tab or changing the tab placement. */
public class UndoableTabEdit extends UndoableValueEdit<Object> {
	private static final long serialVersionUID = 1L;

	private final URITabbedPane item;
	private final TabProperty property;
	/**
	 * The tab whose title changes; it is read only for TabName.
	 */
	private final Component tabComponent;

	public UndoableTabEdit(URITabbedPane item, TabProperty property, Object oldValue, Object newValue, Component tabComponent, boolean bSignificant) {
		super(oldValue, newValue, bSignificant, "Tab");
		this.item = item;
		this.property = property;
		this.tabComponent = tabComponent;
	}

	public enum TabProperty { TabName, TabPlacement }

	@Override
	protected void setValue(Object value) {
		if (property == TabProperty.TabName) {
			// A title goes into both the component's name and the tab's title, so the two stay
			// alike. A placement value must be an Integer.
			tabComponent.setName((String) value);
			item.setComponentTitle(tabComponent, (String) value);
		} else {
			item.setNewTabPlacement((Integer) value);
		}
	}
}
