package BackwardCompatibility.URI_Items_1_3;

/** A password field of screen file format 1.3. */
public class URIPasswordField extends BackwardCompatibility.URI_Items_1_3.URI_Item {

	public URIPasswordField(String id) {
		super(id);
	}
}
