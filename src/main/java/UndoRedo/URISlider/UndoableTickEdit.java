package UndoRedo.URISlider;

import PrivaVex.URISlider;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of a slider's tick spacings, tick painting or snapping. */
public class UndoableTickEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final TickProperty property;
	private final Object oldValue;
	private final Object newValue;
	private final boolean bSignificant;

	public UndoableTickEdit(URISlider item, TickProperty property, Object oldValue, Object newValue, boolean bSignificant) {
		this.item = item;
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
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
		return "Ticks";
	}
	public enum TickProperty { MinorSpacing, MajorSpacing, PaintTicks, SnapToTicks }

	private void apply(Object value) {
		switch (property) {
		case MinorSpacing:
			item.setNewMinorTickSpacing((Integer) value);
			break;
		case MajorSpacing:
			item.setNewMajorTickSpacing((Integer) value);
			break;
		case PaintTicks:
			item.setNewPaintTicks((Boolean) value);
			break;
		default:
			item.setNewSnapToTicks((Boolean) value);
		}
	}
}
