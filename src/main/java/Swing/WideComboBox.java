package Swing;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** A combo box whose open list is as wide as its widest entry, even when the box is narrower. */
public class WideComboBox<E> extends JComboBox<E> {
	private static final long serialVersionUID = 1L;

	private boolean bLayingOut = false;

	public WideComboBox(ComboBoxModel<E> model) {
		super(model);
	}

	@Override
	public void doLayout() {
		try {
			bLayingOut = true;
			super.doLayout();
		} finally {
			bLayingOut = false;
		}
	}

	/** While the popup asks, the size is widened to the entries' preferred width. */
	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!bLayingOut) {
			size.width = Math.max(size.width, getPreferredSize().width);
		}
		return size;
	}
}
