package URI_Builder;

import java.time.LocalDateTime;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The debug log window of the developer menu; messages are added to it as they come. */
public class URI_DebugLog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTextArea logArea = new JTextArea(20, 60);

	public URI_DebugLog(JFrame frame) {
		super(frame, "Debug log", false);
		logArea.setEditable(false);
		getContentPane().add(new JScrollPane(logArea));
		pack();
		setLocationRelativeTo(frame);
	}

	public void printlnToLog(String text) {
		logArea.append(LocalDateTime.now() + "  " + text + "\n");
	}
}
