/*
 * A slider of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JSlider;

public class URSlider extends JSlider {

	private static final long serialVersionUID = 1L;
}
