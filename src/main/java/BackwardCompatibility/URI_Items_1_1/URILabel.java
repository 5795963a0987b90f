package BackwardCompatibility.URI_Items_1_1;

/** A label of screen file format 1.1. */
public class URILabel extends BackwardCompatibility.URI_Items_1_0.URILabel {

	public URILabel(String id) {
		super(id);
	}
}
