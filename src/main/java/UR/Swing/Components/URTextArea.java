/*
 * A text area of the UR look that also places its text block inside its bounds: the vertical and
 * horizontal alignments (SwingConstants values, as on a label) shift the whole block by widening
 * the top and left insets with the free space the text leaves.
 */
package UR.Swing.Components;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class URTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	private int verticalAlignment = SwingConstants.TOP;
	private int horizontalAlignment = SwingConstants.LEADING;

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		revalidate();
		repaint();
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		revalidate();
		repaint();
	}

	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if (getFont() == null) {
			return insets;
		}
		FontMetrics metrics = getFontMetrics(getFont());
		int textWidth = 0;
		for (String line : getText().split("\n", -1)) {
			textWidth = Math.max(textWidth, metrics.stringWidth(line));
		}
		int freeHeight = Math.max(0, getHeight() - insets.top - insets.bottom - getLineCount() * metrics.getHeight());
		int freeWidth = Math.max(0, getWidth() - insets.left - insets.right - textWidth - 1);
		int top = insets.top + (verticalAlignment == SwingConstants.CENTER ? freeHeight / 2
				: verticalAlignment == SwingConstants.BOTTOM ? freeHeight : 0);
		int left = insets.left + (horizontalAlignment == SwingConstants.CENTER ? freeWidth / 2
				: horizontalAlignment == SwingConstants.RIGHT || horizontalAlignment == SwingConstants.TRAILING ? freeWidth : 0);
		return new Insets(top, left, insets.bottom, insets.right);
	}
}
