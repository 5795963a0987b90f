/*
 * A check box of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JCheckBox;

public class URCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;
}
