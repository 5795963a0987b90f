/*
 * Shows one dashed gray frame around at most one item at a time. addHover moves the single reused
 * frame from the previous item to the new one. removeHover detaches the frame together with the
 * listener that made it follow the item.
 */
package URI_Selector;

import java.awt.Color;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

import PrivaVex.Abstract_Classes.URI_Item;

/** The frame shown around the item under the mouse. */
public class URI_ItemHover extends URI_ItemSelector {

	private final SelectionComponent frame = new SelectionComponent(Color.GRAY, true);
	private URI_Item hoveredItem;
	private ComponentListener follower;

	public URI_ItemHover() {
		super("HoverPanel");
	}

	public JPanel getHoverPanel() {
		return panel;
	}

	public boolean isItemHovered(URI_Item item) {
		return hoveredItem == item;
	}

	public void addHover(URI_Item item) {
		// Returning for the same item keeps a second follow listener from being added.
		if (hoveredItem == item)
			return;
		removeHover();
		hoveredItem = item;
		follower = addFrame(frame, item);
	}

	public void removeHover() {
		if (hoveredItem != null) {
			removeFrame(frame, hoveredItem, follower);
			hoveredItem = null;
		}
	}
}
