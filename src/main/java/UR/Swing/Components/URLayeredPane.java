/*
 * A layered pane of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JLayeredPane;

public class URLayeredPane extends JLayeredPane {

	private static final long serialVersionUID = 1L;
}
