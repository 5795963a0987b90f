/*
 * Gathers the fixed colours, gap sizes and text field sizes the panels share. Spacing is handed
 * out as Box glue and rigid areas, so panels built from these methods space their components
 * alike.
 */
package Swing.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/** Shared colours, spacings and field sizes of the editor's panels. */
public class GUI {
	public static final Color ICGreen = new Color(0, 153, 102);
	public static final Color INVALID_RED = new Color(255, 200, 200);
	public static final Color TOOLTIP_YELLOW = new Color(255, 255, 225);

	/**
	 * Gap lengths in pixels used by the create spacing methods: 10 normal, 5 small, 2 very small.
	 */
	private static final int SPACING = 10;
	private static final int SMALL_SPACING = 5;
	private static final int VERY_SMALL_SPACING = 2;

	public static Component createHorizontalGlue() {
		return Box.createHorizontalGlue();
	}

	/**
	 * A rigid area that is zero in the other direction only takes room along a box's main axis.
	 */
	public static Component createHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(SPACING, 0));
	}

	public static Component createSmallHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(SMALL_SPACING, 0));
	}

	/**
	 * The width is used as given, for gaps other than the fixed sizes.
	 */
	public static Component createCustomHorizontalSpacing(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	public static Component createVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, SPACING));
	}

	public static Component createSmallVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, SMALL_SPACING));
	}

	public static Component createVerySmallVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, VERY_SMALL_SPACING));
	}

	/**
	 * Each call builds a new Dimension, so a caller may change the result without touching other
	 * fields' sizes.
	 */
	public static Dimension getSizeIntTextField() {
		return new Dimension(60, 24);
	}

	public static Dimension getSizeStringTextField() {
		return new Dimension(160, 24);
	}
}
