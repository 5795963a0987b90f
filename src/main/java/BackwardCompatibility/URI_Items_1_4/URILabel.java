package BackwardCompatibility.URI_Items_1_4;

/** A label of screen file format 1.4. */
public class URILabel extends BackwardCompatibility.URI_Items_1_3.URILabel {

	public URILabel(String id) {
		super(id);
	}
}
