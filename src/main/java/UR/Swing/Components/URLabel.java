/*
 * A label of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JLabel;

public class URLabel extends JLabel {

	private static final long serialVersionUID = 1L;
}
