/*
 * A toggle button of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JToggleButton;

public class URToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;
}
