package BackwardCompatibility.URI_Items_1_4;

/** A combobox of screen file format 1.4. */
public class URICombobox extends BackwardCompatibility.URI_Items_1_3.URICombobox {

	public URICombobox(String id) {
		super(id);
	}
}
