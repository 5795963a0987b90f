/*
 * Reads a format 1.4 slider's range, orientation, ticks, labels and value expression from the XML
 * values kept by URI_Item. Each getter gives a default when the element is absent or empty. The
 * label dictionary is rebuilt by pairing the repeated Key and Value elements by their position.
 */
package BackwardCompatibility.URI_Items_1_4;

import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingConstants;

/** A slider of screen file format 1.4. */
public class URISlider extends BackwardCompatibility.URI_Items_1_4.Abstract_Classes.URI_Item {

	public URISlider(String id) {
		super(id);
	}

	public int bcGetMinValue() {
		return getInt("Range/Min", 0);
	}

	public int bcGetMaxValue() {
		// With no Range elements the range is 0 to 100.
		return getInt("Range/Max", 100);
	}

	public int bcGetOrientation() {
		return getInt("Orientation", SwingConstants.HORIZONTAL);
	}

	public boolean bcGetInverted() {
		return getBoolean("Inverted", false);
	}

	public boolean bcGetPaintTrack() {
		return getBoolean("PaintTrack", true);
	}

	public int bcGetMinorTickSpacing() {
		return getInt("Ticks/MinorSpaces", 0);
	}

	public int bcGetMajorTickSpacing() {
		return getInt("Ticks/MajorSpaces", 0);
	}

	public boolean bcGetPaintTicks() {
		return getBoolean("Ticks/Paint", false);
	}

	public boolean bcGetSnapToTick() {
		return getBoolean("Ticks/SnapToTicks", false);
	}

	public boolean bcGetPaintLabels() {
		return getBoolean("Labels/Paint", false);
	}

	public boolean bcGetInterpolateLabels() {
		return getBoolean("Labels/Interpolate", false);
	}

	/** The Key and Value of each Label element, in order. */
	public Hashtable<Integer, String> bcGetLabelDict() {
		Hashtable<Integer, String> labelDict = new Hashtable<Integer, String>();
		// getAll gives the Key of every Label element in document order, since readValues keeps a
		// repeated path as a list.
		List<String> keys = getAll("Labels/Dictionary/Label/Key");
		List<String> values = getAll("Labels/Dictionary/Label/Value");
		// Pairs the i-th Key with the i-th Value and stops at the shorter list, e.g. 3 keys and 2
		// values give 2 entries; a repeated key keeps its later value.
		for (int i = 0; i < keys.size() && i < values.size(); i++)
			labelDict.put(Integer.parseInt(keys.get(i)), values.get(i));
		return labelDict;
	}

	public String bcGetValueURIExpression() {
		return get("Value");
	}
}
