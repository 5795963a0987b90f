/*
 * Reads and rewrites a Swing HTML string of the form <html><p style="...">text</p></html>, keeping
 * the style as ordered key:value pairs and the text HTML-escaped. Each getter parses the style
 * with getStyle and falls back to a default for its key. Each setter changes one key through
 * withStyle and rebuilds the whole string with build, so the caller must keep the returned string.
 * Input that does not match the pattern is taken as plain text in the format from
 * getDefaultTextFormat.
 */
package URI_HTML;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;

import Swing.Style.URIFont;

/**
 * A text with its format, as Swing shows it: one HTML paragraph whose style holds the font
 * family, size, colour, alignment, bold, italic and underline.
 */
public class URIHTML {
	/**
	 * (?s) lets the text span line breaks. Group 1 is the style and group 2 the escaped text, with
	 * the greedy .* running to the last </p></html>.
	 */
	private static final Pattern FORMAT = Pattern.compile("(?s)<html><p style=\"([^\"]*)\">(.*)</p></html>");

	private static Map<String, String> getStyle(String formatted) {
		Map<String, String> style = new LinkedHashMap<String, String>();
		// Null or non-matching input takes the default format's style, so a plain "Hi" still
		// yields font-family, font-size, color and text-align.
		Matcher matcher = (formatted == null) ? null : FORMAT.matcher(formatted);
		String styleText = (matcher != null && matcher.matches()) ? matcher.group(1) : styleOf(getDefaultTextFormat());
		// "color:#000000;text-align:left" splits into two entries, and an entry with no colon or
		// starting with one is dropped. The LinkedHashMap keeps the order read, so build writes
		// keys back in that order with new keys appended.
		for (String entry : styleText.split(";")) {
			int colon = entry.indexOf(':');
			if (colon > 0) {
				style.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
			}
		}
		return style;
	}

	private static String styleOf(String formatted) {
		Matcher matcher = FORMAT.matcher(formatted);
		// matches() must run before group(). It is only called on getDefaultTextFormat, whose
		// output has the pattern's shape.
		matcher.matches();
		return matcher.group(1);
	}

	private static String build(Map<String, String> style, String escapedText) {
		StringBuilder styleText = new StringBuilder();
		for (Map.Entry<String, String> entry : style.entrySet()) {
			styleText.append(styleText.length() == 0 ? "" : ";").append(entry.getKey()).append(':').append(entry.getValue());
		}
		return "<html><p style=\"" + styleText + "\">" + escapedText + "</p></html>";
	}

	private static String escapedTextOf(String formatted) {
		Matcher matcher = (formatted == null) ? null : FORMAT.matcher(formatted);
		// Non-matching input is escaped whole, so "a<b" becomes the text a&lt;b.
		return (matcher != null && matcher.matches()) ? matcher.group(2) : escape(formatted == null ? "" : formatted);
	}

	private static String withStyle(String formatted, String key, String value) {
		Map<String, String> style = getStyle(formatted);
		// A null value removes the key; this is how bold, italic and underline are switched off.
		if (value == null) {
			style.remove(key);
		} else {
			style.put(key, value);
		}
		return build(style, escapedTextOf(formatted));
	}

	private static String escape(String text) {
		// & is replaced first so that the entities made by the later replacements are not escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}

	private static String unescape(String text) {
		// &amp; is replaced last, so "&amp;lt;" unescapes to "&lt;" and not to "<".
		return text.replace("<br>", "\n").replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
	}

	public static String getDefaultTextFormat() {
		Font font = URIFont.getDefaultFont();
		return "<html><p style=\"font-family:" + font.getFamily() + ";font-size:" + font.getSize()
				+ "pt;color:#000000;text-align:left\"></p></html>";
	}

	public static String getTextInTextFormat(String formatted) {
		return unescape(escapedTextOf(formatted));
	}

	public static String setTextInTextFormat(String text, String formatted) {
		// Keeps the style and replaces only the text; null text becomes empty.
		return build(getStyle(formatted), escape(text == null ? "" : text));
	}

	public static String getTextFormatFontFamily(String formatted) {
		return getStyle(formatted).getOrDefault("font-family", URIFont.getDefaultFont().getFamily());
	}

	public static String setTextFormatFontFamily(String family, String formatted) {
		return withStyle(formatted, "font-family", family);
	}

	public static int getTextFormatFontSize(String formatted) {
		String size = getStyle(formatted).getOrDefault("font-size", URIFont.getDefaultFont().getSize() + "pt");
		// "12pt" gives 12. A value that is not an integer once "pt" is removed throws
		// NumberFormatException.
		return Integer.parseInt(size.replace("pt", "").trim());
	}

	public static String setTextFormatFontSize(int size, String formatted) {
		return withStyle(formatted, "font-size", size + "pt");
	}

	public static Color getTextFormatColor(String formatted) {
		return Color.decode(getStyle(formatted).getOrDefault("color", "#000000"));
	}

	public static String setTextFormatColor(Color color, String formatted) {
		// Color(255,128,0) becomes "#ff8000"; the alpha channel is not stored.
		return withStyle(formatted, "color", String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()));
	}

	/** JLabel.LEFT, CENTER or RIGHT. */
	public static int getTextFormatTextAlignment(String formatted) {
		String align = getStyle(formatted).getOrDefault("text-align", "left");
		// Any value other than center or right maps to JLabel.LEFT.
		return "center".equals(align) ? JLabel.CENTER : "right".equals(align) ? JLabel.RIGHT : JLabel.LEFT;
	}

	public static String setTextFormatTextAlignment(int alignment, String formatted) {
		// Any alignment other than CENTER or RIGHT is stored as left.
		return withStyle(formatted, "text-align", alignment == JLabel.CENTER ? "center" : alignment == JLabel.RIGHT ? "right" : "left");
	}

	public static boolean isTextFormatFontBold(String formatted) {
		return "bold".equals(getStyle(formatted).get("font-weight"));
	}

	public static String setTextFormatFontBold(boolean bold, String formatted) {
		// Turning bold off removes font-weight instead of writing normal, and isTextFormatFontBold
		// then finds no key and returns false.
		return withStyle(formatted, "font-weight", bold ? "bold" : null);
	}

	public static boolean isTextFormatFontItalic(String formatted) {
		return "italic".equals(getStyle(formatted).get("font-style"));
	}

	public static String setTextFormatFontItalic(boolean italic, String formatted) {
		return withStyle(formatted, "font-style", italic ? "italic" : null);
	}

	public static boolean isTextFormatFontUnderline(String formatted) {
		return "underline".equals(getStyle(formatted).get("text-decoration"));
	}

	public static String setTextFormatFontUnderline(boolean underline, String formatted) {
		return withStyle(formatted, "text-decoration", underline ? "underline" : null);
	}

	public static Font getTextFormatFont(String formatted) {
		// Font has no underline style, so text-decoration plays no part in the returned Font.
		int style = (isTextFormatFontBold(formatted) ? Font.BOLD : 0) | (isTextFormatFontItalic(formatted) ? Font.ITALIC : 0);
		return new Font(getTextFormatFontFamily(formatted), style, getTextFormatFontSize(formatted));
	}

	public static String setTextFormatFont(Font font, String formatted) {
		// Each of the four setters reparses the previous result; underline is left as it was.
		String result = setTextFormatFontFamily(font.getFamily(), formatted);
		result = setTextFormatFontSize(font.getSize(), result);
		result = setTextFormatFontBold(font.isBold(), result);
		return setTextFormatFontItalic(font.isItalic(), result);
	}
}
