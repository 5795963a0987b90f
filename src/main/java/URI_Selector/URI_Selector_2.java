/*
 * Tracks the selected items in two maps keyed by item: one holds each item's own solid blue frame,
 * the other the listener that keeps that frame on the item. Both maps are filled and emptied
 * together. Disabling hides the whole panel but keeps both maps.
 */
package URI_Selector;

import java.awt.Color;
import java.awt.event.ComponentListener;
import java.util.LinkedHashMap;

import javax.swing.JPanel;

import PrivaVex.Abstract_Classes.URI_Item;

/** The selection frames of the selected items. While disabled, no frames are shown. */
public class URI_Selector_2 extends URI_ItemSelector {

	private final LinkedHashMap<URI_Item, SelectionComponent> frames = new LinkedHashMap<>();
	private final LinkedHashMap<URI_Item, ComponentListener> followers = new LinkedHashMap<>();
	private boolean bEnabled = true;

	public URI_Selector_2() {
		super("SelectionPanel");
	}

	public JPanel getSelectionPanel() {
		return panel;
	}

	public boolean isSelected(URI_Item item) {
		return frames.containsKey(item);
	}

	public void addItemToSelection(URI_Item item) {
		if (isSelected(item))
			return;
		// Each selected item gets a new frame, unlike the single frame shared by the hover.
		SelectionComponent frame = new SelectionComponent(new Color(0, 120, 215), false);
		frames.put(item, frame);
		followers.put(item, addFrame(frame, item));
	}

	public void removeItemFromSelection(URI_Item item) {
		if (isSelected(item))
			removeFrame(frames.remove(item), item, followers.remove(item));
	}

	public void clearSelection() {
		// Copies the keys first, because removeItemFromSelection changes the map during the loop.
		for (URI_Item item_i : frames.keySet().toArray(new URI_Item[0]))
			removeItemFromSelection(item_i);
	}

	public boolean isEnabled() {
		return bEnabled;
	}

	/** Hides the frames while the items change; enabling places them on the items again. */
	public void setEnable(boolean bEnable) {
		bEnabled = bEnable;
		panel.setVisible(bEnable);
		// While the panel is hidden, placeFrame returns early on each move, so frames may be stale
		// and are placed again here.
		if (bEnable)
			for (URI_Item item_i : frames.keySet())
				placeFrame(frames.get(item_i), item_i);
	}
}
