/*
 * A text area of the UR look. Like a label, it shows a formatted (HTML) text with its format and
 * places the text block inside its bounds by the vertical and horizontal alignments
 * (SwingConstants values); it starts at the top left, in the font and colours of a text area.
 */
package UR.Swing.Components;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class URTextArea extends JLabel {

	private static final long serialVersionUID = 1L;

	public URTextArea() {
		setVerticalAlignment(TOP);
		setHorizontalAlignment(LEADING);
		setFont(UIManager.getFont("TextArea.font"));
		setForeground(UIManager.getColor("TextArea.foreground"));
		setBackground(UIManager.getColor("TextArea.background"));
		setOpaque(true);
	}
}
