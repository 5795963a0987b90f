package BackwardCompatibility.URI_Items_1_5;

/** A label of screen file format 1.5. */
public class URILabel extends BackwardCompatibility.URI_Items_1_4.URILabel {

	public URILabel(String id) {
		super(id);
	}
}
