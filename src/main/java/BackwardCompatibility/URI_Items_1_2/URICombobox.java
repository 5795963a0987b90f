package BackwardCompatibility.URI_Items_1_2;

/** A combobox of screen file format 1.2. */
public class URICombobox extends BackwardCompatibility.URI_Items_1_2.URI_Item {

	public URICombobox(String id) {
		super(id);
	}
}
