package BackwardCompatibility.URI_Items_1_0;

/** A text field of screen file format 1.0. */
public class URITextField extends URI_Item {

	public URITextField(String id) {
		super(id);
	}
}
