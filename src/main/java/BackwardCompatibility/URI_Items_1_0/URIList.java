/*
 * Reads the two scrollbar policies of a format 1.0 list, each falling back to the Swing as-needed
 * policy.
 */
package BackwardCompatibility.URI_Items_1_0;

import javax.swing.ScrollPaneConstants;

/** A list of screen file format 1.0. */
public class URIList extends URI_Item {

	public URIList(String id) {
		super(id);
	}

	public int bcGetHorizScrollbarPolicy() {
		// An absent or empty element gives the default; a non-numeric text makes getInt throw
		// NumberFormatException.
		return getInt("Scrollbars/Horizontal", ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public int bcGetVertScrollbarPolicy() {
		return getInt("Scrollbars/Vertical", ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	}
}
