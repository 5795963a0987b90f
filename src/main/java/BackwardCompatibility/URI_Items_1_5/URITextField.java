package BackwardCompatibility.URI_Items_1_5;

/** A text field of screen file format 1.5. */
public class URITextField extends BackwardCompatibility.URI_Items_1_4.URITextField {

	public URITextField(String id) {
		super(id);
	}
}
