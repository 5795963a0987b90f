package BackwardCompatibility.URI_Items_1_3;

/** A label of screen file format 1.3. */
public class URILabel extends BackwardCompatibility.URI_Items_1_2.URILabel {

	public URILabel(String id) {
		super(id);
	}
}
