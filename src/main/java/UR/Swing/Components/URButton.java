/*
 * A push button of the UR look.
 */
package UR.Swing.Components;

import javax.swing.JButton;

public class URButton extends JButton {

	private static final long serialVersionUID = 1L;

	public URButton() {
		super();
	}

	public URButton(String text) {
		super(text);
	}
}
