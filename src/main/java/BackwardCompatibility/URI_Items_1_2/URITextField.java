package BackwardCompatibility.URI_Items_1_2;

/** A text field of screen file format 1.2. */
public class URITextField extends BackwardCompatibility.URI_Items_1_1.URITextField {

	public URITextField(String id) {
		super(id);
	}
}
