/*
 * The cell renderer every URList starts with. It is a label, so the list's text alignment is set
 * and read on it.
 */
package UR.Swing.renderers;

import javax.swing.DefaultListCellRenderer;

public class DefaultURListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
}
