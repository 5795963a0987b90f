/*
 * A panel of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JPanel;

public class URPanel extends JPanel {

	private static final long serialVersionUID = 1L;
}
