/*
 * A password field of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JPasswordField;

public class URPasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;
}
