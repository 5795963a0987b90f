package Swing.Style;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

/** The font families the editor offers for texts, and the default font of a new text. */
public class URIFont {
	private static String[] availableFonts = new String[0];
	private static Font defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	/** Reads the font families installed on this machine. */
	public static void init() throws FontFormatException, IOException {
		availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	}

	public static String[] getAvailableFonts() {
		if (availableFonts.length == 0) {
			availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
		return availableFonts;
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}
}
