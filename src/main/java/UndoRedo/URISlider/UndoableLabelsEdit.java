/*
 * Reverts or replays one change to a slider's labels, chosen by LabelsProperty. The change is
 * either the paint or interpolate flag, or adding, removing, rekeying or retexting an entry of the
 * label table it was given. undo and redo share apply, passing the stored values in opposite
 * order. Flag changes go straight to the slider; table changes edit labelDict in place and then
 * call setNewLabelsDictionary.
 */
package UndoRedo.URISlider;

import PrivaVex.URISlider;
import java.util.Hashtable;
import javax.swing.JLabel;
import javax.swing.undo.AbstractUndoableEdit;

/** Undoes and redoes a change of a slider's labels: painting, interpolation, or an entry of the label table. */
public class UndoableLabelsEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	private final URISlider item;
	private final LabelsProperty property;
	private final Hashtable<Integer, JLabel> labelDict;
	private final Integer key;
	private final Object oldValue;
	private final Object newValue;
	private final boolean bSignificant;

	/**
	 * Value types follow the property. The flags take Booleans, a key change takes the old and new
	 * Integer keys, and a value change takes the old and new texts. Adding or removing takes a
	 * JLabel or null, where null means no entry.
	 */
	public UndoableLabelsEdit(URISlider item, LabelsProperty property, Hashtable<Integer, JLabel> labelDict, Integer key, Object oldValue, Object newValue, boolean bSignificant) {
		this.item = item;
		this.property = property;
		this.labelDict = labelDict;
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.bSignificant = bSignificant;
	}

	@Override
	public void undo() {
		super.undo();
		apply(oldValue, newValue);
	}

	@Override
	public void redo() {
		super.redo();
		apply(newValue, oldValue);
	}

	@Override
	public boolean isSignificant() {
		return bSignificant;
	}

	@Override
	public String getPresentationName() {
		return "Labels";
	}
	public enum LabelsProperty { PaintLabels, InterpolateLabels, LabelDictAddKey, LabelDictRemoveKey, LabelDictChangeKey, LabelDictChangeValue }

	/** Puts the state value in place; for a key change, other is the key that is left. */
	private void apply(Object value, Object other) {
		switch (property) {
		case PaintLabels:
			// Flag cases return, so setNewLabelsDictionary runs only after a table change.
			item.setNewPaintLabels((Boolean) value);
			return;
		case InterpolateLabels:
			item.setNewInterpolateLabels((Boolean) value);
			return;
		case LabelDictChangeKey:
			// Moves the label from the key being left to the target key. For example, a key
			// changed from 5 to 10 redoes as apply(10, 5) and undoes as apply(5, 10).
			labelDict.put((Integer) value, labelDict.remove((Integer) other));
			break;
		case LabelDictChangeValue:
			// Changes the text of the label at key in place, so key must still be in the table.
			labelDict.get(key).setText((String) value);
			break;
		default:
			// For adding and removing, a null value removes the entry at key and a label puts it
			// back. An add with old value null therefore undoes to a removal.
			if (value == null) {
				labelDict.remove(key);
			} else {
				labelDict.put(key, (JLabel) value);
			}
		}
		item.setNewLabelsDictionary();
	}
}
