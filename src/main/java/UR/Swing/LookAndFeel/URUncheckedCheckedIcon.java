/*
 * A check box icon that paints one image while its button is unselected and another while it is
 * selected.
 */
package UR.Swing.LookAndFeel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class URUncheckedCheckedIcon implements Icon {

	private final Icon unchecked;
	private final Icon checked;

	public URUncheckedCheckedIcon(Icon unchecked, Icon checked) {
		this.unchecked = unchecked;
		this.checked = checked;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		boolean bSelected = c instanceof AbstractButton && ((AbstractButton) c).isSelected();
		(bSelected ? checked : unchecked).paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		return unchecked.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return unchecked.getIconHeight();
	}
}
