/*
 * A matte border painted in one colour while its component is enabled and in another while it is
 * disabled.
 */
package UR.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

public class EnablementMatteBorder extends MatteBorder {

	private static final long serialVersionUID = 1L;

	private final Color disabledColor;

	public EnablementMatteBorder(int top, int left, int bottom, int right, Color enabledColor, Color disabledColor) {
		super(top, left, bottom, right, enabledColor);
		this.disabledColor = disabledColor;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (c.isEnabled()) {
			super.paintBorder(c, g, x, y, width, height);
		} else {
			new MatteBorder(top, left, bottom, right, disabledColor).paintBorder(c, g, x, y, width, height);
		}
	}
}
