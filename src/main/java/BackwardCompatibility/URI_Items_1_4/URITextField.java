package BackwardCompatibility.URI_Items_1_4;

/** A text field of screen file format 1.4. */
public class URITextField extends BackwardCompatibility.URI_Items_1_3.URITextField {

	public URITextField(String id) {
		super(id);
	}
}
