package UndoRedo.URI_Item;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of an item's layer or of its position within the layer. */
public class UndoableLayerPropertyEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URI_Item item;
	private final LayerEditProperty property;
	private final int oldValue;
	private final int newValue;
	private final URI_Builder_contribution contribution;
	private final boolean bSignificant;

	public UndoableLayerPropertyEdit(URI_Item item, LayerEditProperty property, int oldValue, int newValue, boolean bSignificant, URI_Builder_contribution contribution) {
		this.item = item;
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.contribution = contribution;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldValue);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Layer";
	}
	public enum LayerEditProperty { Layer, Position }

	private void apply(int value) {
		if (property == LayerEditProperty.Layer) {
			contribution.applyNewLayer(item, value);
		} else {
			contribution.applyNewLayerPosition(item, value);
		}
	}
}
