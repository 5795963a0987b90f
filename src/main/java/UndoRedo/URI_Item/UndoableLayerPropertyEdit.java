/*
 * Holds an item's old and new layer, or its old and new position within its layer, for
 * UndoableValueEdit under the name "Layer".
 */
package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableValueEdit;

/** Undoes and redoes a change of an item's layer or of its position within the layer. */
public class UndoableLayerPropertyEdit extends UndoableValueEdit<Integer> {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final LayerEditProperty property;
	private final URI_Builder_contribution contribution;

	public UndoableLayerPropertyEdit(URI_Item item, LayerEditProperty property, int oldValue, int newValue, boolean bSignificant, URI_Builder_contribution contribution) {
		super(oldValue, newValue, bSignificant, "Layer");
		this.item = item;
		this.property = property;
		this.contribution = contribution;
	}

	public enum LayerEditProperty { Layer, Position }

	@Override
	protected void setValue(Integer value) {
		// Both cases go through the builder contribution rather than the item. The
		// LayerEditProperty set at construction picks applyNewLayer or applyNewLayerPosition.
		if (property == LayerEditProperty.Layer) {
			contribution.applyNewLayer(item, value);
		} else {
			contribution.applyNewLayerPosition(item, value);
		}
	}
}
