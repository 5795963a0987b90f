package IC_ErrorHandling;

import java.awt.Dimension;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;

import PopupWindows.MessageWithScrollbarDetailedInfo;

/** Shows an exception to the user: a short message, with the stack trace as detailed info. */
public class ThrowErrorMessage {
	/**
	 * @param sourceFolder the folder of the program's sources, whose part of a trace path is
	 *            dropped so the lines stay short
	 */
	public static void showMessage(JFrame parent, Exception e, String message, String title, Path sourceFolder, Dimension maxSize) {
		String text = (message == null || message.isEmpty()) ? "An error has occurred: " + e : message;
		String trace = ExceptionMessage.toString(e).replace(sourceFolder.toString(), "");
		MessageWithScrollbarDetailedInfo.show(parent, text, title, Arrays.asList(trace.split("\\R")),
				MessageWithScrollbarDetailedInfo.MessageWithScrollbarTypes.Ok, new String[] { "Ok" }, maxSize);
	}
}
