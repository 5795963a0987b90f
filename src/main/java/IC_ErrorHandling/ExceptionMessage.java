package IC_ErrorHandling;

import java.io.PrintWriter;
import java.io.StringWriter;

/** An exception as text: its message and stack trace. */
public class ExceptionMessage {
	public static String toString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
