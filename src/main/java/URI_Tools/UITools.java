package URI_Tools;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Locations of components. */
public class UITools {
	/** The component's location on screen, or its location in its window when not showing. */
	public static Point getLocationOnScreen(JComponent comp) {
		if (comp.isShowing()) {
			return comp.getLocationOnScreen();
		}
		return SwingUtilities.convertPoint(comp.getParent(), comp.getLocation(), SwingUtilities.getRoot(comp));
	}

	/** The component's location relative to the given ancestor. */
	public static Point getRelativeLocation(JComponent comp, JComponent ancestor) {
		return SwingUtilities.convertPoint(comp.getParent(), comp.getLocation(), ancestor);
	}
}
