/*
 * The fixed colours of the UR look: the whites, grays and blues that P5LookAndFeel puts in its
 * defaults table, and the warning yellow it stores under undefined.warning.
 */
package UR.Swing.Style;

import java.awt.Color;

public class URColorPalette {

	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color UR_BLUE = new Color(0, 51, 102);
	public static final Color LIGHT_BLUE = new Color(153, 204, 255);
	public static final Color LIGHT_GRAY_2 = new Color(242, 242, 242);
	public static final Color LIGHT_GRAY_4 = new Color(217, 217, 217);
	public static final Color GRAY_4 = new Color(191, 191, 191);
	public static final Color GRAY_5 = new Color(166, 166, 166);
	public static final Color GOLD_YELLOW = new Color(255, 204, 0);
}
