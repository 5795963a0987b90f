package BackwardCompatibility.URI_Items_1_2;

/** A list of screen file format 1.2. */
public class URIList extends BackwardCompatibility.URI_Items_1_1.URIList {

	public URIList(String id) {
		super(id);
	}
}
