/*
 * Turns a drag in the structure tree into a move of the selected nodes' items. The selected nodes
 * are handed over in a JVM-local flavour. A drop is accepted only onto a container node, and never
 * onto a dragged node or its own subtree. On import, each node is looked up as an item by its text
 * and moved with moveItem. The location, size and parent edits of all moved items are gathered
 * into one CompoundEdit, so one undo reverts the whole drop.
 */
package Swing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableParentEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;

/**
 * Drag and drop in the structure tree: the dragged items move into the container they are dropped
 * on or between, as one undoable step.
 */
public class TreeTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	private final URI_Builder_contribution contribution;
	private final DataFlavor nodesFlavor;

	public TreeTransferHandler(URI_Builder_contribution contribution) throws ClassNotFoundException {
		this.contribution = contribution;
		// The JVM-local object type passes the node objects themselves within this program, so
		// drags only work inside it.
		nodesFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + DefaultMutableTreeNode[].class.getName() + "\"");
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only moving is offered. Items are never copied by a drag.
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath[] paths = ((JTree) c).getSelectionPaths();
		if (paths == null) {
			// With nothing selected, no transferable is made and no drag starts.
			return null;
		}
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[paths.length];
		for (int i = 0; i < paths.length; i++) {
			nodes[i] = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
		}
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { nodesFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return nodesFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return nodes;
			}
		};
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if (!support.isDrop() || !support.isDataFlavorSupported(nodesFlavor)) {
			return false;
		}
		// The path is null when the drop point is not over a row.
		TreePath dropPath = ((JTree.DropLocation) support.getDropLocation()).getPath();
		if (dropPath == null) {
			return false;
		}
		DefaultMutableTreeNode target = (DefaultMutableTreeNode) dropPath.getLastPathComponent();
		try {
			for (DefaultMutableTreeNode node : (DefaultMutableTreeNode[]) support.getTransferable().getTransferData(nodesFlavor)) {
				// Dropping a node onto itself or into its own subtree would make it its own
				// ancestor, and the root can't move at all.
				if (node.isRoot() || node == target || node.isNodeDescendant(target)) {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure to read the dragged nodes refuses the drop rather than letting the error
			// escape.
			return false;
		}
		return isContainerNode(target);
	}

	/** The tree's root stands for the screen itself, which holds items like a container. */
	public boolean isContainerNode(DefaultMutableTreeNode node) {
		// The node's text is used as the item id, the same key importData passes to
		// getURIItemOnID.
		return node.isRoot() || contribution.isContainer(node.toString());
	}

	@Override
	public boolean importData(TransferSupport support) {
		// Checked again because a drop can reach here without a prior successful canImport.
		if (!canImport(support)) {
			return false;
		}
		JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
		DefaultMutableTreeNode target = (DefaultMutableTreeNode) dropLocation.getPath().getLastPathComponent();
		DefaultMutableTreeNode[] nodes;
		try {
			nodes = (DefaultMutableTreeNode[]) support.getTransferable().getTransferData(nodesFlavor);
		} catch (Exception e) {
			return false;
		}
		// The child index is -1 when the drop is on the node itself rather than between its
		// children, and then items go last.
		int index = dropLocation.getChildIndex();
		CompoundEdit allEdits = new CompoundEdit();
		ArrayList<URI_Item> items = new ArrayList<URI_Item>();
		for (DefaultMutableTreeNode node : nodes) {
			URI_Item item = contribution.getURIItemOnID(node.toString());
			// Nodes whose text names no item are skipped.
			if (item != null) {
				items.add(item);
			}
		}
		for (URI_Item item : items) {
			moveItem(item, target, index, allEdits);
			if (index >= 0) {
				// The next item goes right after the one just placed, read from its real position,
				// so the dragged order holds. Example: a drop at index 2 with A and B puts A at 2
				// and B at 3.
				index = target.getIndex(item.getTreeNode()) + 1;
			}
		}
		// The compound edit is closed before it is registered as a single undo step. The
		// properties are then reloaded for the new parent.
		allEdits.end();
		contribution.registerNewUndoEvent(allEdits);
		contribution.loadProperties();
		return true;
	}

	/** Moves one item to the target node at the index (-1: last), recording its edits. */
	public void moveItem(URI_Item item, DefaultMutableTreeNode target, int index, CompoundEdit allEdits) {
		String oldParent = item.getParent();
		int oldLayer = item.getLayer().layer;
		int oldLayerPos = item.getLayerPosition();
		int oldTreeIndex = item.getTreeNode().getParent().getIndex(item.getTreeNode());
		// Copies keep the old location and size fixed even if the item's own values change during
		// the move.
		Point oldLocation = new Point(item.getLocation());
		Dimension oldSize = new Dimension(item.getSize());
		contribution.applyParentIDChange(item, target, index, allEdits);
		int newTreeIndex = item.getTreeNode().getParent().getIndex(item.getTreeNode());
		// Same parent and same tree index means nothing moved, so no location, size or parent edit
		// is added.
		if (oldParent.equals(item.getParent()) && oldTreeIndex == newTreeIndex) {
			return;
		}
		// A squared distance above zero means the location changed.
		if (oldLocation.distanceSq(item.getLocation()) > 0) {
			allEdits.addEdit(new UndoableLocationEdit(item, oldLocation, new Point(item.getLocation()), true));
		}
		if (!oldSize.equals(item.getSize())) {
			allEdits.addEdit(new UndoableSizeEdit(item, oldSize, new Dimension(item.getSize()), true));
		}
		// The parent edit records the old and new parent, layer, layer position and tree index, so
		// undo can restore each of them.
		allEdits.addEdit(new UndoableParentEdit(item, oldParent, item.getParent(), oldLayer, item.getLayer().layer, oldLayerPos,
				item.getLayerPosition(), oldTreeIndex, newTreeIndex, true, contribution));
	}
}
