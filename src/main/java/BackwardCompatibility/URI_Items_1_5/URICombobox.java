package BackwardCompatibility.URI_Items_1_5;

/** A combobox of screen file format 1.5. */
public class URICombobox extends BackwardCompatibility.URI_Items_1_4.URICombobox {

	public URICombobox(String id) {
		super(id);
	}
}
