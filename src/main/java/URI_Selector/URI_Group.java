package URI_Selector;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableGroupEdit;

/**
 * Items that are selected, moved, aligned and deleted together. A group counts only while it is
 * registered; ungrouping takes it out, so items still pointing to it are no longer in a group.
 * In the file the groups are stored as Groups/Group/Item elements holding the items' ids.
 */
public class URI_Group {

	private static final ArrayList<URI_Group> groups = new ArrayList<>();

	private final ArrayList<URI_Item> items;

	private URI_Group(ArrayList<URI_Item> items) {
		this.items = new ArrayList<>(items);
	}

	/** @return the group when it is still registered, else null */
	public static URI_Group getGroup(URI_Group group) {
		return groups.contains(group) ? group : null;
	}

	/** Groups the items; a group they were in before is dissolved. */
	public static URI_Group group(ArrayList<URI_Item> items) {
		for (URI_Item item_i : items)
			ungroup(item_i.getGroup());
		URI_Group group = new URI_Group(items);
		groups.add(group);
		for (URI_Item item_i : group.items)
			item_i.setGroup(group);
		return group;
	}

	public static void ungroup(URI_Group group) {
		if (group == null)
			return;
		groups.remove(group);
		for (URI_Item item_i : group.items)
			item_i.setGroup(null);
	}

	public ArrayList<URI_Item> getItems() {
		return items;
	}

	/** @return the bounds around all items, in the coordinates of the root panel */
	public Rectangle getBounds() {
		Rectangle bounds = null;
		for (URI_Item item_i : items) {
			Rectangle itemBounds = new Rectangle(item_i.getAbsoluteLocation(), item_i.getSize());
			bounds = bounds == null ? itemBounds : bounds.union(itemBounds);
		}
		return bounds;
	}

	/** Moves the group so that its bounds start at the point, keeping the items' distances. */
	public void setAbsoluteLocation(Point newAbsoluteLocation) {
		Rectangle bounds = getBounds();
		int dx = newAbsoluteLocation.x - bounds.x, dy = newAbsoluteLocation.y - bounds.y;
		for (URI_Item item_i : items) {
			Point location = item_i.getLocation();
			item_i.setNewLocation(new Point(location.x + dx, location.y + dy));
		}
	}

	/** Selects every item of the group, one by one. */
	public void selectGroup(URI_Builder_contribution contribution) {
		for (URI_Item item_i : items) {
			item_i.setGroup(null);
			contribution.addURIItemToSelection(item_i);
			item_i.setGroup(this);
		}
	}

	public void unselectGroup(URI_Builder_contribution contribution) {
		for (URI_Item item_i : items) {
			item_i.setGroup(null);
			contribution.removeURIItemFromSelection(item_i);
			item_i.setGroup(this);
		}
	}

	/** Deletes the group together with its items. */
	public void deleteGroup(URI_Builder_contribution contribution, CompoundEdit allEdits) {
		ungroup(this);
		if (allEdits != null)
			allEdits.addEdit(new UndoableGroupEdit(items, false, false));
		for (URI_Item item_i : items)
			contribution.deleteComponentFromURI(item_i, allEdits);
	}

	/**
	 * Groups the copies of grouped items like their originals.
	 * @param itemsInGroup pairs of original and copy
	 */
	public static void createGroupCopy(ArrayList<URI_Item[]> itemsInGroup, CompoundEdit allEdits) {
		HashMap<URI_Group, ArrayList<URI_Item>> copiesOfGroup = new HashMap<>();
		for (URI_Item[] pair : itemsInGroup) {
			URI_Group group = pair[0].getGroup();
			if (group != null)
				copiesOfGroup.computeIfAbsent(group, k -> new ArrayList<>()).add(pair[1]);
		}
		for (ArrayList<URI_Item> copies : copiesOfGroup.values()) {
			group(copies);
			if (allEdits != null)
				allEdits.addEdit(new UndoableGroupEdit(copies, true, false));
		}
	}

	public static void writeToXML(Document document, ArrayList<URI_Group> listOfGroups, ArrayList<String> listOfFailedWritings) {
		Element groupsRoot = document.createElement("Groups");
		for (URI_Group group_i : listOfGroups) {
			Element groupElement = document.createElement("Group");
			for (URI_Item item_i : group_i.items) {
				Element itemElement = document.createElement("Item");
				itemElement.setAttribute("ID", item_i.getID());
				groupElement.appendChild(itemElement);
			}
			groupsRoot.appendChild(groupElement);
		}
		document.getDocumentElement().appendChild(groupsRoot);
	}

	public static void readFromXML(Document document, URI_Builder_contribution contribution) {
		NodeList groupElements = document.getElementsByTagName("Group");
		for (int i = 0; i < groupElements.getLength(); i++) {
			NodeList itemElements = ((Element) groupElements.item(i)).getElementsByTagName("Item");
			ArrayList<URI_Item> items = new ArrayList<>();
			for (int j = 0; j < itemElements.getLength(); j++) {
				URI_Item item = contribution.getURIItemOnID(((Element) itemElements.item(j)).getAttribute("ID"));
				if (item != null)
					items.add(item);
			}
			if (items.size() > 1)
				group(items);
		}
	}
}
