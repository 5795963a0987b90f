/*
 * Hands out the fonts of the UR look, all derived from one default font: the default itself as a
 * look-and-feel resource, and copies of it one size or style step away.
 */
package UR.Swing.Style;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class URFontFactory {

	private final Font defaultFont;

	public URFontFactory(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public FontUIResource getDefaultFontResource() {
		return new FontUIResource(defaultFont);
	}

	public Font getRelativeFont(URTypography.FontSize fontSize) {
		return defaultFont.deriveFont((float) (defaultFont.getSize() + fontSize.getSizeStep()));
	}

	public Font getRelativeFont(URTypography.FontStyle fontStyle) {
		return defaultFont.deriveFont(fontStyle.getAwtStyle());
	}
}
