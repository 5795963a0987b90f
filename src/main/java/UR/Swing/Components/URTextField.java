/*
 * A text field of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JTextField;

public class URTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
