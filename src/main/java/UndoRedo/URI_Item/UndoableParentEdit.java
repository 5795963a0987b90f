/*
 * Reverts or replays moving an item to another parent. It keeps the old and new parent ids, each
 * with its layer, position within the layer and tree index. undo and redo both go through apply,
 * which hands these values to the builder contribution in order: the parent change with its tree
 * index, then the layer, then the layer position.
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes moving an item to another parent, with its layer, layer position and place in the tree. */
public class UndoableParentEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final String oldParent;
	private final String newParent;
	private final int oldLayer;
	private final int newLayer;
	private final int oldLayerPos;
	private final int newLayerPos;
	private final int oldTreeIndex;
	private final int newTreeIndex;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	/**
	 * Arguments come in old and new pairs, with the significance flag and the contribution last.
	 */
	public UndoableParentEdit(URI_Item item, String oldParent, String newParent, int oldLayer, int newLayer, int oldLayerPos, int newLayerPos, int oldTreeIndex, int newTreeIndex, boolean bSignificant, URI_Builder_contribution contribution) {
		this.item = item;
		this.oldParent = oldParent;
		this.newParent = newParent;
		this.oldLayer = oldLayer;
		this.newLayer = newLayer;
		this.oldLayerPos = oldLayerPos;
		this.newLayerPos = newLayerPos;
		this.oldTreeIndex = oldTreeIndex;
		this.newTreeIndex = newTreeIndex;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldParent, oldLayer, oldLayerPos, oldTreeIndex);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newParent, newLayer, newLayerPos, newTreeIndex);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Parent";
	}

	private void apply(String parentId, int layer, int layerPos, int treeIndex) {
		// Parent and tree index are set first, so the layer and layer position that follow are set
		// on the item under the parent it now has. The last argument is passed as null.
		contribution.applyParentIDChange(item, parentId, treeIndex, null);
		contribution.applyNewLayer(item, layer);
		contribution.applyNewLayerPosition(item, layerPos);
	}
}
