package BackwardCompatibility.URI_Items_1_3;

/** A combobox of screen file format 1.3. */
public class URICombobox extends BackwardCompatibility.URI_Items_1_2.URICombobox {

	public URICombobox(String id) {
		super(id);
	}
}
