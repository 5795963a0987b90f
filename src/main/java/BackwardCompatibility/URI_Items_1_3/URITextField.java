package BackwardCompatibility.URI_Items_1_3;

/** A text field of screen file format 1.3. */
public class URITextField extends BackwardCompatibility.URI_Items_1_2.URITextField {

	public URITextField(String id) {
		super(id);
	}
}
