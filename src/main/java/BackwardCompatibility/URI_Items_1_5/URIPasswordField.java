package BackwardCompatibility.URI_Items_1_5;

/** A password field of screen file format 1.5. */
public class URIPasswordField extends BackwardCompatibility.URI_Items_1_4.URIPasswordField {

	public URIPasswordField(String id) {
		super(id);
	}
}
