package BackwardCompatibility.URI_Items_1_4;

/** A list of screen file format 1.4. */
public class URIList extends BackwardCompatibility.URI_Items_1_3.URIList {

	public URIList(String id) {
		super(id);
	}
}
