/*
 * Lays the label out as usual, then, when the text is wider than the room beside the icon, swaps
 * it for an ellipsis plus the longest tail that fits. It also narrows the text rectangle to that
 * shorter text.
 */
package Swing;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/** Shows a text too long for its label with its start cut off ("...end"), so a path keeps its end. */
public class LabelLeftEllipsisUI extends BasicLabelUI {
	private static final String ELLIPSIS = "...";

	@Override
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR, Rectangle iconR,
			Rectangle textR) {
		String fullText = super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
		int textSpace = viewR.width;
		// A centred text position lays the text over the icon, so only a position beside the icon
		// takes the icon width and gap from the room.
		if (icon != null && label.getHorizontalTextPosition() != SwingConstants.CENTER) {
			textSpace -= icon.getIconWidth() + label.getIconTextGap();
		}
		if (text == null || fontMetrics.stringWidth(text) <= textSpace) {
			return fullText;
		}
		int available = textSpace - fontMetrics.stringWidth(ELLIPSIS);
		int start = text.length();
		// Grows the kept tail one character leftward while it fits. Example: room 50, ellipsis 15
		// and characters 10 wide leave 35, so three characters are kept. With no room left, only
		// the ellipsis remains.
		while (start > 0 && fontMetrics.stringWidth(text.substring(start - 1)) <= available) {
			start--;
		}
		String clipped = ELLIPSIS + text.substring(start);
		textR.width = fontMetrics.stringWidth(clipped);
		return clipped;
	}
}
