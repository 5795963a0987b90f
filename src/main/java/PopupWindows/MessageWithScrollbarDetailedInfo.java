/*
 * Reports a message in two places. It always writes the title, message and detail lines to
 * standard error. When a display is present it also opens an option dialog whose panel stacks the
 * message above a scrolling, read-only copy of the detail lines.
 */
package PopupWindows;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A message with its detailed info in a scrolling area below it. */
public class MessageWithScrollbarDetailedInfo {
	public enum MessageWithScrollbarTypes { Ok, OkCancel, YesNo }

	/** Shows the message and returns the index of the option chosen, or -1 when closed. */
	public static int show(String message, String title, List<String> detailedInfo, MessageWithScrollbarTypes type, String[] options) {
		// With no parent component, the detail area is capped at 600x300.
		return show(null, message, title, detailedInfo, type, options, new Dimension(600, 300));
	}

	public static int show(Component parent, String message, String title, List<String> detailedInfo, MessageWithScrollbarTypes type,
			String[] options, Dimension maxSize) {
		System.err.println(title + ": " + message + System.lineSeparator() + String.join(System.lineSeparator(), detailedInfo));
		// Without a display no dialog can open, so the result is -1, the same as closing the
		// dialog.
		if (GraphicsEnvironment.isHeadless()) {
			return -1;
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JTextArea messageArea = new JTextArea(message);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		JTextArea detailArea = new JTextArea(String.join("\n", detailedInfo));
		detailArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(detailArea);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension preferred = scrollPane.getPreferredSize();
		// The detail area takes its preferred size plus 20 for the scroll bars, capped by maxSize,
		// with the cap never below 200x100; e.g. 900x40 text under a 600x300 cap gets 600x60.
		scrollPane.setPreferredSize(new Dimension(Math.min(preferred.width + 20, Math.max(200, maxSize.width)),
				Math.min(preferred.height + 20, Math.max(100, maxSize.height))));
		panel.add(messageArea);
		panel.add(scrollPane);
		int optionType = type == MessageWithScrollbarTypes.Ok ? JOptionPane.DEFAULT_OPTION
				: type == MessageWithScrollbarTypes.OkCancel ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.YES_NO_OPTION;
		// The result is an index into options, which needs at least one entry because options[0]
		// is the default.
		return JOptionPane.showOptionDialog(parent, panel, title, optionType, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	}
}
