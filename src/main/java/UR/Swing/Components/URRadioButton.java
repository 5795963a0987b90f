/*
 * A radio button of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JRadioButton;

public class URRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;
}
