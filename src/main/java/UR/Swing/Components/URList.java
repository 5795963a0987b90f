/*
 * A list of the UR look. Its cells are drawn by a DefaultURListCellRenderer, on which the list's
 * text alignment is kept.
 */
package UR.Swing.Components;

import javax.swing.JList;
import javax.swing.ListModel;

import UR.Swing.renderers.DefaultURListCellRenderer;

public class URList<E> extends JList<E> {

	private static final long serialVersionUID = 1L;

	public URList() {
		super();
		setCellRenderer(new DefaultURListCellRenderer());
	}

	public URList(ListModel<E> model) {
		super(model);
		setCellRenderer(new DefaultURListCellRenderer());
	}
}
