/*
 * A tabbed pane of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JTabbedPane;

public class URTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;
}
