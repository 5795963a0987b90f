/*
 * The relative font steps the UR look asks its URFontFactory for: a size step and a style step,
 * each applied to the factory's default font.
 */
package UR.Swing.Style;

import java.awt.Font;

public class URTypography {

	/**
	 * A size step in points added to the default font size.
	 */
	public enum FontSize {
		Large(4);

		private final int sizeStep;

		FontSize(int sizeStep) {
			this.sizeStep = sizeStep;
		}

		public int getSizeStep() {
			return sizeStep;
		}
	}

	/**
	 * A java.awt.Font style applied to the default font.
	 */
	public enum FontStyle {
		Bold(Font.BOLD);

		private final int awtStyle;

		FontStyle(int awtStyle) {
			this.awtStyle = awtStyle;
		}

		public int getAwtStyle() {
			return awtStyle;
		}
	}
}
