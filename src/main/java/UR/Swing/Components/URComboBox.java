/*
 * A combo box of the UR look. Its items are drawn by a DefaultURListCellRenderer, on which the
 * combo box's text alignment is set and read.
 */
package UR.Swing.Components;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import UR.Swing.renderers.DefaultURListCellRenderer;

public class URComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 1L;

	public URComboBox(ComboBoxModel<E> model) {
		super(model);
		setRenderer(new DefaultURListCellRenderer());
	}
}
