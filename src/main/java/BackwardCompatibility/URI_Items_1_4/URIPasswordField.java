package BackwardCompatibility.URI_Items_1_4;

/** A password field of screen file format 1.4. */
public class URIPasswordField extends BackwardCompatibility.URI_Items_1_3.URIPasswordField {

	public URIPasswordField(String id) {
		super(id);
	}
}
