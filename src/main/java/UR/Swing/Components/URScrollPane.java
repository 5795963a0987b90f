/*
 * A scroll pane of the UR look.
 */
package UR.Swing.Components;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Both constructors pass straight to JScrollPane. The three-argument one takes the vertical, then
 * the horizontal scroll bar policy.
 */
public class URScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public URScrollPane(Component view) {
		super(view);
	}

	public URScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}
}
