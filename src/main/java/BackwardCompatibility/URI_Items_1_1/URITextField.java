package BackwardCompatibility.URI_Items_1_1;

/** A text field of screen file format 1.1. */
public class URITextField extends BackwardCompatibility.URI_Items_1_0.URITextField {

	public URITextField(String id) {
		super(id);
	}
}
