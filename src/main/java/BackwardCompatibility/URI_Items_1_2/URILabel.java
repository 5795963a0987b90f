package BackwardCompatibility.URI_Items_1_2;

/** A label of screen file format 1.2. */
public class URILabel extends BackwardCompatibility.URI_Items_1_1.URILabel {

	public URILabel(String id) {
		super(id);
	}
}
