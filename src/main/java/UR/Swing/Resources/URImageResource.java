/*
 * Loads the images of the UR look from the program's resources under UR/images.
 */
package UR.Swing.Resources;

import javax.swing.ImageIcon;

public class URImageResource {

	private static ImageIcon load(String name) {
		return new ImageIcon(URImageResource.class.getResource("/UR/images/" + name));
	}

	public static ImageIcon checkbox() {
		return load("checkbox.png");
	}

	public static ImageIcon checkboxChecked() {
		return load("checkbox_checked.png");
	}

	public static ImageIcon slider() {
		return load("slider.png");
	}

	public static ImageIcon disabledSlider() {
		return load("slider_disabled.png");
	}
}
