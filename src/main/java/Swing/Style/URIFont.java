package Swing.Style;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/** The font families the editor offers for texts, and the default font of a new text. */
public class URIFont {
	private static String[] availableFonts = new String[0];
	private static Font defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	/** Reads the font families installed on this machine. */
	public static void init() {
		availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	}

	public static String[] getAvailableFonts() {
		if (availableFonts.length == 0) {
			init();
		}
		return availableFonts;
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}
}
