/*
 * A combo box of the UR look.
 */
package UR.Swing.Components;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class URComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 1L;

	public URComboBox(ComboBoxModel<E> model) {
		super(model);
	}
}
